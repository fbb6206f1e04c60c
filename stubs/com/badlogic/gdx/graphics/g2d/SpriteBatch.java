// Engine stand-in: the sprite batch. The renderer is a stand-in, so it draws nothing; it only keeps
// the begin/end pairing and the colour.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class SpriteBatch {
    private boolean drawing;
    public float colorR = 1, colorG = 1, colorB = 1, colorA = 1;

    public void begin() {
        if (drawing) throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        drawing = true;
    }

    public void end() {
        if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        drawing = false;
    }

    /**
     * No begin check here: libGDX throws if draw comes outside begin and end, and this stub does
     * not.
     */
    public void draw(TextureRegion region, float x, float y) {
    }

    public void draw(TextureRegion region, float x, float y, float width, float height) {
    }

    public void draw(TextureRegion region, float x, float y, float originX, float originY,
                     float width, float height, float scaleX, float scaleY, float rotation) {
    }

    public void draw(Texture texture, float[] spriteVertices, int offset, int count) {
    }

    public void setColor(float r, float g, float b, float a) {
        colorR = r;
        colorG = g;
        colorB = b;
        colorA = a;
    }
}
