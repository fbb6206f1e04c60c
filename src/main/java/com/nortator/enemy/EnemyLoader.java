/*
 * Reads the enemy data file into two static arrays that callers read after load returns. The
 * stream holds a count followed by that many signed bytes, which are widened into patterns. A
 * second count follows, with that many records of int, int, float, int, int stored in order in
 * entries. Any exception is caught and printed. A failed read therefore leaves each array as it
 * was before, or allocated and only partly filled.
 */
package com.nortator.enemy;

import app.util.Helpers;
import app.Config;

import java.io.DataInputStream;

public final class EnemyLoader {
    public static EnemyRecord[] entries;
    public static int[] patterns;

    public static void load() {
    	
    	/*
         * Format of bin file
         *
         * int pattern count
         * byte patterns
         *
         * int record count
         * records (int, int, float, int, int)
         */
    	
        String fileName = Config.dataPath + "enemydate.bin";
        try (DataInputStream dis = Helpers.openStream(fileName)) {
            int numPatterns;

            numPatterns = dis.readInt();
            patterns = new int[numPatterns];

            for (int i = 0; i < patterns.length; i++) {
                patterns[i] = dis.readByte();
            }

            numPatterns = dis.readInt();
            entries = new EnemyRecord[numPatterns];
            for (int i = 0; i < entries.length; i++) {
                EnemyRecord entry = new EnemyRecord();

                entry.kind = dis.readInt();
                entry.lane = dis.readInt();
                // Speed is scaled on load, so 2.0 in the file becomes 3.0 here.
                entry.speed = dis.readFloat() * 1.5f;
                entry.delay = dis.readInt();
                entry.count = dis.readInt();
                entries[i] = entry;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
