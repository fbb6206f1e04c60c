// Engine stand-in: a texture made from an internal file path.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

public class p extends Texture {
    public p(String internalPath) {
        super(new FileHandle(internalPath));
    }
}
