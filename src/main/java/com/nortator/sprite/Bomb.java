/*
 * Models a bomb that drops in, slows to a stop and explodes when touched. Each update it speeds up
 * downward until y reaches 260, then brakes at a random rate chosen per bomb, and switches from
 * state 0 to state 1 once it stops; after that only animation track 1 advances. A touch within
 * reach sets off effect 4, claims the shared GameData.jumpRequested flag and ends the bomb. Coming
 * within 150 units of either horizontal bound, or passing y 950, also ends it.
 */
package com.nortator.sprite;

import app.Config;
import app.GameData;
import app.anim.AnimationPlayer;
import app.sound.SoundPlayer;
import com.nortator.game.GameScreen;
import app.render.ClippingBatch;
import app.render.ImageRef;
import java.util.Random;

/**
 * 炸弹对象 - Bomb enemy object
 * 落下后减速停住，触碰时触发爆炸效果
 */
public final class Bomb extends GameObject {
    float acceleration = 0.4f;
    float deceleration = 0;
    float maxFallSpeed = 20;
    Random random;
    float dx;
    float verticalSpeed;

    ImageRef image;
    float screenX;
    float screenY;

    public Bomb(float x, float y, float speed, ImageRef img) {
        this.screenX = 0;
        this.screenY = 0;
        this.random = new Random();
        this.dx = 0;
        this.verticalSpeed = 0;
        this.animation = new AnimationPlayer(Config.BASE + "enemy5-bomb", "daoju");
        // nextInt() % 10 lies in -9..9, so the braking rate falls between 0.02 and 0.38 per
        // update; for a remainder of 5 it is (5 + 10) * 0.01 * 2 = 0.3.
        this.deceleration = (((this.random.nextInt() % 10) + 10) * 0.01f) * 2;
        this.x = x;
        this.y = y;
        this.dx = speed;
        this.verticalSpeed = 0;
        this.state = 0;
        this.finished = false;
        this.image = img;
    }

    @Override
    public void update() {
        // The 150-unit margins sit inside leftBound..rightBound, so a drifting bomb is finished
        // before it reaches either bound.
        if (this.x < GameData.leftBound + 150 || this.x > GameData.rightBound - 150 || this.y > 950) {
            this.finished = true;
        }

        if (this.state == 0) {
            this.animation.advance(0, 1);

            if (this.y < 260) {
                this.verticalSpeed = this.verticalSpeed + this.acceleration;
                // Speed grows by 0.4 per update and is capped at 20, which takes 50 updates from
                // rest.
                if (this.verticalSpeed >= this.maxFallSpeed) {
                    this.verticalSpeed = this.maxFallSpeed;
                }
                this.y = this.y + this.verticalSpeed;
            } else {
                this.verticalSpeed = this.verticalSpeed - this.deceleration;
                if (this.verticalSpeed <= 0) {
                    this.verticalSpeed = 0;
                    // Horizontal drift stops together with the fall, so a bomb at rest stays where
                    // it landed.
                    this.dx = 0;
                    this.state = 1;
                }
                this.y = this.y + this.verticalSpeed;
            }
            this.x = this.x + this.dx;
        } else {
            this.animation.advance(1, 1);
        }
        // 更新屏幕坐标 - Update screen coords
        int W = GameData.rightBound - GameData.leftBound;
        this.screenX = (134 * (this.x - GameData.leftBound) / W) + 134;
        this.screenY = (82 * (this.y + 560) / 1600) + 0;
    }

    @Override
    public void draw(ClippingBatch batch) {
        this.animation.drawAt(batch, (float)this.x, (float)this.y);
    }

    @Override
    public boolean touch(float tx, float ty) {
        float dy = this.y - ty;
        float dx = this.x - tx;

        if (Math.sqrt(dy * dy + dx * dx) >= (float)(GameData.touchRadius - 10)) {
            return false;
        }
        // Once one bomb has set GameData.jumpRequested, no bomb goes off again until the flag is
        // false.
        if (GameData.jumpRequested) {
            return false;
        }
        if (GameScreen.instance.player.skillActive && GameScreen.instance.player.casting) {
            return false;
        }

        GameScreen.instance.scene.addEffect(4, this.x, this.y);
        if (GameData.soundEnabled) {
            SoundPlayer.play(1);
        }

        GameData.jumpRequested = true;
        this.finished = true;
        return true;
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void drawImage(ClippingBatch batch) {
        batch.drawImage(image, screenX, screenY, 0);
    }
}
