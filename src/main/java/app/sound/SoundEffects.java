/*
 * Music player on a single-stream pool. load records file names and loop flags, and finishLoading
 * builds the pool and loads every track; only then may playMusic or stop run. playing holds the
 * current index, so stop does nothing when no track plays.
 */
package app.sound;

import android.media.SoundPool;

/**
 * Music: one track at a time, by its index in the list given to load; a track loops where its
 * flag says so. Callers check the sound setting first.
 */
public final class SoundEffects {
    private static String[] files;
    private static boolean[] looping;
    private static SoundPool pool;
    private static int[] soundIds;
    private static int stream;
    /** Index of the track playing, or -1. */
    public static int playing = -1;

    /** Names the track files and whether each loops; finishLoading loads them. */
    public static void load(String[] trackFiles, boolean[] loop) {
        files = trackFiles;
        looping = loop;
    }

    public static void finishLoading() {
        pool = SoundPlayer.newPool(1);
        soundIds = SoundPlayer.loadAll(pool, files);
    }

    /** Stops the track playing and starts another. */
    public static void playMusic(int track) {
        stop();
        // A loop argument of -1 repeats forever and 0 plays once; the returned stream id is kept
        // for stop.
        stream = pool.play(soundIds[track], 1.0f, 1.0f, 1, looping[track] ? -1 : 0, 1.0f);
        playing = track;
    }

    public static void stop() {
        if (playing != -1) {
            pool.stop(stream);
            playing = -1;
        }
    }
}
