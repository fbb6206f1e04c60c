/*
 * Shows a number that moves one unit toward smaller y on each update and finishes after 51
 * updates. It draws a fixed glyph to the left of the number, taken from a shared array of digit
 * regions.
 */
package com.nortator.effect;

import app.render.ClippingBatch;
import app.util.Helpers;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class DamageText extends Effect
{
    public DamageText(TextureRegion[] digitFont, float x, float y, int amount)
    {
        // The array is static, so each new instance replaces the font for every existing instance
        // too.
        DamageText.digitFont = digitFont;
        this.x = x;
        this.y = y;
        this.amount = amount;
        age = 0;
        finished = false;
        looping = true;
    }

    @Override
    public final void update()
    {
        age++;
        // age passes 50 on the 51st update, by which point y is 51 less than where it started.
        if (age > 50)
        {
            finished = true;
        }
        y -= 1;
    }

    @Override
    public final void draw(ClippingBatch batch)
    {
        batch.drawRegion(digitFont[10], x - 30, y - 10);
        Helpers.drawNumberAligned(batch, digitFont, "" + amount, (int) x, (int) y - 10, 34, 50, 0, 0, 5);
    }

    @Override
    public final boolean isFinished()
    {
        return finished;
    }

    int amount;

    int age;

    public static TextureRegion[] digitFont;
}
