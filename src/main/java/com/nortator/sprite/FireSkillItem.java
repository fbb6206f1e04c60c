/*
 * A fire skill pickup that appears at a random x and waits to be touched. update counts its life
 * in state 0, and a touch within touchRadius minus 10 of its centre plays sound 17, adds one fire
 * charge, sets fireBurst and switches it to state 1. In state 1 the icon grows until it finishes,
 * and isFinished tells the caller when to drop it.
 */
package com.nortator.sprite;

import app.Config;
import app.GameData;
import app.anim.AnimationPlayer;
import app.util.Helpers;
import app.sound.SoundPlayer;
import app.render.ClippingBatch;

/**
 * 技能物品A对象 - FireSkillItem object (skill item)
 * 收集后增加技能A的计数
 */
public final class FireSkillItem extends GameObject {
    /**
     * Counts updates only while the item is uncollected.
     */
    int age;
    /**
     * Scale for drawRotated after collection; it starts at 1, so the growth begins at normal size.
     */
    float pulseScale;

    public FireSkillItem() {
        this.age = 0;
        this.pulseScale = 1;
        this.animation = new AnimationPlayer(Config.BASE + "item", "get-skill-num");
        this.finished = false;
        this.state = 0;
        // Spawns at a random x between -800 and 1700, with y 0.
        this.x = Helpers.randomInt(-800, 1700);
        this.y = 0;
    }

    @Override
    public void update() {
        if (this.state == 0) {
            this.age++;
            // An uncollected item vanishes after 300 updates.
            if (this.age >= 300) {
                this.finished = true;
            }
        } else {
            // After collection the icon grows by 0.05 per update from 1 and ends once it passes
            // 1.5, about 11 updates later.
            this.pulseScale = (float)(this.pulseScale + 0.05);
            if (this.pulseScale > 1.5f) {
                this.finished = true;
            }
        }
    }

    @Override
    public void draw(ClippingBatch batch) {
        if (this.state == 0) {
            // While uncollected, frame 0 is drawn unscaled.
            this.animation.getFrame(0).drawAt(batch, this.x, this.y);
        } else {
            // Rotation stays 0, and both axes share one scale so the icon grows evenly.
            this.animation.getFrame(0).drawRotated(batch, this.x, this.y, 0, this.pulseScale, this.pulseScale);
        }
    }

    @Override
    public boolean touch(float tx, float ty) {
        // With touchRadius 50, only touches closer than 40 collect; a touch 30 away on both axes
        // is about 42.4 away and misses.
        float dy = this.y - ty;
        float dx = this.x - tx;

        // The state check means each item is counted only once.
        if (Math.sqrt(dy * dy + dx * dx) >= (float)(GameData.touchRadius - 10) || this.state != 0) {
            return false;
        }

        if (GameData.soundEnabled) {
            SoundPlayer.play(17);
        }
        GameData.fireCharges++;
        GameData.fireBurst = true;
        this.state = 1;
        return true;
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Draws nothing; all drawing goes through draw.
     */
    @Override
    public void drawImage(ClippingBatch batch) {
    }
}
