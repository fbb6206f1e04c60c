// Engine stand-in: a bitmap font under the short name the game uses. The renderer is a stand-in,
// so drawing text draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

public class a_2 {
    public final byte[] fontData;
    public final TextureRegion region;
    public boolean disposed;

    /** The engine's built-in font. */
    public a_2() {
        fontData = new byte[0];
        region = null;
    }

    public a_2(FileHandle fontFile, TextureRegion region) {
        fontData = fontFile.readBytes();
        this.region = region;
    }

    /** Draws text with its top-left at x, y. */
    public void a(SpriteBatch batch, CharSequence text, float x, float y) {
    }

    /** Draws text wrapped at wrapWidth. */
    public void a(SpriteBatch batch, CharSequence text, float x, float y, float wrapWidth) {
    }

    /** Dispose. */
    public void b() {
        disposed = true;
    }

    /** Resets the font colour before drawing. */
    public void c() {
    }
}
