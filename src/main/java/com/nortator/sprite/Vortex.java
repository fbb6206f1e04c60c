package com.nortator.sprite;

import app.Config;
import app.GameData;
import app.anim.AnimationPlayer;
import com.nortator.game.GameScreen;
import com.nortator.game.Hero;
import app.render.ClippingBatch;
import app.render.ImageRef;

/**
 * 漩涡对象 - Vortex object (item)
 * 触摸时将玩家移到漩涡所在位置
 */
public final class Vortex extends GameObject {
    ImageRef image;
    float screenX;
    float screenY;
    float alpha;

    public Vortex(float x, float y, ImageRef img) {
        this.screenX = 0;
        this.screenY = 0;
        this.animation = new AnimationPlayer(Config.BASE + "scene-vortex", "daoju");
        this.x = x;
        this.y = y;
        this.state = 0;
        this.finished = false;
        this.alpha = 1;
        this.image = img;
    }

    @Override
    public void update() {
        this.animation.advance(0, 1);
        // Once touched (state 1), the vortex lives until GameData.bonusReady is cleared.
        if (!GameData.bonusReady && this.state == 1) {
            this.finished = true;
        }
        // 更新屏幕坐标 - Update screen coords
        int W = GameData.rightBound - GameData.leftBound;
        // Maps the world position into a 134-wide, 82-high box: x at leftBound gives 134 and x at
        // rightBound gives 268; y of -560 gives 0 and y of 1040 gives 82.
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

        // Only an untouched vortex reacts, and only within touchRadius - 10.
        if (this.state != 0 || Math.sqrt(dy * dy + dx * dx) >= (float)(GameData.touchRadius - 10)) {
            return false;
        }

        this.state = 2;
        this.homing = false;
        this.state = 1;
        GameData.bonusReady = true;

        // The player is placed on the vortex centre.
        Hero.state = 9;
        GameScreen.instance.player.pose = 9;
        GameScreen.instance.player.posX = this.x;
        GameScreen.instance.player.posY = this.y;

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
