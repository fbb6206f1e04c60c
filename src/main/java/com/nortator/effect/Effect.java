/*
 * Base for short-lived visuals: owners call update and draw each frame and discard an effect once
 * isFinished returns true, with subclasses filling the shared fields.
 */
package com.nortator.effect;

import app.anim.AnimationPlayer;
import app.render.ClippingBatch;

public abstract class Effect
{
    public abstract void update();

    public abstract void draw(ClippingBatch batch);

    public abstract boolean isFinished();

    public AnimationPlayer animation;

    public boolean finished;

    public boolean looping;

    float x;

    float y;
}
