/*
 * Holds the state of an on-screen aiming arrow, made of a fixed base image and a movable arrow
 * image placed around a center point. aimAt turns a target point into an angle in degrees measured
 * from the center, and it caps radius at maxRadius. draw then places the arrow. While the static
 * aiming flag is set, the arrow sits on the circle of that radius at that angle; otherwise it is
 * centered on the center point. The aiming flag is static, so every instance and Hero read and
 * write one shared value, and each constructor call clears it. Both textures must be assigned
 * before draw runs.
 */
package com.nortator.game;

import app.GameData;
import app.render.ClippingBatch;
import app.render.ImageRef;

/**
 * 瞄准箭头指示器类
 */
public final class AimIndicator {
    // 基础位置
    /** 瞄准基点X坐标 */
    public float baseX;
    /** 瞄准基点Y坐标 */
    public float baseY;
    /** 瞄准中心X坐标 */
    public float centerX;
    /** 瞄准中心Y坐标 */
    public float centerY;
    /** 瞄准半径 */
    public float radius;
    /** 隐藏箭头标志 */
    public boolean hidden;
    /** 最大半径 */
    public float maxRadius;

    /** 当前瞄准角度（角度制） */
    public float angle;
    /** 上一帧X坐标 */
    float lastX;
    /** 上一帧Y坐标 */
    float lastY;

    /** 瞄准中标志 */
    public static boolean aiming;

    /** 箭头基础纹理区域 */
    public ImageRef baseTexture;
    /** 箭头滑动纹理区域 */
    public ImageRef arrowTexture;

    /**
     * 构造函数，初始化瞄准指示器
     */
    public AimIndicator() {
        /** 基础X坐标初始 */
        baseX = 0;
        /** 基础Y坐标初始 */
        baseY = 0;
        /** 中心X坐标初始 */
        centerX = 0;
        /** 中心Y坐标初始 */
        centerY = 0;
        /** 半径初始 */
        radius = 0;
        /** 隐藏标志初始 */
        hidden = false;
        /** 最大半径初始 */
        maxRadius = 0;
        /** 角度初始（水平向左） */
        angle = -180;
        /** 上一帧X初始 */
        lastX = 0;
        /** 上一帧Y初始 */
        lastY = 0;
        /** 瞄准状态初始 */
        aiming = false;
    }

    /**
     * 设定目标坐标，计算瞄准角度
     *
     * @param targetX 目标X坐标
     * @param targetY 目标Y坐标
     */
    public final void aimAt(float targetX, float targetY) {
        // The cap is applied only when aimAt runs, so from this call on, radius is held to
        // maxRadius.
        if (radius > maxRadius) {
            radius = maxRadius;
        }
        // atan2 returns -π..π, so angle lies in -180..180 degrees. For example, a target 10 units
        // right and 10 units up gives 45, and a target straight left of the center gives 180. Hero
        // adds 180 to this value to get its own 0..360 heading.
        angle = (float) ((float) Math.atan2(targetY - centerY, targetX - centerX) * 180 / Math.PI);
    }

    /**
     * 渲染瞄准箭头
     *
     * @param batch 裁剪渲染批处理器
     */
    public final void draw(ClippingBatch batch) {
        // A reset request, or Hero's state 8, forces aiming off before anything is drawn, so the
        // arrow snaps back to the center within this same frame.
        if (GameData.resetAim || Hero.state == 8) {
            aiming = false;
        }
        batch.drawImage(baseTexture, baseX, baseY, 0);
        if (!aiming) {
            // Half the region size, taken with >> 1, centers the image on the point, and odd sizes
            // round down: a width of 31 gives an offset of 15.
            batch.drawImage(arrowTexture, centerX - (arrowTexture.region.getRegionWidth() >> 1), centerY - (arrowTexture.region.getRegionHeight() >> 1), 0);
        } else {
            // For example, angle 90 and radius 50 place the arrow at centerX, centerY + 50 before
            // the half-size centering offset is applied.
            float angleRad = (float) (angle * Math.PI / 180);
            float drawX = (float) (centerX + radius * Math.cos(angleRad));
            float drawY = (float) (centerY + radius * Math.sin(angleRad));
            batch.drawImage(arrowTexture, drawX - (arrowTexture.region.getRegionWidth() >> 1), drawY - (arrowTexture.region.getRegionHeight() >> 1), 0);
        }
    }
}
