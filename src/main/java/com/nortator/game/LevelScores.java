/*
 * Loads scores and per-level settings from a binary data file into two static arrays that other
 * code reads directly. The file holds a big-endian int count and that many single-byte scores.
 * These are followed by another int count and seven ints per level.
 */
package com.nortator.game;

import app.util.Helpers;
import app.Config;
import java.io.DataInputStream;

public final class LevelScores
{
    public static void load()
    {
        String fileName = Config.dataDir + "levelscore.bin";
        try (DataInputStream is = Helpers.openStream(fileName))
        {
            scores = new int[is.readInt()];
            for (int i = 0; i < scores.length; i++)
            {
                // Each byte is read as signed, so stored scores range from -128 to 127.
                scores[i] = is.readByte();
            }
            int levelCount = is.readInt();
            levels = new LevelInfo[levelCount];
            for (int i = 0; i < levelCount; i++)
            {
                LevelInfo levelInfo = new LevelInfo();
                // These reads must follow the file's field order exactly, which does not match the
                // star numbering; swapping any two lines shifts every later field.
                levelInfo.index = is.readInt();
                levelInfo.firstStarScore = is.readInt();
                levelInfo.goalScore = is.readInt();
                levelInfo.secondStarScore = is.readInt();
                levelInfo.timeLimit = is.readInt();
                levelInfo.thirdStarScore = is.readInt();
                levelInfo.barScale = is.readInt();
                levels[i] = levelInfo;
            }
        }
        catch (Exception e)
        {
            // Errors are only printed, and arrays assigned before the failure keep whatever they
            // already hold.
            e.printStackTrace();
        }
    }

    public static int[] scores;

    public static LevelInfo[] levels;
}
