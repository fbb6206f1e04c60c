/*
 * Represents a tortoise that appears, walks sideways and then leaves, and that turns the player
 * around when touched. Animation track 0 runs to its last frame. In state 1 the tortoise walks
 * speed units per update until x reaches -1180 or 1970, then track 2 plays once before finished is
 * set. A direction of 0 walks toward lower x and draws plainly; any other value walks toward
 * higher x and draws through drawTransformed.
 */
package com.nortator.sprite;

import app.Config;
import app.GameData;
import app.anim.AnimationPlayer;
import app.sound.SoundPlayer;
import com.nortator.game.GameScreen;
import app.render.ClippingBatch;
import app.render.ImageRef;

/**
 * 乌龟场景对象 - Tortoise scene object (enemy item)
 * 触碰后反转玩家方向
 */
public final class TortoiseScene extends GameObject {
    float screenX;
    float screenY;
    int direction;
    float speed;
    ImageRef image;

    public TortoiseScene(float x, float y, float spd, int dir, ImageRef img) {
        this.screenX = 0;
        this.screenY = 0;
        this.animation = new AnimationPlayer(Config.BASE + "scene-tortoise", "daoju");
        this.x = x;
        this.y = y;
        this.state = 0;
        this.finished = false;
        this.direction = dir;
        this.speed = spd;
        this.image = img;
    }

    @Override
    public void update() {
        switch (this.state) {
            case 0:
                this.animation.advance(0, 1);
                if (this.animation.isLastFrame()) {
                    this.state = 1;
                }
                break;

            case 1:
                if (this.direction == 0) {
                    this.x = this.x - this.speed;
                } else {
                    this.x = this.x + this.speed;
                }
                this.animation.advance(1, 1);

                // Clamping to the limit keeps x within -1180..1970 even when a step overshoots it;
                // for x at -1175 and a speed of 8, the tortoise stops at -1180.
                if (this.x <= -1180) {
                    this.x = -1180;
                    this.state = 2;
                } else if (this.x >= 1970) {
                    this.x = 1970;
                    this.state = 2;
                }
                break;

            case 2:
                this.animation.advance(2, 1);
                if (this.animation.isLastFrame()) {
                    this.finished = true;
                }
                break;
        }
        // 更新屏幕坐标 - Update screen coords
        int W = GameData.rightBound - GameData.leftBound;
        this.screenX = (134 * (this.x - GameData.leftBound) / W) + 134;
        this.screenY = (82 * (this.y + 560) / 1600) + 0;
    }

    @Override
    public void draw(ClippingBatch batch) {
        if (this.direction == 0) {
            this.animation.drawAt(batch, this.x, this.y);
        } else {
            this.animation.drawTransformed(batch, this.x, this.y, true, 0, 1, 1);
        }
    }

    @Override
    public boolean touch(float tx, float ty) {
        float dy = this.y - ty;
        float dx = this.x - tx;

        // touch ignores state, so the tortoise can be hit while appearing, walking or leaving; its
        // reach is touchRadius + 10.
        if (Math.sqrt(dy * dy + dx * dx) >= (float)(GameData.touchRadius + 10)) {
            return false;
        }
        // Only one tortoise hit counts until GameData.timeFreezeActive is cleared.
        if (GameData.timeFreezeActive) {
            return false;
        }

        // Only a moving player is turned: 180 is added to angle without wrapping, so 270 becomes
        // 450, and cooldown is set to 40. For a player standing still, the sound still plays and
        // touch still returns true.
        if (GameScreen.instance.player.speed > 0) {
            GameData.timeFreezeActive = true;
            GameScreen.instance.player.angle = GameScreen.instance.player.angle + 180;
            GameScreen.instance.player.cooldown = 40;
        }
        if (GameData.soundEnabled) {
            SoundPlayer.play(20);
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
