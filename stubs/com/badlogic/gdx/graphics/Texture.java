// Engine stand-in: a texture. It reads only the size of its PNG image; no pixels go to a GPU.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Texture {
    private final int width;
    private final int height;
    public r minFilter = r.Nearest;
    public r magFilter = r.Nearest;

    public Texture(FileHandle file) {
        try (DataInputStream in = new DataInputStream(file.read())) {
            // PNG: 8-byte signature, then the IHDR chunk (length, type), width and height.
            in.skipBytes(16);
            width = in.readInt();
            height = in.readInt();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load file: " + file.path(), e);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Dispose: the stand-in holds no GPU memory, so there is nothing to free. */
    public void dispose() {
    }

    /** Sets the minification and magnification filters. */
    public void a(r min, r mag) {
        minFilter = min;
        magFilter = mag;
    }
}
