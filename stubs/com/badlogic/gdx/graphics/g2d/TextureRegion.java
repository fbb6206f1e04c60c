// Engine stand-in: a rectangle of a texture.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
    Texture texture;
    public int regionX;
    public int regionY;
    int regionWidth;
    int regionHeight;

    public TextureRegion() {
    }

    public TextureRegion(Texture texture) {
        this(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    public TextureRegion(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        regionX = x;
        regionY = y;
        regionWidth = width;
        regionHeight = height;
    }

    /** The texture. */
    public Texture c() {
        return texture;
    }

    /** Region width in pixels. */
    public int d() {
        return regionWidth;
    }

    /** Region height in pixels. */
    public int e() {
        return regionHeight;
    }
}
