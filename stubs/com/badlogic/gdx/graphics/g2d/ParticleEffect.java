// Engine stand-in: a particle effect. It reads its effect file and the image it names; it draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.nio.charset.StandardCharsets;

public class ParticleEffect {
    public Texture image;
    public boolean started;

    /** Loads the effect file and the image it names from imagesDir. */
    public void load(FileHandle effectFile, FileHandle imagesDir) {
        String[] lines = new String(effectFile.readBytes(), StandardCharsets.UTF_8).split("\r?\n");
        // Each image path line replaces image, so only the last emitter's image is kept; libGDX
        // keeps one per emitter.
        for (int i = 0; i < lines.length - 1; i++) {
            if (lines[i].startsWith("- Image Path -")) {
                String dir = imagesDir.path();
                image = new Texture(new FileHandle(dir.endsWith("/") ? dir + lines[i + 1].trim() : dir + "/" + lines[i + 1].trim()));
            }
        }
    }

    /** Called after load; the stand-in takes it as a reset. */
    public void c() {
        started = false;
    }

    /** Called last; the stand-in takes it as a start. */
    public void a() {
        started = true;
    }
}
