package com.nortator.game;

/**
 * 关卡实体数据类
 */
public final class LevelEntry {
    /** 实体索引标识 */
    public int index;
    /** 实体X坐标 */
    public int posX;
    /** 实体Y坐标 */
    public int posY;
    /** 实体宽度 */
    public int sizeW;
    /** 实体高度 */
    public int sizeH;
}
