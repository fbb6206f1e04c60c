// Engine stand-in: the texture atlas under its real name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;

public class TextureAtlas extends s {
    public TextureAtlas(FileHandle packFile) {
        super(packFile);
    }

    /** Dispose: the stand-in holds no GPU memory, so only the regions are dropped. */
    public void b() {
        regions.clear();
    }
}
