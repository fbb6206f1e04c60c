package com.nortator.game;

/**
 * 关卡实体数据类
 */
public final class LevelEntry {
    /** 所属关卡（从0开始） */
    public int level;
    /** 出现时间（秒） */
    public int time;
    /** 位置类型 */
    public int kind;
    /** 方向（0向左） */
    public int side;
    /** 敌人或道具类型 */
    public int type;
}
