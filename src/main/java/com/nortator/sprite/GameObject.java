/*
 * Defines the contract shared by scene objects: a per-frame update, a world-space draw, a compact
 * drawImage, touch and release handling, and a finished flag, plus public position and state
 * fields that subclasses and callers read directly.
 */
package com.nortator.sprite;

import app.anim.AnimationPlayer;
import app.render.ClippingBatch;

/**
 * 游戏对象抽象基类 - Game object base class
 */
public abstract class GameObject {
    public float x;
    public float y;
    public int state;
    public boolean finished;
    public AnimationPlayer animation;
    public float targetX;
    public float targetY;
    public boolean homing;
    public int slot;
    public boolean halted = false;

    public abstract void update();

    public abstract void draw(ClippingBatch batch);

    public abstract boolean touch(float tx, float ty);

    /**
     * By default, objects ignore releases.
     */
    public boolean release(float tx, float ty) {
        return false;
    }

    public abstract void drawImage(ClippingBatch batch);

    public abstract boolean isFinished();
}
