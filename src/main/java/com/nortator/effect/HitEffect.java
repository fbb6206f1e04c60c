/*
 * Follows the same advance-until-last-frame cycle as BombEffect, but loads a different fixed
 * animation under Config.animDir. It draws with 1.5f as the last two drawTransformed arguments.
 */
package com.nortator.effect;

import app.anim.AnimationPlayer;
import app.render.ClippingBatch;
import app.Config;

public final class HitEffect extends Effect
{
    public HitEffect(float x, float y)
    {
        animation = new AnimationPlayer(Config.animDir + "effect-hit1", "tx-jinbi-zhuangji");
        this.x = x;
        this.y = y;
        finished = false;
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
        animation.drawTransformed(batch, x, y, false, 0, 1.5f, 1.5f);
    }

    @Override
    public final boolean isFinished()
    {
        return finished;
    }
}
