/*
 * Resolves every asset path against the app's internal files through libGDX, with no prefix added.
 */
package app.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Maps a path inside the assets to a file handle.
 */
public final class FileResolver {
    public static FileHandle resolve(String path) {
        return Gdx.files.internal(path);
    }
}
