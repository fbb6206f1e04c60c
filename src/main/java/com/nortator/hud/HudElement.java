/*
 * Base for HUD items that are updated and drawn each frame until isDone reports true, with
 * subclasses setting done and visible.
 */
package com.nortator.hud;

import app.render.ClippingBatch;

public abstract class HudElement
{
    public abstract void update();

    public abstract void draw(ClippingBatch batch);

    public abstract boolean isDone();

    public boolean done;

    public boolean visible;

    float x;

    float y;
}
