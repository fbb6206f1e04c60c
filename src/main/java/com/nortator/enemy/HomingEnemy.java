/*
 * Drives one enemy through a numeric state: 0 walks along direction at speed, 1 steps toward
 * targetX/targetY, 2 flies sideways and 3 fades out. Only states 0 and 3 are assigned inside the
 * class, so a caller must set state, and the target, for 1 and 2. Each update first advances the
 * animation, then moves, then recomputes the HUD position screenX/screenY that drawHud uses.
 * onCollide kills the enemy on contact and spawns an effect; onTouch never registers.
 */
package com.nortator.enemy;

import app.anim.AnimationPlayer;
import app.render.ClippingBatch;
import app.render.ImageRef;
import app.GameData;
import com.nortator.game.GameScreen;
import app.sound.SoundPlayer;

/**
 * HomingEnemy - walks until sent toward its target point; dies when it collides or is exploded.
 */
public final class HomingEnemy extends Enemy {
    /**
     * Rebuilt on every state-1 update; it holds the last homing step.
     */
    float[] velocity;
    AnimationPlayer anim;
    ImageRef icon;
    float scale = 1.0F;
    float screenX = 0.0F;
    float screenY = 0.0F;
    int moveSteps = 0;
    /**
     * Cleared on a kill so drawHud stops drawing the HUD icon.
     */
    boolean drawable = true;
    /**
     * Mirror choice for states 1 to 3: 0 draws unflipped, anything else flipped. It starts equal
     * to direction, and state 1 updates it from the side the target is on.
     */
    int facing;
    /**
     * Opacity applied only while fading in state 3.
     */
    float alpha;

    public HomingEnemy(AnimationPlayer anim, float init_x, float init_y, int dir, float init_speed, int init_effect, int init_energy, ImageRef icon) {
        this.done = false;
        this.alpha = 1.0F;
        this.offScreen = false;
        this.killed = false;
        this.anim = anim;
        this.posX = init_x;
        this.posY = init_y;
        this.direction = dir;
        this.speed = init_speed;
        this.state = 0;
        this.facing = direction;
        this.targetX = 0.0F;
        this.targetY = 0.0F;
        this.effect = init_effect;
        this.energy = init_energy;
        this.icon = icon;
    }

