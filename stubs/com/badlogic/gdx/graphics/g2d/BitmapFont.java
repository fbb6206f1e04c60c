// Engine stand-in: a bitmap font. It reads its files; the renderer is a stand-in, so drawing text
// draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

public class BitmapFont {
    public final byte[] fontData;
    public final Texture page;
    public final TextureRegion region;
    public boolean disposed;

    /** The engine's built-in font. */
    public BitmapFont() {
        fontData = new byte[0];
        page = null;
        region = null;
    }

    public BitmapFont(FileHandle fontFile) {
        // The page image named in the font file is not loaded here, so page stays null; libGDX
        // loads it.
        this(fontFile, (FileHandle) null);
    }

    public BitmapFont(FileHandle fontFile, FileHandle imageFile) {
        fontData = fontFile.readBytes();
        page = imageFile == null ? null : new Texture(imageFile);
        region = null;
    }

    public BitmapFont(FileHandle fontFile, TextureRegion region) {
        fontData = fontFile.readBytes();
        page = null;
        this.region = region;
    }

    /** Draws text with its top-left at x, y. */
    public void draw(SpriteBatch batch, CharSequence text, float x, float y) {
    }

    /** Draws text wrapped at wrapWidth. */
    public void drawWrapped(SpriteBatch batch, CharSequence text, float x, float y, float wrapWidth) {
    }

    public void dispose() {
        disposed = true;
    }

    /** Called before text is drawn; the stand-in has nothing to set. */
    public void c() {
    }
}
