/*
 * Represents a gold pickup that flies toward the player and adds its value to the score when
 * touched. Each update steers it 40 units toward the player's current position. A touch within
 * reach plays sound 12, sets fadeAlpha, blinkTimer and warnAlpha on GameScreen to 1, raises
 * GameData.fadeOutActive and ends the pickup.
 */
package com.nortator.sprite;

import app.Config;
import app.GameData;
import app.anim.AnimationPlayer;
import app.sound.SoundPlayer;
import com.nortator.game.GameScreen;
import app.render.ClippingBatch;

/**
 * 金币效果对象 - Gold effect object (gold reward)
 * 飞向英雄，触碰后获得金币
 */
public final class GoldEffect extends GameObject {
    float[] velocity;
    int points;

    public GoldEffect(float x, float y, int value) {
        this.animation = new AnimationPlayer(Config.BASE + "effect-gold", "tx-jinbi-zhuangji");
        this.x = x;
        this.y = y;
        this.finished = false;
        this.points = value;
    }

    @Override
    public void update() {
        // 计算指向英雄的归一化速度向量 - Calculate normalized velocity towards hero
        float startX = this.x;
        float startY = this.y;
        float heroX = GameScreen.instance.player.posX;
        float heroY = GameScreen.instance.player.posY;

        // The velocity is rebuilt from scratch on every update, so the path keeps following a
        // player who moves.
        this.velocity = new float[2];
        float deltaX = heroX - startX;
        float deltaY = heroY - startY;
        // Dividing by |dx| + |dy| makes the absolute steps add up to 40; a delta of (30, -10)
        // gives a sum of 40 and a step of (30, -10).
        float sum = Math.abs(deltaX) + Math.abs(deltaY);
        this.velocity[0] = (deltaX / sum) * 40;
        this.velocity[1] = (deltaY / sum) * 40;

        this.x = this.x + this.velocity[0];
        this.y = this.y + this.velocity[1];

        this.animation.advance(0, 1);
    }

    @Override
    public void draw(ClippingBatch batch) {
        if (!this.finished) {
            this.animation.drawAt(batch, this.x, this.y);
        }
    }

    @Override
    public boolean touch(float tx, float ty) {
        float dy = this.y - ty;
        float dx = this.x - tx;

        if (Math.sqrt(dy * dy + dx * dx) >= (float)(GameData.touchRadius - 10)) {
            return false;
        }

        if (GameData.soundEnabled) {
            SoundPlayer.play(12);
        }
        GameScreen.instance.fadeAlpha = 1;
        GameScreen.instance.blinkTimer = 1;
        GameScreen.instance.warnAlpha = 1;
        // Collecting adds the value given at construction to GameData.score.
        GameData.score += this.points;
        GameData.fadeOutActive = true;
        this.finished = true;
        return true;
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Draws nothing in the compact view.
     */
    @Override
    public void drawImage(ClippingBatch batch) {
    }
}
