/*
 * Shows a fixed value of 50 starting at (700, 110) that moves 5 units toward smaller y on each
 * update. It reports done after its 61st update, when y has reached -195.
 */
package com.nortator.hud;

import app.render.ClippingBatch;
import app.util.Helpers;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * +50分飘动效果
 */
public final class ScorePopup extends HudElement
{
    public ScorePopup(TextureRegion[] digits)
    {
        // The digits array is static, so each construction replaces it for every instance.
        ScorePopup.digits = digits;
        x = 700;
        y = 110;
        value = 50;
        age = 0;
        done = false;
        visible = true;
    }

    @Override
    public final void update()
    {
        age++;
        if (age > 60)
        {
            done = true;
        }
        y -= 5;
    }

    @Override
    public final void draw(ClippingBatch batch)
    {
        batch.drawRegion(digits[10], x - 30, y);
        Helpers.drawNumberAligned(batch, digits, "" + value, (int) x, (int) y, 26, 33, 0, 0, 5);
    }

    @Override
    public final boolean isDone()
    {
        return done;
    }

    int value;

    int age;

    public static TextureRegion[] digits;
}
