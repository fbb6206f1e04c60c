/*
 * Runs the same advance-until-last-frame cycle as the other animation effects. The difference is
 * that it builds its own AnimationPlayer from a fixed asset under Config.animDir, so each instance
 * creates a separate player.
 */
package com.nortator.effect;

import app.anim.AnimationPlayer;
import app.render.ClippingBatch;
import app.Config;

public final class BombEffect extends Effect
{
    public BombEffect(float x, float y)
    {
        animation = new AnimationPlayer(Config.animDir + "effect-bomb", "tx-bomb");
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
        // Drawn through drawTransformed with 2 as the last two arguments, where HitEffect passes
        // 1.5f.
        animation.drawTransformed(batch, x, y, false, 0, 2, 2);
    }

    @Override
    public final boolean isFinished()
    {
        return finished;
    }
}
