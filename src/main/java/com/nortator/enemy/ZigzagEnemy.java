/*
 * Runs one enemy that can stop to fire a single shot. State 0 walks, and state 4 plays the
 * shooting animation, then on its last frame spawns a shot and switches to state 1, which walks on
 * with a different track. Hits lead to reaction 2 (from 0) or 3 (from 1), a hit while shooting
 * leads to 5, and finished kills go to the fade in 8, while explode uses 10. onTouch both decides
 * when to start shooting and applies hits. Each update also recomputes the HUD position for
 * drawHud, and onCollide never registers.
 */
package com.nortator.enemy;

import app.anim.AnimationPlayer;
import app.render.ClippingBatch;
import app.render.ImageRef;
import app.GameData;
import com.nortator.game.GameScreen;
import app.sound.SoundPlayer;

import java.util.Random;

public final class ZigzagEnemy extends Enemy {
    boolean jumped = false;
    boolean hitSounded = false;
    /**
     * These flags give one shooting chance per side of the touch point: leftDone for touches at or
     * left of the enemy, rightDone for touches to its right. Each flag is spent even when the coin
     * flip declines.
     */
    boolean leftDone = false;
    boolean rightDone = false;
    AnimationPlayer anim;
    float alpha;
    ImageRef icon;

    float screenX = 0.0F;
    float screenY = 0.0F;
    Random random = new Random();
    boolean drawable = true;

