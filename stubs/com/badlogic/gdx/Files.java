// Engine stand-in: access to the files packed with the game.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public final class Files {
    /** An internal (asset) file by its path inside the assets. */
    public FileHandle internal(String path) {
        return new FileHandle(path);
    }
}
