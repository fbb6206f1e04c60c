/*
 * Keeps GameData's progress in the app's private "save" preferences. load must run first, because
 * it opens the store that saveLevels and saveStats write to. Tables and flag arrays are stored as
 * text by the write overloads, with rows joined by ';' and values by ','. The read overloads turn
 * that text back into arrays and fall back to the current GameData values when a key is absent.
 * The 1-D bestScores array goes through the same table format as a one-row table.
 */
package data.save;

import android.content.Context;
import android.content.SharedPreferences;

import app.GameData;

/**
 * Keeps the player's progress in the app's preferences: the levels (stars, unlocked levels and
 * maps) and the stats (best scores, coins, achievements, skill charges, the bought game).
 */
public final class SaveManager {
    /**
     * Null until load runs.
     */
    private static SharedPreferences prefs;

    /** Opens the store and reads what was saved into GameData; a fresh install keeps the defaults. */
    public static void load(Context context) {
        prefs = context.getSharedPreferences("save", Context.MODE_PRIVATE);
        GameData.levelStats = read("levelStats", GameData.levelStats);
        GameData.unlocked = read("unlocked", GameData.unlocked);
        // Wrapping bestScores as a one-row table lets the 2-D encoder serve it, and [0] takes the
        // row back out.
        GameData.bestScores = read("bestScores", new int[][]{GameData.bestScores})[0];
        GameData.achievementProgress = read("achievementProgress", GameData.achievementProgress);
        // The current value is the default, so a fresh install keeps GameData's starting numbers.
        GameData.totalScore = prefs.getInt("totalScore", GameData.totalScore);
        GameData.fireCharges = prefs.getInt("fireCharges", GameData.fireCharges);
        GameData.iceCharges = prefs.getInt("iceCharges", GameData.iceCharges);
        GameData.unlockedFeature = prefs.getBoolean("unlockedFeature", GameData.unlockedFeature);
    }

    public static void saveLevels() {
        // apply updates the preferences in memory at once and writes them to disk in the
        // background.
        prefs.edit()
                .putString("levelStats", write(GameData.levelStats))
                .putString("unlocked", write(GameData.unlocked))
                .apply();
    }

    public static void saveStats() {
        prefs.edit()
                .putString("bestScores", write(new int[][]{GameData.bestScores}))
                .putString("achievementProgress", write(GameData.achievementProgress))
                .putInt("totalScore", GameData.totalScore)
                .putInt("fireCharges", GameData.fireCharges)
                .putInt("iceCharges", GameData.iceCharges)
                .putBoolean("unlockedFeature", GameData.unlockedFeature)
                .apply();
    }

    /** Rows separated by ';', values by ','. */
    private static String write(int[][] table) {
        StringBuilder text = new StringBuilder();
        for (int[] row : table) {
            // A ';' goes before every row but the first; {{1,2},{3}} becomes "1,2;3".
            if (text.length() > 0) text.append(';');
            for (int i = 0; i < row.length; i++) {
                if (i > 0) text.append(',');
                text.append(row[i]);
            }
        }
        return text.toString();
    }

    private static String write(boolean[] flags) {
        int[] row = new int[flags.length];
        // Flags are stored as 1 or 0, so {true,false} becomes "1,0".
        for (int i = 0; i < flags.length; i++) row[i] = flags[i] ? 1 : 0;
        return write(new int[][]{row});
    }

    private static int[][] read(String key, int[][] defaults) {
        String text = prefs.getString(key, null);
        // An absent key returns the caller's defaults object itself, not a copy.
        if (text == null) return defaults;
        String[] rows = text.split(";");
        int[][] table = new int[rows.length][];
        for (int r = 0; r < rows.length; r++) {
            String[] values = rows[r].split(",");
            table[r] = new int[values.length];
            for (int i = 0; i < values.length; i++) table[r][i] = Integer.parseInt(values[i]);
        }
        return table;
    }

    private static boolean[] read(String key, boolean[] defaults) {
        // The default is one empty row, so an absent key shows up as length 0 and the caller's
        // defaults are returned.
        int[] row = read(key, new int[][]{new int[0]})[0];
        if (row.length == 0) return defaults;
        boolean[] flags = new boolean[row.length];
        // Any nonzero value reads back as true.
        for (int i = 0; i < row.length; i++) flags[i] = row[i] != 0;
        return flags;
    }
}
