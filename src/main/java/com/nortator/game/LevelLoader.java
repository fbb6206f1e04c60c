/*
 * Reads level.bin from levelDir into two static arrays. The file holds an int count followed by
 * that many signed bytes for levelCells, then an int count followed by five big-endian ints per
 * LevelEntry. The level number is stored minus one. Any exception is printed and then swallowed,
 * so an array allocated before the failure stays partly filled.
 */
package com.nortator.game;

import app.Config;
import app.util.Helpers;
import java.io.DataInputStream;

/**
 * 关卡数据加载器
 */
public final class LevelLoader {
    /** 关卡网格数据 */
    public static int[] levelCells;
    /** 关卡实体数据 */
    public static LevelEntry[] levelEntries;

    /**
     * 加载关卡数据
     */
    public static void loadLevel() {
        String path = Config.levelDir + "level.bin";
        try (DataInputStream input = Helpers.openStream(path)) {
            levelCells = new int[input.readInt()];
            for (int i = 0; i < levelCells.length; i++) {
                // readByte is signed, so a stored byte of 0xFF becomes -1.
                levelCells[i] = input.readByte();
            }
            int entityCount = input.readInt();
            levelEntries = new LevelEntry[entityCount];
            for (int i = 0; i < levelEntries.length; i++) {
                LevelEntry entry = new LevelEntry();
                entry.level = input.readInt() - 1;
                entry.time = input.readInt();
                entry.kind = input.readInt();
                entry.side = input.readInt();
                entry.type = input.readInt();
                levelEntries[i] = entry;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