    @Override
    public final void update() {
        // State 0 plays animation track 0; every other handled state plays track 1.
        switch (this.state) {
            case 0:
                anim.advance(0, 1);
                break;
            case 1:
                anim.advance(1, 1);
                // Facing is 0 (unflipped) when the target lies to the left, and 1 otherwise,
                // including when the x values are equal.
                if (this.posX > this.targetX) {
                    this.facing = 0;
                } else {
                    this.facing = 1;
                }
                break;
            case 2:
                anim.advance(1, 1);
                break;
            case 3:
                anim.advance(1, 1);
                break;
        }

        switch (this.state) {
            case 0:
                // Walking
                if (this.direction == 0) {
                    this.posX = this.posX - speed;
                    // Walking past either bound is the only exit that also sets offScreen.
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
            case 1: {
            	float initX = this.posX;
                float initY = this.posY;
                float endX = this.targetX;
                float endY = this.targetY;
                int speedCoef = 30;
                this.velocity = new float[2];
                float dx = endX - initX;
                float dy = endY - initY;
                // Dividing by the sum of the absolute offsets makes |vx|+|vy| equal 30 on every
                // update. For example, dx 60 and dy -20 sum to 80, so the step is (22.5, -7.5).
                float f0count = Math.abs(dx) + Math.abs(dy);
                this.velocity[0] = (dx / f0count) * speedCoef;
                this.velocity[1] = (dy / f0count) * speedCoef;
                this.posX += velocity[0];
                this.posY += velocity[1];
                // Homing ends only 300 units beyond either bound, and it does not set offScreen.
                if (this.posX < GameData.leftBound - 300) {
                    done = true;
                }
                if (this.posX > GameData.rightBound + 300) {
                    done = true;
                }
                // moveSteps keeps the side of the last target (1 when it lay to the left); state 2
                // flies on that way, 50 per update.
                moveSteps = this.posX > this.targetX ? 1 : -1;
                break;
            }
            case 2:
                this.posX -= (float) (moveSteps * 50);
                // The exit check follows facing, not moveSteps: facing 0 ends past the left bound,
                // any other value past the right.
                if (facing == 0) {
                    if (this.posX < GameData.leftBound) {
                        done = true;
                    }
                } else if (this.posX > GameData.rightBound) {
                    done = true;
                }
                break;
            case 3:
                // Starting from 1.0 and dropping 0.033 per update, alpha reaches zero or below on
                // about the 31st update.
                alpha -= 0.033f;
                if (alpha <= 0.0f) {
                    done = true;
                }
                break;
        }

        // Maps the level to HUD coordinates. posX from leftBound to rightBound lands on x 134 to
        // 268, and posY 240 gives (240+560)*82/1600 = 41. This runs on every update, in every
        // state.
        int range = GameData.rightBound - GameData.leftBound;
        this.screenX = (this.posX - GameData.leftBound) * 134.0F / range + 134.0F;
        this.screenY = (this.posY + 560.0F) * 82.0F / 1600.0F + 0.0F;
    }

    @Override
    public final void draw(ClippingBatch clippingBatch) {
        // State 0 mirrors by walking direction; states 1 to 3 mirror by facing.
        switch (this.state) {
            case 0:
                if (direction == 0) {
                    anim.drawAt(clippingBatch, this.posX, this.posY);
                } else {
                    anim.drawTransformed(clippingBatch, this.posX, this.posY, true, 0, 1.0f, 1.0f);
                }
                break;
            case 1:
                if (facing == 0) {
                    anim.drawAt(clippingBatch, this.posX, this.posY);
                } else {
                    anim.drawTransformed(clippingBatch, this.posX, this.posY, true, 0, 1.0f, 1.0f);
                }
                break;
            case 2:
                if (facing == 0) {
                    anim.drawAt(clippingBatch, this.posX, this.posY);
                } else {
                    anim.drawTransformed(clippingBatch, this.posX, this.posY, true, 0, 1.0f, 1.0f);
                }
                break;
            case 3:
                // Only the fading sprite is tinted, then the color is restored to opaque white so
                // later draws through the same batch are unaffected.
                clippingBatch.setColor(1.0f, 1.0f, 1.0f, alpha);
                if (facing == 0) {
                    anim.drawAt(clippingBatch, this.posX, this.posY);
                } else {
                    anim.drawTransformed(clippingBatch, this.posX, this.posY, true, 0, 1.0f, 1.0f);
                }
                clippingBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                break;
        }
    }

    @Override
    public final boolean onCollide(float x, float y) {
        boolean hit;
        // dx and dy hold swapped axes, but only the sum of their squares is used, so the distance
        // is still Euclidean.
        float dx = this.posY - y;
        float dy = this.posX - x;
        double distC = Math.sqrt(dx * dx + dy * dy);
        // Contact counts within touchRadius plus 10; for example, a touchRadius of 40 means under
        // 50 units.
        hit = distC < (GameData.touchRadius + 10);
        // A hit kills the enemy, hides the icon, spawns the effect at its position and plays two
        // sounds. It leaves state and done unchanged. killed is not checked first, so a later
        // contact repeats all of this.
        if (hit) {
            killed = true;
            drawable = false;
            GameScreen.instance.scene.addLaser(this.posX, this.posY, effect);
            if (GameData.soundEnabled) {
            	SoundPlayer.play(7);
            	SoundPlayer.play(13);
            }
        } else {
            hit = false;
        }
        return hit;
    }

    @Override
    public final void drawHud(ClippingBatch clippingBatch) {
        if (drawable) {
            clippingBatch.drawImage(icon, screenX, screenY, 0);
        }
    }

    @Override
    public final boolean isDone() {
        return done;
    }

    /**
     * Touches never affect this enemy; it reacts only to onCollide and explode.
     */
    @Override
    public final boolean onTouch(float x, float y) {
        return false;
    }

    /**
     * Unlike a collision, explode moves to state 3 and spawns no effect, so done comes only once
     * the fade ends.
     */
    @Override
    public final void explode() {
        killed = true;
        drawable = false;
        state = 3;
    }

    @Override
    public final boolean isKilled() {
        return killed;
    }
}
