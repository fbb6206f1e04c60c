/*
 * Picks one of two images at random at construction. Each update it moves one unit toward smaller
 * y until y is below 350, and from then on it fades instead of moving. It turns one degree per
 * update throughout.
 */
package com.nortator.effect;

import app.render.ClippingBatch;
import app.util.Helpers;
import app.render.ImageRef;

public final class RotatingEffect extends Effect
{
    public RotatingEffect(float x, float y, ImageRef altTexture, ImageRef texture)
    {
        looping = true;
        this.x = x;
        this.y = y;
        finished = false;
        useAltTexture = Helpers.randomBool();
        this.altTexture = altTexture;
        this.texture = texture;
    }

    @Override
    public final void update()
    {
        if (y < 350)
        {
            // alpha starts at 1, so the first update made with y below 350 takes it to 0 and ends
            // the effect.
            alpha -= 1;
            if (alpha <= 0)
            {
                finished = true;
            }
        }
        else
        {
            y -= 1;
        }
        angle++;
        // After each update angle lies in 0 to 360: 360 becomes 361 on the next step and is reset
        // to 0.
        if (angle > 360)
        {
            angle = 0;
        }
    }

    @Override
    public final void draw(ClippingBatch batch)
    {
        batch.setColor(1, 1, 1, alpha);
        if (useAltTexture)
        {
            batch.drawRotated(altTexture, x, y, (float) angle);
        }
        else
        {
            batch.drawRotated(texture, x, y, (float) angle);
        }
    }

    @Override
    public final boolean isFinished()
    {
        return finished;
    }

    boolean useAltTexture = false;

    int angle = 0;

    ImageRef texture;

    ImageRef altTexture;

    float alpha = 1;
}
