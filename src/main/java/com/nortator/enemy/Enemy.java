/*
 * Abstract base for the enemy kinds. Each subclass keeps its position, speed, numeric state,
 * energy and status flags in these public fields. A caller steps it with update and renders it
 * with draw and drawHud. Contact, touches and explode calls turn into state changes.
 */
package com.nortator.enemy;

import app.render.ClippingBatch;

public abstract class Enemy {
    public abstract void update();

    public abstract void draw(ClippingBatch clippingBatch);

    public abstract boolean onCollide(float f, float f2);

    public abstract void drawHud(ClippingBatch clippingBatch);

    public abstract boolean isDone();

    public abstract boolean onTouch(float f, float f2);

    public float posX;
    public float posY;
    public int direction;
    public float speed;
    public boolean done;
    public boolean killed;
    public int state;
    public float targetX;
    public float targetY;
    public int effect;
    public int energy;
    public boolean visible;
    public boolean offScreen;
    
    public abstract void explode(); 
    public abstract boolean isKilled();
}
