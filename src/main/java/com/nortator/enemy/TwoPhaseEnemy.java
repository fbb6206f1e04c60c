/*
 * Runs one enemy through walking (state 0), a hit reaction (1), a fade (2) and an explosion (5),
 * choosing animation tracks by phase. Phase 1 walks on track 0 and reacts on track 2; phase 2 uses
 * tracks 1 and 3. Only onTouch starts a reaction, taking 100 energy. When the reaction's animation
 * ends, the enemy moves to phase 2, then walks again or, under 100 energy, spawns the effect and
 * fades. Each update also recomputes the HUD position for drawHud; onCollide never registers.
 */
package com.nortator.enemy;

import app.anim.AnimationPlayer;
import app.render.ClippingBatch;
import app.render.ImageRef;
import app.GameData;
import com.nortator.game.GameScreen;
import app.sound.SoundPlayer;

/**
 * TwoPhaseEnemy - switches to its second set of animations after its first hit.
 */
public final class TwoPhaseEnemy extends Enemy {
    boolean jumped = false;
    boolean hitSounded = false;
    AnimationPlayer anim;
    float alpha;
    ImageRef icon;

    float screenX = 0.0F;
    float screenY = 0.0F;
    /**
     * 1 until the first reaction finishes, 2 from then on.
     */
    int phase;
    boolean drawable = true;

    public TwoPhaseEnemy(AnimationPlayer anim, float init_x, float init_y, int dir, float init_speed, int init_effect, int init_energy, ImageRef icon) {
        this.done = false;
        this.alpha = 1.0F;
        this.visible = false;
        this.offScreen = false;
        this.killed = false;
        this.anim = anim;
        this.posX = init_x;
        this.posY = init_y;
        this.direction = dir;
        this.speed = init_speed;
        this.phase = 1;
        this.state = 0;
        this.energy = init_energy;
        this.effect = init_effect;
        this.icon = icon;
    }

    @Override
    public final void update() {
        switch (this.state) {
            case 0:
                // Walk
                if (this.phase == 1) {
                    anim.advance(0, 1);
                } else {
                    anim.advance(1, 1);
                }
                break;
            case 1:
                // Hit
                if (this.phase == 1) {
                    anim.advance(2, 1);
                } else {
                    anim.advance(3, 1);
                }
                break;
            case 2:
                // Fade out
                alpha -= 0.033F;
                // The fade is handled in the first switch, with track 4 playing meanwhile.
                // Starting at 1.0, alpha reaches zero after about 31 updates.
                if (alpha <= 0.0F) {
                    done = true;
                }
                anim.advance(4, 1);
                break;
        }

        switch (this.state) {
            case 0:
                // Walking
                if (GameData.frozen) break;
                // Frozen time stops walking movement only; the animation above has already
                // advanced.
                if (direction == 0) {
                    this.posX = this.posX - speed;
                    if (this.posX < GameData.leftBound) {
                        done = true;
                        offScreen = true;
                    }
                } else {
                    this.posX = this.posX + speed;
                    if (this.posX > GameData.rightBound) {
                        done = true;
                        offScreen = true;
                    }
                }
                break;
            case 1:
                // The guards let the nudge, sound 8 and the pause fire once per reaction, even if
                // frame 0 lasts several updates.
                if (anim.getFrameIndex() == 0 && !jumped) {
                    // Nudges 5 units toward the player's posY; when the two are equal, posY
                    // decreases.
                    if (posY >= GameScreen.instance.player.posY) {
                        posY -= 5;
                    } else {
                        posY += 5;
                    }
                    jumped = true;
                    if (GameData.soundEnabled) {
                        SoundPlayer.play(8);
                    }
                }
                if (anim.getFrameIndex() == 0 && !hitSounded) {
                    GameData.hitPauseTimer = 2;
                    hitSounded = true;
                }
                if (anim.isLastFrame()) {
                    jumped = false;
                    hitSounded = false;
                    // Both branches leave phase at 2, so from the second hit on nothing changes
                    // here.
                    if (phase == 1) {
                        phase++;
                    } else {
                        phase = 2;
                    }
                    // For example, with init_energy 200 the first touch leaves 100 and the enemy
                    // walks on in phase 2; the second touch leaves 0 and it fades.
                    if (energy < 100) {
                        // Defeated: spawn the effect and fade out
                        GameScreen.instance.scene.addLaser(this.posX, this.posY, effect);
                        state = 2;
                    } else {
                        state = 0;
                    }
                }
                break;
            case 5:
                // State 5 is handled only here. It plays track 3 whatever the phase, then spawns
                // the effect and hands over to the fade.
                anim.advance(3, 1);
                if (anim.isLastFrame()) {
                    GameScreen.instance.scene.addLaser(this.posX, this.posY, effect);
                    state = 2;
                }
                break;
        }

        int range = GameData.rightBound - GameData.leftBound;
        this.screenX = 134.0F * (this.posX - GameData.leftBound) / range + 134.0F;
        this.screenY = (posY + 560.0F) * 82.0F / 1600.0F + 0.0F;
    }

    @Override
    public final void draw(ClippingBatch clippingBatch) {
        // Only the fade is tinted, and the color is reset after every draw.
        if (state == 2) {
            clippingBatch.setColor(1.0F, 1.0F, 1.0F, alpha);
        }
        if (direction == 0) {
            anim.drawAt(clippingBatch, this.posX, this.posY);
        } else {
            anim.drawTransformed(clippingBatch, this.posX, this.posY, true, 0, 1.0F, 1.0F);
        }
        clippingBatch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public final boolean onCollide(float x, float y) {
        return false;
    }

    @Override
    public final void drawHud(ClippingBatch clippingBatch) {
        if (drawable) {
            clippingBatch.drawImage(icon, this.screenX, this.screenY, 0);
        }
    }

    @Override
    public final boolean isDone() {
        return done;
    }

    @Override
    public final boolean onTouch(float x, float y) {
        boolean hit;
        boolean hit2 = false;
        // Only walking enemies take hits, within touchRadius plus 10; a touch during a reaction or
        // fade is ignored.
        if (state == 0) {
            float dx = posY - y;
            float dy = posX - x;
            hit = Math.sqrt(dx * dx + dy * dy) < GameData.touchRadius + 10;
        } else {
            hit = false;
        }
        if (hit) {
            // killed and the hidden icon come at the touch; done waits for the fade.
            energy -= 100;
            if (energy < 100) {
                killed = true;
                drawable = false;
            }
            state = 1;
            if (GameData.soundEnabled) {
                SoundPlayer.play(13);
            }
            hit2 = true;
        }
        return hit2;
    }

    @Override
    public final void explode() {
        // explode kills without the energy check and enters state 5.
        killed = true;
        drawable = false;
        state = 5;
    }

    @Override
    public final boolean isKilled() {
        return killed;
    }
}
