// Engine stand-in: a bitmap font under its real name. It reads its files; it draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

public class BitmapFont {
    public final byte[] fontData;
    public final Texture page;

    public BitmapFont(FileHandle fontFile) {
        this(fontFile, null);
    }

    public BitmapFont(FileHandle fontFile, FileHandle imageFile) {
        fontData = fontFile.readBytes();
        page = imageFile == null ? null : new Texture(imageFile);
    }
}
