/*
 * Represents a touchable prop that bobs in place, homes toward a target once grabbed, and fades
 * out when released or out of range. State 0 bobs using a fixed offset table. A touch moves it to
 * state 1 and asks the scene to update its nearest enemy, after which each update steps 40 units
 * toward targetX, targetY. A release on an armed object in state 1 moves it to state 2, where
 * lifetime drains until finished is set. Leaving the world box or being halted also forces state
 * 2.
 */
package com.nortator.sprite;

import app.Config;
import app.GameData;
import app.anim.AnimationPlayer;
import app.util.Helpers;
import app.sound.SoundPlayer;
import com.nortator.game.GameScreen;
import app.render.ClippingBatch;
import app.render.ImageRef;

/**
 * 障碍物场景对象 - Obstacle scene object
 * 种类：0=木瓜, 1=易拉罐, 2=木棍
 * 触摸后飞向目标点
 */
public final class ObstacleScene extends GameObject {
    /**
     * Starts at a random value in 0..180 and grows by 40 on each update outside state 0; it is
     * passed to drawTransformed.
     */
    int swayPhase;
    float[] velocity;
    float screenX;
    float screenY;
    /**
     * Set on the first successful touch and never cleared, so an object can be grabbed only once,
     * and release requires it.
     */
    boolean armed;
    int offsetIndex;
    int frameTimer;
    int[] bobOffsets;
    float lifetime;
    ImageRef image;

    public ObstacleScene(float x, float y, int type, ImageRef img) {
        this.screenX = 0;
        this.screenY = 0;
        this.offsetIndex = 0;
        this.frameTimer = 0;
        this.bobOffsets = new int[33];
        this.bobOffsets[0] = 0; this.bobOffsets[1] = 1; this.bobOffsets[2] = 1;
        this.bobOffsets[3] = 1; this.bobOffsets[4] = 1; this.bobOffsets[5] = -1;
        this.bobOffsets[6] = -1; this.bobOffsets[7] = -1; this.bobOffsets[8] = -1;
        this.bobOffsets[9] = 1; this.bobOffsets[10] = 1; this.bobOffsets[11] = 1;
        this.bobOffsets[12] = 1; this.bobOffsets[13] = -1; this.bobOffsets[14] = -1;
        this.bobOffsets[15] = -1; this.bobOffsets[16] = -1; this.bobOffsets[17] = 1;
        this.bobOffsets[18] = 1; this.bobOffsets[19] = 1; this.bobOffsets[20] = 1;
        this.bobOffsets[21] = -1; this.bobOffsets[22] = -1; this.bobOffsets[23] = -1;
        this.bobOffsets[24] = -1; this.bobOffsets[25] = 1; this.bobOffsets[26] = 1;
        this.bobOffsets[27] = 1; this.bobOffsets[28] = 1; this.bobOffsets[29] = -1;
        this.bobOffsets[30] = -1; this.bobOffsets[31] = -1; this.bobOffsets[32] = -1;

        // type selects the animation asset; only 0, 1 and 2 are handled.
        switch (type) {
            case 0:
                this.animation = new AnimationPlayer(Config.BASE + "scene-pawpaw", "daoju");
                break;
            case 1:
                this.animation = new AnimationPlayer(Config.BASE + "scene-popcan", "daoju");
                break;
            case 2:
                this.animation = new AnimationPlayer(Config.BASE + "scene-wood", "daoju");
                break;
        }

        this.x = x;
        this.y = y;
        this.state = 0;
        this.finished = false;
        this.swayPhase = Helpers.randomInt(0, 180);
        this.targetX = 0;
        this.targetY = 0;
        this.armed = false;
        this.lifetime = 1;
        this.homing = false;
        this.halted = false;
        this.slot = -1;
        this.image = img;
        this.offsetIndex = 0;
    }

    @Override
    public void update() {
        // This check runs before the state branches, so an object pushed out of bounds starts
        // fading in the same update.
        if (this.x < -1450 || this.x > 2300 || this.y > 900 || this.y < -300 || this.halted) {
            this.state = 2;
        }

        if (this.state == 0) {
            this.frameTimer++;
            // frameTimer reaches 5 on every fifth update, so each table entry is applied for five
            // updates; a run of four +1 entries moves y by 20 before the next run of -1 entries
            // moves it back.
            if (this.frameTimer > 4) {
                this.offsetIndex++;
                this.frameTimer = 0;
            }
            // Wraps the index after entry 32 so the bob repeats.
            if (this.offsetIndex > this.bobOffsets.length - 1) {
                this.offsetIndex = 0;
            }
            this.y = this.y + this.bobOffsets[this.offsetIndex];
            this.animation.advance(0, 1);
        } else {
            this.swayPhase = this.swayPhase + 40;
        }

        if (this.state == 1) {
            // 计算指向目标点的归一化速度向量 - Calculate normalized velocity towards target
            float figX = this.x;
            float figY = this.y;
            float targetXPos = this.targetX;
            float targetYPos = this.targetY;

            this.velocity = new float[2];
            float deltaX = targetXPos - figX;
            float deltaY = targetYPos - figY;
            // Normalizing by |dx| + |dy| keeps the absolute steps adding up to 40; a delta of
            // (-60, 20) gives a sum of 80 and a step of (-30, 10).
            float sum = Math.abs(deltaX) + Math.abs(deltaY);
            this.velocity[0] = (deltaX / sum) * 40;
            this.velocity[1] = (deltaY / sum) * 40;

            this.x = this.x + this.velocity[0];
            this.y = this.y + this.velocity[1];
        } else if (this.state == 2) {
            // lifetime is the alpha: from 1 the object fades out over about 31 updates in state 2.
            this.lifetime = this.lifetime - 0.033f;
            if (this.lifetime <= 0) {
                this.finished = true;
            }
        }
        // 更新屏幕坐标 - Update screen coords
        int W = GameData.rightBound - GameData.leftBound;
        this.screenX = (134 * (this.x - GameData.leftBound) / W) + 134;
        this.screenY = (82 * (this.y + 560) / 1600) + 0;
    }

    @Override
    public void draw(ClippingBatch batch) {
        if (this.state == 2) {
            // Only the fading state is tinted; the reset after the draw keeps later sprites in the
            // batch fully opaque.
            batch.setColor(1, 1, 1, this.lifetime);
        }
        this.animation.drawTransformed(batch, this.x, this.y, false, this.swayPhase, 1, 1);
        batch.setColor(1, 1, 1, 1);
    }

    @Override
    public boolean touch(float tx, float ty) {
        float dy = this.y - ty;
        float dx = this.x - tx;

        // Grabbing uses a fixed 50-unit reach rather than GameData.touchRadius.
        if (Math.sqrt(dy * dy + dx * dx) >= 50.0 || this.armed) {
            return false;
        }

        this.state = 1;
        this.homing = true;
        this.armed = true;
        GameScreen.instance.scene.updateNearestEnemy(this.x);

        return true;
    }

    @Override
    public boolean release(float tx, float ty) {
        float dy = this.y - ty;
        float dx = this.x - tx;

        // The release point is measured against the object's current position, which has already
        // moved toward the target, using a reach of touchRadius - 10.
        if (this.state != 1 || this.finished || Math.sqrt(dy * dy + dx * dx) >= (float)(GameData.touchRadius - 10) || !this.armed) {
            return false;
        }

        this.state = 2;
        this.homing = false;
        if (GameData.soundEnabled) {
            SoundPlayer.play(13);
        }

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
