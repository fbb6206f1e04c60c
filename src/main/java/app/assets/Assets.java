/*
 * Caches textures in a static map keyed by path: getTexture loads on first request and returns the
 * same Texture afterwards, and unload disposes it and drops the entry.
 */
package app.assets;

import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;

/**
 * Loose images by path, each loaded once and then shared.
 */
public final class Assets {
    private static final HashMap<String, Texture> textures = new HashMap<String, Texture>();

    public static Texture getTexture(String path) {
        load(path);
        return textures.get(path);
    }

    public static void load(String path) {
        // The key is the path exactly as given, so two spellings of one file load two textures.
        if (!textures.containsKey(path)) {
            textures.put(path, new Texture(FileResolver.resolve(path)));
        }
    }

    /** Frees a loaded image; the next load reads it again. */
    public static void unload(String path) {
        textures.remove(path).dispose();
    }
}
