// Engine stand-in: a texture atlas read from its text description (pages and named regions).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class TextureAtlas {
    /** A named region of the atlas. */
    public static class AtlasRegion extends TextureRegion {
        public final String name;

        public AtlasRegion(Texture texture, int x, int y, int width, int height, String name) {
            super(texture, x, y, width, height);
            this.name = name;
        }
    }

    private final ArrayList<AtlasRegion> regions = new ArrayList<AtlasRegion>();

    /**
     * Reads the atlas: a page starts after a blank line with its image name, then page settings;
     * an unindented name starts a region and its indented "xy" and "size" lines place it.
     */
    public TextureAtlas(FileHandle packFile) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(packFile.read(), StandardCharsets.UTF_8))) {
            Texture page = null;
            boolean pageNext = true;
            String name = null;
            int x = 0, y = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    pageNext = true;
                } else if (pageNext) {
                    page = new Texture(packFile.sibling(line.trim()));
                    pageNext = false;
                } else if (!Character.isWhitespace(line.charAt(0))) {
                    if (!line.contains(":")) name = line.trim();
                } else if (name != null) {
                    // Only xy and size are read; rotate, orig, offset and index, which libGDX
                    // uses, are ignored here.
                    String[] keyValue = line.trim().split(":");
                    String[] values = keyValue[1].split(",");
                    if (keyValue[0].equals("xy")) {
                        x = Integer.parseInt(values[0].trim());
                        y = Integer.parseInt(values[1].trim());
                    } else if (keyValue[0].equals("size")) {
                        // A region is added on its size line, so xy must come before it; atlases
                        // written with a single bounds line give no regions here, though libGDX
                        // reads them.
                        regions.add(new AtlasRegion(page, x, y, Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()), name));
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Error reading pack file: " + packFile.path(), e);
        }
    }

    /** The first region with the given name, or null. */
    public AtlasRegion findRegion(String name) {
        for (AtlasRegion region : regions) {
            if (region.name.equals(name)) return region;
        }
        return null;
    }

    /** Dispose: the stand-in holds no GPU memory, so only the regions are dropped. */
    public void dispose() {
        regions.clear();
    }
}
