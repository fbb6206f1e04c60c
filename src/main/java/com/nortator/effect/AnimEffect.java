/*
 * Plays a caller-supplied AnimationPlayer at a fixed point. It advances the player once per update
 * and marks itself finished when the player reports its last frame. Owners poll isFinished to drop
 * the effect.
 */
package com.nortator.effect;

import app.anim.AnimationPlayer;
import app.render.ClippingBatch;

public final class AnimEffect extends Effect
{
    public AnimEffect(AnimationPlayer animation, float x, float y)
    {
        this.animation = animation;
        this.x = x;
        this.y = y;
        finished = false;
        looping = true;
    }

    @Override
    public final void update()
    {
        animation.advance(0, 1);
        if (animation.isLastFrame())
        {
            finished = true;
        }
    }

    @Override
    public final void draw(ClippingBatch batch)
    {
        animation.drawAt(batch, x, y);
    }

    @Override
    public final boolean isFinished()
    {
        return finished;
    }
}
