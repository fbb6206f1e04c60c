/*
 * Loads effect files from the Android assets into an eight-stream pool and plays them by index or
 * by file name. load, then finishLoading, must run before any play, and assets must be set first
 * because loadAll opens every file through it. SoundEffects reuses newPool and loadAll for its
 * music pool.
 */
package app.sound;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.IOException;

/**
 * Sound effects, played by their index in the list given to load. Callers check the sound
 * setting first.
 */
public final class SoundPlayer {
    /** The app's assets, set by the host before the menu loads. */
    public static AssetManager assets;
    private static String[] files;
    private static SoundPool pool;
    private static int[] soundIds;

    /** Names the effect files; finishLoading loads them. */
    public static void load(String[] effectFiles) {
        files = effectFiles;
    }

    public static void finishLoading() {
        pool = newPool(8);
        soundIds = loadAll(pool, files);
    }

    /** Plays effect index once. */
    public static void play(int index) {
        pool.play(soundIds[index], 1.0f, 1.0f, 1, 0, 1.0f);
    }

    /** Plays the effect loaded from the file of that name. */
    public static void play(String fileName) {
        for (int i = 0; i < files.length; i++) {
            // Matches a slash followed by the name, so "hit.mp3" finds "sound/hit.mp3" but an
            // entry with no slash never matches; every matching entry plays.
            if (files[i].endsWith("/" + fileName)) {
                play(i);
            }
        }
    }

    static SoundPool newPool(int streams) {
        return new SoundPool.Builder()
                .setMaxStreams(streams)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
    }

    static int[] loadAll(SoundPool pool, String[] paths) {
        int[] ids = new int[paths.length];
        for (int i = 0; i < paths.length; i++) {
            try (AssetFileDescriptor file = assets.openFd(paths[i])) {
                ids[i] = pool.load(file, 1);
            } catch (IOException e) {
                // A missing file stops the whole load at once with an unchecked exception that
                // names the path.
                throw new RuntimeException("No sound file: " + paths[i], e);
            }
        }
        return ids;
    }
}
