/*
 * Represents a shell that plays an opening sequence and then waits to be collected for 400 points.
 * Animation tracks 0 and 1 each run to their last frame, and then state 2 idles. A touch in state
 * 2 awards the points and fades the shell through state 3, while staying untouched for about 180
 * updates fades it through state 4. Both fades drain fadeAlpha and then set finished.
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
 * 贝壳场景对象 - Shell scene object
 * 触碰后给予 400 金币
 * 使用 daoju 图集
 */
public final class ShellScene extends GameObject {
    float screenX;
    float screenY;
    float fadeAlpha;
    int timer;
    ImageRef image;

    public ShellScene(float x, float y, ImageRef img) {
        this.screenX = 0;
        this.screenY = 0;
        this.animation = new AnimationPlayer(Config.BASE + "scene-shell", "daoju");
        this.x = x;
        this.y = y;
        this.state = 0;
        this.finished = false;
        this.timer = 0;
        this.image = img;
        this.fadeAlpha = 1;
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
                this.animation.advance(1, 1);
                if (this.animation.isLastFrame()) {
                    this.state = 2;
                }
                break;

            case 2:
                this.timer++;
                // timer is incremented before the check, so the move to state 4 happens on the
                // 181st update in state 2; track 2 still advances during that update.
                if (this.timer > 180) {
                    this.state = 4;
                }
                this.animation.advance(2, 1);
                break;

            case 3:
                this.animation.advance(3, 1);
                // At 0.033 per update, an alpha of 1 stays above zero for 30 updates and reaches
                // zero on the 31st.
                this.fadeAlpha = (float)(this.fadeAlpha - 0.033f);
                if (this.fadeAlpha <= 0) {
                    this.fadeAlpha = 0;
                    this.finished = true;
                }
                break;

            case 4:
                this.animation.advance(4, 1);
                this.fadeAlpha = (float)(this.fadeAlpha - 0.033f);
                if (this.fadeAlpha <= 0) {
                    this.fadeAlpha = 0;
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
        // Only the fading states are tinted; the reset after drawing keeps other sprites opaque.
        if (this.state == 3 || this.state == 4) {
            batch.setColor(1, 1, 1, this.fadeAlpha);
        }
        this.animation.drawAt(batch, this.x, this.y);
        batch.setColor(1, 1, 1, 1);
    }

    @Override
    public boolean touch(float tx, float ty) {
        float dy = this.y - ty;
        float dx = this.x - tx;

        // Touches count only while the shell idles in state 2, so the reward is paid once; the
        // reach of touchRadius + 30 is wider than the touchRadius - 10 used by bombs and gold.
        if (this.state != 2 || Math.sqrt(dy * dy + dx * dx) >= (float)(GameData.touchRadius + 30)) {
            return false;
        }

        this.state = 3;
        this.homing = false;
        if (GameData.soundEnabled) {
            SoundPlayer.play(13);
        }
        // The particle receives the same 400 that is added to the score.
        GameScreen.instance.scene.addParticle(this.x, this.y, 400);
        GameData.score += 400;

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
