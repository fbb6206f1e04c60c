// Engine stand-in: a texture. It reads only the size of its PNG image; no pixels go to a GPU.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.IOException;

public class Texture {
    /** Texture filters. */
    public enum TextureFilter {
        Nearest, Linear
    }

    private final int width;
    private final int height;
    public TextureFilter minFilter = TextureFilter.Nearest;
    public TextureFilter magFilter = TextureFilter.Nearest;

    /** A texture from an internal file path. */
    public Texture(String internalPath) {
        this(new FileHandle(internalPath));
    }

    public Texture(FileHandle file) {
        // Any file is taken as PNG here: bytes 16 to 23 become width and height, where libGDX
        // decodes the real image.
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

    public void setFilter(TextureFilter min, TextureFilter mag) {
        minFilter = min;
        magFilter = mag;
    }
}