    public ZigzagEnemy(AnimationPlayer anim, float init_x, float init_y, int dir, float init_speed, int init_effect, int init_energy, ImageRef icon) {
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
        // A single switch both advances the animation and moves the enemy. Each state plays its
        // own track number, except state 10, which reuses track 3.
        switch (this.state) {
            case 0:
                // Walking
                anim.advance(0, 1);
                if (!GameData.frozen) {
                    if (direction == 0) {
                        this.posX = this.posX - this.speed;
                        if (this.posX < GameData.leftBound) {
                            done = true;
                            offScreen = true;
                        }
                    } else {
                        this.posX = this.posX + this.speed;
                        if (this.posX > GameData.rightBound) {
                            done = true;
                            offScreen = true;
                        }
                    }
                }
                break;
            case 1:
                // Walking after the shot
                anim.advance(1, 1);
                // Walking on after the shot sets done at the bounds but not offScreen.
                if (!GameData.frozen) {
                    if (direction == 0) {
                        this.posX = this.posX - this.speed;
                        if (this.posX < GameData.leftBound) {
                            done = true;
                        }
                    } else {
                        this.posX = this.posX + this.speed;
                        if (this.posX > GameData.rightBound) {
                            done = true;
                        }
                    }
                }
                break;
            case 2:
                // Hit while walking
                anim.advance(2, 1);
                // The guards make the 5-unit nudge toward the player's posY and the pause happen
                // once per reaction, though frame 0 may last several updates.
                if (anim.getFrameIndex() == 0 && !jumped) {
                    if (this.posY >= GameScreen.instance.player.posY) {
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
                    // Under 100 energy the reaction ends in the fade; otherwise walking resumes in
                    // state 0, where shooting is still possible.
                    if (energy < 100) {
                        GameScreen.instance.scene.addLaser(this.posX, this.posY, effect);
                        state = 8;
                    } else {
                        state = 0;
                    }
                }
                break;
            case 3:
                // Hit after the shot
                anim.advance(3, 1);
                if (anim.getFrameIndex() == 0 && !jumped) {
                    if (this.posY >= GameScreen.instance.player.posY) {
                        this.posY -= 5;
                    } else {
                        this.posY += 5;
                    }
                    jumped = true;
                }
                // This reaction sets hitPauseTimer to 3, and on frame 1 rather than frame 0.
                if (anim.getFrameIndex() == 1 && !hitSounded) {
                    GameData.hitPauseTimer = 3;
                    hitSounded = true;
                }
                if (anim.isLastFrame()) {
                    jumped = false;
                    hitSounded = false;
                    if (energy < 100) {
                        GameScreen.instance.scene.addLaser(this.posX, this.posY, effect);
                        state = 8;
                    } else {
                        // Survivors return to state 1, never to 0, so an enemy that has fired
                        // cannot fire again.
                        state = 1;
                    }
                }
                break;
            case 4:
                // Shooting
                anim.advance(4, 1);
                // State 4 is entered only from state 0 through onTouch and always leaves to 1, so
                // each enemy fires at most once.
                if (anim.isLastFrame()) {
                    // Fire the shot, then resume walking
                    float shotSpeed;
                    state = 1;
                    // The enemy shifts 30 units in its walking direction and 50 in posY before
                    // firing. For example, direction 0 at (1000, 200) moves it to (970, 250) and
                    // fires from there at -speed.
                    if (direction == 0) {
                        shotSpeed = -this.speed;
                        this.posX = this.posX - 30;
                        this.posY = this.posY + 50;
                    } else {
                        shotSpeed = this.speed;
                        this.posX = this.posX + 30;
                        this.posY = this.posY + 50;
                    }
                    GameScreen.instance.scene.addShot(this.posX, this.posY, shotSpeed);
                }
                break;
            case 5:
                // Hit while shooting
                if (anim.isLastFrame()) {
                    done = true;
                    energy = -100;
                    GameScreen.instance.scene.addLaser(this.posX, this.posY, effect);
                }
                anim.advance(5, 1);
                break;
            case 8:
                // Fade out
                alpha -= 0.033F;
                if (alpha <= 0.0F && energy < 100) {
                    done = true;
                }
                anim.advance(8, 1);
                break;
            // The explosion plays track 3, the post-shot hit track, then spawns the effect and
            // fades.
            case 10:
                // Exploded
                anim.advance(3, 1);
                if (anim.isLastFrame()) {
                    state = 8;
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
        // Only the fade is tinted, and the color is reset after every draw.
        if (this.state == 8) {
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
        
        // Touches count only while walking or shooting; reactions, fades and explosions ignore
        // them.
        if (this.state == 0 || this.state == 1 || this.state == 4) {
        	float dx = this.posY - y;
            float dy = this.posX - x;
            
            // Only horizontal distance decides the shooting chance, while the hit test below uses
            // the full distance.
            float distToCharI = Math.abs(x - posX);
            
            // Close to the touch: may start shooting, at most once per side
            if (distToCharI < 240.0F && this.state == 0) {
                // On a true coin flip the enemy starts shooting if that side is unused; on a false
                // one it only marks the side as used.
                if (random.nextBoolean()) {
                    if (this.posX >= x && !leftDone) {
                        state = 4;
                        leftDone = true;
                    } else if (this.posX < x && !rightDone) {
                        state = 4;
                        rightDone = true;
                    }
                } else if (this.posX >= x && !leftDone) {
                    leftDone = true;
                } else if (this.posX < x && !rightDone) {
                    rightDone = true;
                }
            }
            
            // This runs after any switch to state 4, so a touch that both starts shooting and
            // lands is handled as a hit while shooting.
            double distC = Math.sqrt(dx * dx + dy * dy);
            
            // The reach is exactly touchRadius, with no margin.
            hit = distC < GameData.touchRadius;
            
        } else {
            hit = false;
        }
        if (hit) {
            energy = energy - 100;
            if (energy < 100) {
                killed = true;
                drawable = false;
            }
            // The reaction depends on the state left by the shooting check. For example, state 0
            // goes to 2, but a touch that just set 4 goes to 5.
            if (state == 0) {
                state = 2;
            } else if (state == 1) {
                state = 3;
            } else if (state == 4) {
                // A hit while shooting kills regardless of remaining energy.
                killed = true;
                drawable = false;
                state = 5;
            }
            if (GameData.soundEnabled) {
                SoundPlayer.play(13);
                // Every hit leaves state 2, 3 or 5, so sound 9 always follows sound 13 here.
                if (state == 2) {
                    SoundPlayer.play(9);
                } else if (state == 3) {
                    SoundPlayer.play(9);
                } else if (state == 5) {
                    SoundPlayer.play(9);
                }
            }
            hit2 = true;
        }

        return hit2;
    }

    @Override
    public final void explode() {
        killed = true;
        drawable = false;
        // Setting energy to -100 makes the fade's energy check pass, so done is set once alpha
        // runs out.
        energy = -100;
        state = 10;
    }

    @Override
    public final boolean isKilled() {
        return killed;
    }
}
