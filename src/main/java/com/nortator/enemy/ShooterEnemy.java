/*
 * Runs one enemy through a numeric state: 0 walks along direction at speed, 1 plays a hit
 * reaction, 2 fades out, and 5 plays an explosion before fading. onTouch is the only way into
 * state 1, and each landed touch takes 100 energy. The reaction then returns to walking or, below
 * 100 energy, spawns the effect and fades. Each update advances the animation, applies the state's
 * movement, then recomputes the HUD position drawHud uses; onCollide never registers.
 */
package com.nortator.enemy;

import app.anim.AnimationPlayer;
import app.render.ClippingBatch;
import app.render.ImageRef;
import app.GameData;
import com.nortator.game.GameScreen;
import app.sound.SoundPlayer;

/**
 * ShooterEnemy - walks across the level, takes a hit when touched and fades out once its energy runs low.
 */
public final class ShooterEnemy extends Enemy {
    AnimationPlayer anim;
    ImageRef icon;

    float alpha;
    /**
     * jumped and hitSounded make the nudge and hit pause happen once per reaction, since frame 0
     * can last several updates. Both reset at the reaction's last frame.
     */
    boolean jumped = false;
    boolean hitSounded = false;
    float screenX = 0.0F;
    float screenY = 0.0F;
    /**
     * Cleared once energy drops below 100 or on explode, which hides the HUD icon before the fade
     * finishes.
     */
    boolean drawable = true;

    public ShooterEnemy(AnimationPlayer anim, float init_x, float init_y, int dir, float init_speed, int init_effect, int init_energy, ImageRef icon) {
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
        this.state = 0;
        this.energy = init_energy;
        this.effect = init_effect;
        this.icon = icon;
    }

    @Override
    public final void update() {
        switch (state) {
            case 0:
                // Walking
                anim.advance(0, 1);
                break;
            case 1:
                // Track 2 is the finishing reaction when this hit left energy under 100; track 1
                // is a survivable one.
                if (energy < 100) {
                    anim.advance(2, 1);
                } else {
                    anim.advance(1, 1);
                }
                break;
            case 2:
                anim.advance(3, 1);
                break;
            case 5:
                anim.advance(2, 1);
                break;
        }

        switch (state) {
            case 0:
                // Just walking
                if (GameData.frozen) break;
                if (direction == 0) {
                    // Left
                    this.posX -= speed;
                    if (posX < GameData.leftBound) {
                        done = true;
                        offScreen = true;
                    }
                } else {
                    // Right
                    this.posX += speed;
                    if (posX > GameData.rightBound) {
                        done = true;
                        offScreen = true;
                    }
                }
                break;
            case 1:
                if (anim.getFrameIndex() == 0 && !jumped) {
                    // Moves 5 units toward the player's posY; when the two are equal, posY
                    // decreases by 5.
                    if (posY >= GameScreen.instance.player.posY) {
                        posY -= 5;
                    } else {
                        posY += 5;
                    }
                    jumped = true;
                }
                if (anim.getFrameIndex() == 0 && !hitSounded) {
                    GameData.hitPauseTimer = 2;
                    hitSounded = true;
                }
                if (anim.isLastFrame()) {
                    jumped = false;
                    hitSounded = false;
                    // For example, 250 energy survives a first touch at 150 and walks again, while
                    // a second touch leaves 50, so this branch fades the enemy out.
                    if (energy < 100) {
                        // Defeated: spawn the effect and fade out
                        state = 2;
                        GameScreen.instance.scene.addLaser(this.posX, this.posY, effect);
                    } else {
                        state = 0;
                    }
                }
                break;
            case 2:
                // Dead - fade out
                alpha -= 0.033F;
                if (alpha <= 0.0F) {
                    done = true;
                    // When a fade finishes, achievementProgress[12][0] goes up by one, unless the
                    // [12][1] entry is nonzero or the enemy had walked off.
                    if (GameData.achievementProgress[12][1] == 0 && !offScreen) {
                        GameData.achievementProgress[12][0]++;
                    }
                }
                break;
            case 5:
                // Exploded: fade out once the animation ends
                if (anim.isLastFrame()) {
                    state = 2;
                    GameScreen.instance.scene.addLaser(this.posX, this.posY, effect);
                }
                break;
        }

        int range = GameData.rightBound - GameData.leftBound;
        this.screenX = 134.0F * (this.posX - GameData.leftBound) / range + 134.0F;
        this.screenY = (posY + 560.0F) * 82.0F / 1600.0F + 0.0F;
    }

    @Override
    public final void draw(ClippingBatch clippingBatch) {
        // Only the fade is tinted; the color is reset afterwards in every state so other draws
        // stay opaque.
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
        // Only a walking enemy can be hit, so touches during the reaction or fade are ignored. The
        // reach, touchRadius plus 50, is wider than the +10 or +0 the other enemies use.
        if (state == 0) {
            float dx = posY - y;
            float dy = posX - x;
            hit = Math.sqrt(dx * dx + dy * dy) < GameData.touchRadius + 50;
        } else {
            hit = false;
        }
        if (hit) {
            // killed is set now, at the touch, while done waits for the reaction and fade to
            // finish.
            energy -= 100;
            if (energy < 100) {
                killed = true;
                drawable = false;
            }
            state = 1;
            if (GameData.soundEnabled) {
                SoundPlayer.play(13);
                SoundPlayer.play(10);
            }
            hit2 = true;
        }
        return hit2;
    }

    @Override
    public final void explode() {
        // Explosion skips the energy rule: it kills outright and plays state 5 before fading.
        killed = true;
        drawable = false;
        state = 5;
    }

    @Override
    public final boolean isKilled() {
        return killed;
    }
}
