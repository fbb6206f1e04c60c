/*
 * Simulates and draws the player character once per frame. update runs a state machine on the
 * static state field. In states 0 and 1 the hero glides along its angle while speed ramps up or
 * down. In states 2 and 3 it rotates 10 degrees a frame toward the opposite of the aim arrow's
 * angle. In states 5 and 6 it integrates velX/velY under gravity, state 7 coasts briefly after
 * landing, state 8 plays the hero5 animation, and state 9 charges and then launches at a random
 * angle. render picks an animation from pose and mirrors it from angle. The two skills are carried
 * through casting, skillActive and zoomActive by startSkill, update and render. load builds every
 * animation, so it must run before render, update, startSkill or dispose.
 */
package com.nortator.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import app.Config;
import app.GameData;
import app.anim.AnimationPlayer;
import app.util.Helpers;
import app.render.ClippingBatch;
import app.render.ImageRef;
import app.sound.SoundPlayer;
import com.nortator.game.GameScreen;
import com.nortator.game.GameStage;

/**
 * 英雄角色类
 */
public final class Hero {
    /** 英雄移动方向（1=朝右，2=朝左） */
    public int facing;
    /** 动作类型1 */
    private final int kindOne;
    /** 动作类型2 */
    private final int kindTwo;
    /** 当前动画帧 */
    public static int frame;

    /** 造型0动画 */
    private AnimationPlayer heroAnim1;
    /** 转身动画（状态2） */
    private AnimationPlayer heroAnim2;
    /** 转身动画（状态3） */
    private AnimationPlayer heroAnim3;
    /** 跳跃动画 */
    private AnimationPlayer heroAnim4;
    /** 特殊动画 */
    private AnimationPlayer heroAnim5;
    /** 爆炸效果 */
    private AnimationPlayer explodeAnim;
    /** 临时帧交换 */
    private AnimationPlayer swapSprite;
    /** 角度交换 */
    private int swapAngle;

    /** 当前动作状态 */
    public static int state;
    /** 状态：待机 */
    public final int stateIdle;
    /** 状态：行走（朝右） */
    public final int stateWalk;
    /** 状态：转身左 */
    public final int stateTurnLeft;
    /** 状态：转身右 */
    public final int stateTurnRight;
    /** 状态：跳跃上升 */
    public final int stateJumpUp;
    /** 状态：下落 */
    public final int stateFall;
    /** 状态：着地 */
    public final int stateLand;
    /** 状态：充能 */
    public final int stateCharge;

    /** 当前造型编号（对应不同动画） */
    public int pose;
    /** 当前移动速度 */
    public float speed;
    /** 角色X坐标 */
    public float posX;
    /** 角色Y坐标 */
    public float posY;
    /** 地面Y坐标 */
    float groundY;
    /** 上一帧Y坐标 */
    float prevY;
    /** 发射速度 */
    public float launchSpeed;
    /** X方向速度 */
    public float velX;
    /** Y方向速度 */
    public float velY;

    /** 加速度 */
    private final float accel;
    /** 最大速度 */
    private final float maxSpeed;
    /** 减速度 */
    private final float brakeRate;
    /** 减速阻力 */
    private final float decel;
    /** 转向速度 */
    private final float turnStep;
    /** 重力 */
    private final float gravity;
    /** 快速下落重力 */
    private final float fastGravity;
    /** 阻力系数 */
    private final float dragStep;
    /** 最大弹射次数 */
    private final int maxRounds;

    /** 着地半径 */
    private final float landingRadius;
    /** 着地计时器 */
    public int landTimer;
    /** 瞄准计时器 */
    private int aimTimer;
    /** 充能值 */
    private int chargeValue;
    /** 技能冷却时间 */
    public float cooldown;

    /** 技能是否激活 */
    public boolean skillActive;
    /** 技能持续时间 */
    public int skillTimer;
    /** 缩放效果是否激活 */
    public boolean zoomActive;
    /** 缩放效果持续时间 */
    public int zoomTimer;
    /** 技能施放中 */
    public boolean casting;
    /** 待触发技能类型 */
    public int pendingSkill;

    /** 缩放比例 */
    public float scale;
    /** 缩放进度 */
    public float zoomProgress;

    /** 多技能效果X坐标（水技能4个效果） */
    public float[] skillX;
    /** 多技能效果Y坐标 */
    public float[] skillY;
    /** 水技能动画（4个方向） */
    private AnimationPlayer[] waterSkillAnims;

    /** 目标角度 */
    float targetAngle;
    /** 反向角度 */
    float oppositeAngle;
    /** 动画帧切换间隔 */
    int animSpeed;
    /** 计时器 */
    int tick;
    /** 当前角度 */
    public float angle;
    /** 技能角度数组（4个） */
    int[] skillAngles;
    /** 弧度制角度 */
    public float radians;
    /** 最大帧限制 */
    public int frameLimit;

    /** 粒子效果 */
    ParticleEffect weatherEffect;
    /** 小地图中的X坐标 */
    float hudX;
    /** 小地图中的Y坐标 */
    float hudY;
    /** 关联的瞄准箭头 */
    AimIndicator aimArrow;
    /** 技能中心X */
    public float anchorX;
    /** 技能中心Y */
    public float anchorY;
    /** 状态标志 */
    public boolean active;

    /**
     * 构造英雄对象
     *
     * @param aim 瞄准箭头指示器
     */
    public Hero(AimIndicator aim) {
        /** 动作类型1 */
        kindOne = 1;
        /** 动作类型2 */
        kindTwo = 2;
        /** 移动方向：朝右 */
        facing = 1;
        /** 状态：待机 */
        stateIdle = 0;
        /** 状态：行走 */
        stateWalk = 1;
        /** 状态：转身左 */
        stateTurnLeft = 2;
        /** 状态：转身右 */
        stateTurnRight = 3;
        /** 状态：跳跃上升 */
        stateJumpUp = 5;
        /** 状态：下落 */
        stateFall = 6;
        /** 状态：着地 */
        stateLand = 7;
        /** 状态：充能 */
        stateCharge = 9;
        /** 初始造型编号 */
        pose = 0;
        /** 初始速度 */
        speed = 0;
        /** 初始X坐标 */
        posX = 400;
        /** 初始Y坐标 */
        posY = 300;
        /** 地面Y坐标（初始） */
        groundY = 0;
        /** 上一帧Y坐标 */
        prevY = 0;
        /** 发射速度 */
        launchSpeed = 0;
        /** X方向速度 */
        velX = 0;
        /** Y方向速度 */
        velY = 0;
        /** 加速度 */
        accel = 0.2f;
        /** 最大速度 */
        maxSpeed = 20;
        /** 减速度 */
        brakeRate = 10.0f;
        /** 减速阻力 */
        decel = 0.2f;
        /** 转向速度 */
        turnStep = 0.3f;
        /** 重力 */
        gravity = 1;
        /** 快速下落重力 */
        fastGravity = 1.2f;
        /** 阻力系数 */
        dragStep = 0.1f;
        /** 最大弹射次数 */
        maxRounds = 10;
        /** 着地半径 */
        landingRadius = 6;
        /** 着地计时器初始 */
        landTimer = 0;
        /** 瞄准计时器初始 */
        aimTimer = 60;
        /** 充能初始 */
        chargeValue = 0;
        /** 冷却时间初始 */
        cooldown = 40;
        /** 技能未激活 */
        skillActive = false;
        /** 技能持续时间初始 */
        skillTimer = 60;
        /** 缩放未激活 */
        zoomActive = false;
        /** 缩放持续时间初始 */
        zoomTimer = 750;
        /** 未在施放技能 */
        casting = false;
        /** 无待触发技能 */
        pendingSkill = -1;
        /** 缩放比例初始 */
        scale = 1;
        /** 缩放进度初始 */
        zoomProgress = 0;

        /** 水技能效果X坐标 */
        skillX = new float[4];
        /** 水技能效果Y坐标 */
        skillY = new float[4];
        /** 水技能动画 */
        waterSkillAnims = new AnimationPlayer[4];

        /** 目标角度初始 */
        targetAngle = 0;
        /** 反向角度初始 */
        oppositeAngle = 0;
        /** 计时器初始 */
        tick = 0;
        /** 角度初始 */
        angle = 0;
        /** 技能角度 */
        skillAngles = new int[4];
        /** 弧度制角度初始 */
        radians = 0;
        /** 最大帧限制初始 */
        frameLimit = 0;
        /** HUD地图X坐标 */
        hudX = 0;
        /** HUD地图Y坐标 */
        hudY = 0;

        /** 瞄准箭头 */
        aimArrow = aim;
    }

    /**
     * 限制英雄坐标在地图边界内（X: -1180~1970, Y最大960）
     */
    private void clampPosition() {
        // Y has only an upper bound here. Low Y values are handled in update instead, where a
        // grounded hero with posY below 260 is launched upward.
        if (posY >= 960) {
            posY = 960;
        }
        // X is held to a fixed range that does not depend on GameData.leftBound/rightBound, which
        // renderHud uses.
        if (posX <= -1180) {
            posX = -1180;
        } else if (posX >= 1970) {
            posX = 1970;
        }
    }

    /**
     * 释放资源
     */
    public final void dispose() {
        // Every player released here is created in load. Calling dispose before load throws a
        // NullPointerException at the first null field.
        heroAnim1.dispose();
        heroAnim2.dispose();
        heroAnim3.dispose();
        heroAnim4.dispose();
        heroAnim5.dispose();
        explodeAnim.dispose();
        for (int i = 0; i < 4; i++) {
            waterSkillAnims[i].dispose();
        }
    }

    /**
     * 启动技能
     *
     * @param skillIndex 技能索引（0=水技能，1=缩放技能）
     */
    public final void startSkill(int skillIndex) {
        // Both animations restart on each cast. explodeAnim is stepped once right away, and update
        // then keeps playing it for as long as casting stays true.
        heroAnim5.reset();
        explodeAnim.reset();
        explodeAnim.advance(0, 1);
        // Any index other than 0 is treated as the zoom skill, so both 1 and 5 set pendingSkill to
        // 1.
        if (skillIndex == 0) {
            // 水技能
            skillX[0] = posX;
            skillY[0] = posY;
            pendingSkill = 0;
            casting = true;
            // The four water effects start a quarter turn apart. update adds 5 degrees to each per
            // frame and uses these angles to place the effects around anchorX.
            skillAngles[0] = 0;
            skillAngles[1] = 90;
            skillAngles[2] = 180;
            skillAngles[3] = 270;
        } else {
            // 缩放技能
            skillX[0] = posX;
            skillY[0] = posY;
            pendingSkill = 1;
            casting = true;
        }
    }

    /**
     * 渲染英雄
     *
     * @param batch 裁剪渲染批处理器
     */
    public final void render(ClippingBatch batch) {
        // While casting, a 1600×960 black rectangle is drawn centered on the cast point, since 800
        // and 480 are half its size. The color is then set back to white so later draws are not
        // tinted black.
        if (casting) {
            batch.setColor(0, 0, 0, 1);
            batch.fillRect(skillX[0] - 800, skillY[0] - 480, 1600, 960);
            batch.setColor(1, 1, 1, 1);
            // The explosion is drawn only until it reaches its last frame. The hero5 cast
            // animation is drawn every frame at the current zoom scale.
            if (!explodeAnim.isLastFrame()) {
                explodeAnim.drawAt(batch, skillX[0], skillY[0]);
            }
            heroAnim5.drawTransformed(batch, skillX[0], skillY[0], false, 0, scale, scale);
        } else {
            if (skillActive) {
                // 按角度大小排序水技能（降序）
                for (int j = 0; j < waterSkillAnims.length; j++) {
                    for (int k = j; k < waterSkillAnims.length; k++) {
                        if (skillAngles[j] < skillAngles[k]) {
                            swapAngle = skillAngles[j];
                            skillAngles[j] = skillAngles[k];
                            skillAngles[k] = swapAngle;
                            swapSprite = waterSkillAnims[j];
                            waterSkillAnims[j] = waterSkillAnims[k];
                            waterSkillAnims[k] = swapSprite;
                        }
                    }
                }
                // Each of the four effects is drawn at 1.5× scale at its own slot position.
                for (int m = 0; m < 4; m++) {
                    waterSkillAnims[m].drawTransformed(batch, skillX[m], skillY[m], false, 0, 1.5f, 1.5f);
                }
            } else {
                // Pose 0 to 3 select hero1 to hero4, pose 8 selects hero5, and pose 9 draws frame
                // 20 of hero5 rotated by chargeValue. Any other pose draws nothing.
                switch (pose) {
                    case 0:
                        // Angles in 0..90 or 270..360 count as facing right, and the frame is
                        // drawn rotated by angle itself. Any other angle, including a negative
                        // one, draws the frame mirrored with a negative x scale and rotated by 180
                        // + angle, so 135 is drawn mirrored at 315. The facing value written here
                        // is what update reads when it straightens the angle.
                        if (angle <= 90 && angle >= 0 || angle >= 270 && angle <= 360) {
                            heroAnim1.getFrame(frame).drawRotated(batch, posX, posY, angle, scale, scale);
                            facing = 1;
                        } else {
                            heroAnim1.getFrame(frame).drawRotated(batch, posX, posY, 180 + angle, -scale, scale);
                            facing = 2;
                        }
                        break;
                    case 1:
                        if (angle <= 90 && angle >= 0 || angle >= 270 && angle <= 360) {
                            heroAnim2.getFrame(frame).drawRotated(batch, posX, posY, angle, scale, scale);
                            facing = 1;
                        } else {
                            heroAnim2.getFrame(frame).drawRotated(batch, posX, posY, 180 + angle, -scale, scale);
                            facing = 2;
                        }
                        break;
                    case 2:
                        if (angle <= 90 && angle >= 0 || angle >= 270 && angle <= 360) {
                            heroAnim3.getFrame(frame).drawRotated(batch, posX, posY, angle, scale, scale);
                            facing = 1;
                        } else {
                            heroAnim3.getFrame(frame).drawRotated(batch, posX, posY, 180 + angle, -scale, scale);
                            facing = 2;
                        }
                        break;
                    case 3:
                        if (angle <= 90 && angle >= 0 || angle >= 270 && angle <= 360) {
                            heroAnim4.getFrame(frame).drawRotated(batch, posX, posY, angle, scale, scale);
                            facing = 1;
                        } else {
                            heroAnim4.getFrame(frame).drawRotated(batch, posX, posY, 180 + angle, -scale, scale);
                            facing = 2;
                        }
                        break;
                    case 8:
                        if (angle <= 90 && angle >= 0 || angle >= 270 && angle <= 360) {
                            // Unlike the frame-based poses, hero5 is mirrored through
                            // drawTransformed's flip flag, and it is drawn with no rotation.
                            heroAnim5.drawTransformed(batch, posX, posY, false, 0, scale, scale);
                            facing = 1;
                        } else {
                            heroAnim5.drawTransformed(batch, posX, posY, true, 0, scale, scale);
                            facing = 2;
                        }
                        break;
                    case 9:
                        // In state 9, chargeValue grows by 50 every frame, so this frame spins 50
                        // degrees per update.
                        heroAnim5.getFrame(20).drawRotated(batch, posX, posY, chargeValue, scale, scale);
                        break;
                }
            }
        }
    }

    /**
     * 渲染HUD中的地图指示器
     *
     * @param batch 裁剪渲染批处理器
     * @param indicator 指示器纹理
     */
    public final void renderHud(ClippingBatch batch, ImageRef indicator) {
        // X maps the leftBound..rightBound span onto 134..268. For example, with bounds -1000 and
        // 2000 and posX 500, the result is 134 + 1500 × 134 / 3000 = 201. The division is done in
        // float, so equal bounds yield an infinite or NaN position rather than an exception.
        int mapWidth = GameData.rightBound - GameData.leftBound;
        hudX = 134 + ((posX - GameData.leftBound) * 134 / mapWidth);
        // Y maps posY -560..1040 onto 0..82 and is then capped at 70, with no lower cap. posY 300
        // gives 860 × 82 / 1600 ≈ 44.1, and posY 960 gives about 77.9, which is capped to 70.
        hudY = 0 + ((posY + 560) * 82 / 1600);
        if (hudY > 70) {
            hudY = 70;
        }
        batch.drawImage(indicator, hudX, hudY, 0);
    }

    /**
     * 重置英雄数据
     */
    public final void reset() {
        // Puts the hero back into the same state load sets up, without recreating animations or
        // the particle effect. Unlike load, it also clears the shared AimIndicator.aiming flag.
        facing = 1;
        state = 0;
        pose = 0;
        speed = 0;
        posX = 400;
        posY = 300;
        frame = 0;
        launchSpeed = 0;
        velX = 0;
        velY = 0;
        groundY = 0;
        prevY = 0;
        aimTimer = 60;
        chargeValue = 0;
        cooldown = 40;

        pendingSkill = -1;
        casting = false;
        skillActive = false;
        zoomActive = false;
        for (int n = 0; n < 4; n++) {
            skillX[n] = 0;
            skillY[n] = 0;
        }
        anchorX = 0;
        anchorY = 0;
        zoomProgress = 0;
        zoomTimer = 750;
        scale = 1;
        tick = 0;
        angle = 0;
        landTimer = 0;
        active = false;
        AimIndicator.aiming = false;

        // 设置相机跟随
        GameApp.instance.camera.position.x = posX;
        // Camera Y is screenHeight minus posY, so hero Y and camera Y run in opposite directions.
        // With a screenHeight of 480, posY 300 puts the camera at 180.
        GameApp.instance.camera.position.y = GameData.screenHeight - posY;
    }

    /**
     * 加载英雄资源
     */
    public final void load() {
        // Animations are created here rather than in the constructor, so every drawing and
        // updating method depends on load having run first.
        heroAnim1 = new AnimationPlayer(Config.heroDir + "hero1", "hero");
        heroAnim2 = new AnimationPlayer(Config.heroDir + "hero2", "hero");
        heroAnim3 = new AnimationPlayer(Config.heroDir + "hero3", "hero");
        heroAnim4 = new AnimationPlayer(Config.heroDir + "hero4", "hero");
        heroAnim5 = new AnimationPlayer(Config.heroDir + "hero5", "hero");
        explodeAnim = new AnimationPlayer(Config.heroDir + "explode", "skill-tx");

        // Four separate players are built from the same asset so that each water effect can
        // advance and be drawn independently.
        for (int i = 0; i < 4; i++) {
            waterSkillAnims[i] = new AnimationPlayer(Config.heroDir + "waterskill", "skill1");
        }

        facing = 1;
        state = 0;
        pose = 0;
        speed = 0;
        posX = 400;
        posY = 300;
        frame = 0;
        launchSpeed = 0;
        velX = 0;
        velY = 0;
        groundY = 0;
        prevY = 0;
        aimTimer = 60;
        chargeValue = 0;
        cooldown = 40;
        pendingSkill = -1;
        casting = false;
        skillActive = false;
        zoomActive = false;

        for (int i = 0; i < 4; i++) {
            skillX[i] = 0;
            skillY[i] = 0;
        }

        anchorX = 0;
        anchorY = 0;
        zoomProgress = 0;
        zoomTimer = 750;
        scale = 1;
        tick = 0;
        angle = 0;
        landTimer = 0;
        active = false;

        // The libGDX ParticleEffect is loaded from an effect file, and its images are looked up in
        // effectDir itself.
        weatherEffect = new ParticleEffect();
        weatherEffect.load(Gdx.files.internal(Config.effectDir + "watherEffect02"), Gdx.files.internal(Config.effectDir));
        weatherEffect.c();
        weatherEffect.a();

        // 设置相机跟随
        GameApp.instance.camera.position.x = posX;
        GameApp.instance.camera.position.y = GameData.screenHeight - posY;
    }

    /**
     * 更新英雄状态（每帧调用）
     */
    public final void update() {
        // While time freeze is active, cooldown counts down from 40. When it goes below zero, the
        // freeze ends, cooldown returns to 40, and angle is straightened to 0 unless the player is
        // aiming.
        if (GameData.timeFreezeActive) {
            cooldown--;
            if (cooldown < 0) {
                GameData.timeFreezeActive = false;
                cooldown = 40;
                if (!AimIndicator.aiming) {
                    angle = 0;
                }
            }
            // Speed is floored at 0 and then lowered by 0.4. A stopped hero therefore leaves this
            // block with speed -0.4, before the per-state ramps below run.
            if (speed <= 0) {
                speed = 0;
            }
            speed -= 0.4f;
        }

        // 状态机处理
        switch (state) {
            // State 8 shows pose 8 and steps hero5 once per frame. At its last frame the hero
            // returns to idle and jumpRequested is cleared. The break leaves the outer switch, so
            // no steering, motion or frame counting runs while state is 8.
            case 8: // 跳
                switch (state) {
                    case 8:
                        pose = 8;
                        heroAnim5.advance(1, 1);
                        if (heroAnim5.isLastFrame()) {
                            state = 0;
                            GameData.jumpRequested = false;
                        }
                        break;

                    default:
                        break;
                }
                break;
            case 9: // 充能
                // aimTimer starts at 60 and goes below zero on the 61st charging frame, which is
                // when the launch happens.
                chargeValue += 50;
                aimTimer--;
                if (aimTimer < 0) {
                    GameData.bonusReady = false;
                    int randomAngle = 0;
                    // randomAngle starts at 0, so at least one draw is always made. Drawing
                    // repeats while the angle is strictly inside 45..135 or 215..315, or equals 0,
                    // which leaves only angles near the horizontal.
                    while (randomAngle > 45 && randomAngle < 135 || randomAngle > 215 && randomAngle < 315 || randomAngle == 0) {
                        randomAngle = Helpers.randomInt(0, 360);
                    }
                    aimTimer = 60;
                    angle = randomAngle;
                    // Angles strictly between 0 and 180 start rising; any other angle, 180
                    // included, starts falling. The launch runs along angle + 180 at speed 40.
                    // Angle 30, for example, gives 210 degrees, velX ≈ -34.64 and velY = -20, so
                    // the rise lasts about 20 frames.
                    if (angle > 0 && angle < 180) {
                        state = stateJumpUp;
                    } else {
                        state = stateFall;
                    }
                    float radians = (float) ((angle + 180) * Math.PI / 180);
                    launchSpeed = 40;
                    velX = (float) (launchSpeed * Math.cos(radians));
                    velY = (float) (launchSpeed * Math.sin(radians));
                    frame = 0;
                }
                break;
            default:
                // This branch covers every state other than 8 and 9. Aim tracking and ground
                // launching are skipped in the airborne and landing states 5, 6 and 7.
                if (state != stateJumpUp && state != stateFall && state != stateLand) {
                    if (AimIndicator.aiming) {
                        // The arrow angle lies in -180..180, so oppositeAngle lies in 0..360, the
                        // same range the hero's own angle uses. An arrow at -90 gives a target of
                        // 90.
                        targetAngle = aimArrow.angle;
                        oppositeAngle = targetAngle + 180;
                    }
                    if (AimIndicator.aiming) {
                        if (state != stateTurnLeft || state != stateTurnLeft) {
                            state = stateIdle;
                        }
                        // Within 10 degrees of the target, angle snaps onto it. Otherwise it steps
                        // 10 degrees the shorter way around. With angle 350 and target 20, the
                        // difference of 330 makes it rise to 360, then wrap to 10, then reach 20.
                        if (angle > oppositeAngle - 10 && angle < oppositeAngle + 10) {
                            angle = oppositeAngle;
                        } else if (angle > oppositeAngle) {
                            if (angle - oppositeAngle < 180) {
                                angle -= 10;
                                // The turn state is chosen from the half of the circle the new
                                // angle lands in and the direction of rotation. States 2 and 3
                                // play hero2 or hero3 in the motion switch below.
                                if (angle >= 0 && angle <= 90 || angle >= 270 && angle <= 360) {
                                    if (state != stateTurnLeft || state != stateTurnLeft && Math.abs(angle - oppositeAngle) > 40) {
                                        state = stateTurnRight;
                                    }
                                } else if (state != stateTurnLeft || state != stateTurnLeft && Math.abs(angle - oppositeAngle) > 40) {
                                    state = stateTurnLeft;
                                }
                            } else {
                                angle += 10;
                                if (angle > 360) {
                                    angle -= 360;
                                }
                                if (angle >= 0 && angle <= 90 || angle >= 270 && angle <= 360) {
                                    if (state != stateTurnLeft || state != stateTurnLeft && Math.abs(angle - oppositeAngle) > 40) {
                                        state = stateTurnLeft;
                                    }
                                } else if (state != stateTurnLeft || state != stateTurnLeft && Math.abs(angle - oppositeAngle) > 40) {
                                    state = stateTurnRight;
                                }
                            }
                        } else if (angle < oppositeAngle) {
                            if (oppositeAngle - angle < 180) {
                                angle += 10;
                                if (angle >= 0 && angle <= 90 || angle >= 270 && angle <= 360) {
                                    if (state != stateTurnLeft || state != stateTurnLeft && Math.abs(angle - oppositeAngle) > 40) {
                                        state = stateTurnLeft;
                                    }
                                } else if (state != stateTurnLeft || state != stateTurnLeft && Math.abs(angle - oppositeAngle) > 40) {
                                    state = stateTurnRight;
                                }
                            } else {
                                angle -= 10;
                                if (angle < 0) {
                                    angle += 360;
                                }
                                if (angle >= 0 && angle <= 90 || angle >= 270 && angle <= 360) {
                                    if (state != stateTurnLeft || state != stateTurnLeft && Math.abs(angle - oppositeAngle) > 40) {
                                        state = stateTurnRight;
                                    }
                                } else if (state != stateTurnLeft || state != stateTurnLeft && Math.abs(angle - oppositeAngle) > 40) {
                                    state = stateTurnLeft;
                                }
                            }
                        }
                    } else {
                        // When not aiming, an idle hero switches to walking, which slows it down.
                        // The target is still tracked so that oppositeAngle is current as soon as
                        // aiming starts.
                        if (state == stateIdle) {
                            state = stateWalk;
                        }
                        targetAngle = aimArrow.angle;
                        oppositeAngle = targetAngle + 180;
                    }
                    // A grounded hero whose posY is below 260 is launched. Sound 3 plays,
                    // achievement counters 16 and 17 increase only while their [1] slot is 0, and
                    // effect 2 is added at height 260. The launch speed is current speed plus 6,
                    // so a speed of 20 launches at 26.
                    if (posY < 260) {
                        if (GameData.soundEnabled) {
                            SoundPlayer.play(3);
                        }
                        if (GameData.achievementProgress[16][1] == 0) {
                            GameData.achievementProgress[16][0]++;
                        }
                        if (GameData.achievementProgress[17][1] == 0) {
                            GameData.achievementProgress[17][0]++;
                        }
                        GameScreen.instance.scene.addEffect(2, posX, 260);
                        float radians = (float) ((angle + 180) * Math.PI / 180);
                        state = stateJumpUp;
                        launchSpeed = speed + 6;
                        velX = (float) (launchSpeed * Math.cos(radians));
                        velY = (float) (launchSpeed * Math.sin(radians));
                        frame = 0;
                    }
                }
                // A jump request takes effect only when posY is at least 300. Otherwise the state
                // chosen by the steering above moves the hero in this same frame.
                if (GameData.jumpRequested && posY >= 300) {
                    state = 8;
                    if (GameData.soundEnabled) {
                        SoundPlayer.play(18);
                    }
                    heroAnim5.reset();
                } else {
                        // This writes the radians field rather than the locals of the same name
                        // used for launches. Motion runs along angle + 180, so angle 0 gives π,
                        // and posX falls by speed each frame.
                        radians = (float) ((angle + 180) * Math.PI / 180);
                    switch (state) {
                            case 0:
                            // Idle accelerates by 0.2 per frame up to 20, so starting from 0 it
                            // reaches full speed in 100 frames.
                            speed += 0.2f;
                            if (speed >= 20) {
                                speed = 20;
                            }
                            posX = (float) (posX + speed * Math.cos(radians));
                            posY = (float) (posY + speed * Math.sin(radians));
                            clampPosition();
                            // frameLimit 20 lets frame cycle through 0..20 in the counter below.
                            frameLimit = 20;
                            pose = 0;
                            if (frame > 20) {
                                frame = 0;
                            }
                            break;
                            case 1:
                            // Walking slows by 0.3 per frame and stops at 0, so a hero at 20 comes
                            // to rest in about 67 frames.
                            speed -= 0.3f;
                            if (speed <= 0) {
                                speed = 0;
                            }
                            posX = (float) (posX + speed * Math.cos(radians));
                            posY = (float) (posY + speed * Math.sin(radians));
                            clampPosition();
                            frameLimit = 20;
                            pose = 0;
                            if (frame > 20) {
                                frame = 0;
                            }
                            break;
                            case 2:
                            // The turn states speed up like idle, play frames 0..35 of hero2 or
                            // hero3, and return to idle once frame passes 35.
                            frameLimit = 36;
                            speed += 0.2f;
                            if (speed >= 20) {
                                speed = 20;
                            }
                            posX = (float) (posX + speed * Math.cos(radians));
                            posY = (float) (posY + speed * Math.sin(radians));
                            clampPosition();
                            if (frame > 35) {
                                state = 0;
                                frame = 0;
                            }
                            pose = 1;
                            break;
                            case 3:
                            frameLimit = 36;
                            speed += 0.2f;
                            if (speed >= 20) {
                                speed = 20;
                            }
                            posX = (float) (posX + speed * Math.cos(radians));
                            posY = (float) (posY + speed * Math.sin(radians));
                            clampPosition();
                            if (frame > 35) {
                                state = 0;
                                frame = 0;
                            }
                            pose = 2;
                            break;
                            case 5:
                            frameLimit = 19;
                            // Rising adds 1 to velY each frame. Once velY reaches 0 or more, the
                            // hero switches to falling with velY reset to 0. Otherwise the hero
                            // moves, and angle follows the velocity, with 180 added to negative
                            // results to keep it in 0..180.
                            velY += 1;
                            if (velY >= 0) {
                                state = stateFall;
                                velY = 0;
                            } else {
                                posX += velX;
                                posY += velY;
                                clampPosition();
                                angle = (float) ((float) Math.atan2(velY, velX) * 180 / Math.PI);
                                    if (angle < 0) {
                                        angle += 180;
                                    }
                                pose = 3;
                            }
                            break;
                            case 6:
                            frameLimit = 19;
                            // Falling uses the stronger 1.2 per-frame gravity. Adding 180 to atan2
                            // keeps angle in 0..360.
                            velY += 1.2f;
                            posX += velX;
                            posY += velY;
                            clampPosition();
                            angle = (float) ((float) Math.atan2(velY, velX) * 180 / Math.PI);
                            angle += 180;
                            pose = 3;
                            // Landing is detected once posY passes 260, but posY is not snapped to
                            // a ground line. Effect 1 is added at height 300, and the hero goes to
                            // the landing state, or straight to idle while aiming.
                            if (posY > 260) {
                                if (GameData.soundEnabled) {
                                    SoundPlayer.play(4);
                                }
                                GameScreen.instance.scene.addEffect(1, posX, 300);
                                if (!AimIndicator.aiming) {
                                        state = stateLand;
                                    } else {
                                        state = stateIdle;
                                    }
                                frame = 0;
                            }
                            break;
                            case 7:
                            // landTimer reaches 11 on the 11th frame and ends the landing.
                            // Meanwhile speed drains by 0.2 per frame, and X moves at twice the
                            // speed of Y.
                            frameLimit = 20;
                            pose = 0;
                            landTimer++;
                            if (landTimer > 10) {
                                state = stateIdle;
                                landTimer = 0;
                            }
                            speed -= 0.2f;
                            if (speed <= 0) {
                                speed = 0;
                            }
                            posX = (float) (posX + 2 * speed * Math.cos(radians));
                            posY = (float) (posY + speed * Math.sin(radians));
                            clampPosition();
                            if (frame > 20) {
                                frame = 0;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Lower animSpeed means faster animation: speeds 0..4 give 3, 5..10 give 2, and 10
                // or more give 1, with exactly 10 ending at 1. A speed between 4 and 5, such as
                // 4.6, or a negative speed keeps the previous animSpeed. Turning states always use
                // 1 and airborne states always use 5.
                if (speed >= 0 && speed <= 4) {
                    animSpeed = 3;
                } else if (speed >= 5 && speed <= 10) {
                    animSpeed = 2;
                }
                if (speed >= 10) {
                    animSpeed = 1;
                }
                if (state == 2 || state == 3) {
                    animSpeed = 1;
                }
                if (state == 5 || state == 6) {
                    animSpeed = 5;
                }
                // tick wraps after 1000. frame advances once every animSpeed ticks and wraps to 0
                // past frameLimit.
                tick++;
                if (tick > 1000) {
                    tick = 0;
                }
                if (tick % animSpeed == 0) {
                    frame++;
                    if (frame > frameLimit) {
                        frame = 0;
                    }
                }
                // On the ground and not aiming, angle relaxes toward the horizontal for the
                // current facing. Facing right, it snaps to 0 within 15 degrees; otherwise it
                // moves by 5 per frame, so 40 goes 35, 30, 25, 20, 15 and then snaps to 0. Facing
                // left, it snaps to 180 within 15 degrees. The breaks below only leave the outer
                // switch early.
                if (state != 5 && state != 6 && state != 7 && (!AimIndicator.aiming && angle != 0 || !AimIndicator.aiming && angle != 180)) {
                    if (facing == 1) {
                        if (angle <= 15 && angle >= 0 || angle <= 360 && angle > 345) {
                            angle = 0;
                        } else if (angle > 0 && angle <= 90) {
                            angle -= 5;
                            angle = Math.abs(angle);
                        } else if (angle >= 270 && angle <= 360) {
                            angle += 5;
                        }
                    }
                    if (facing == 2) {
                        if (angle > 165 && angle < 195) {
                            angle = 180;
                            break;
                        }
                        if (angle > 90 && angle < 180) {
                            angle += 5;
                            break;
                        }
                        if (angle > 180 && angle < 270) {
                            angle -= 5;
                            angle = Math.abs(angle);
                        }
                    }
                }
                break;
        }
        /** 技能处理分支 */
        if (casting) {
            // While casting, the explosion plays until its last frame. The skill itself fires once
            // hero5 reaches its final frame.
            if (!explodeAnim.isLastFrame()) {
                explodeAnim.play();
            }
            heroAnim5.advance(0, 1);
            if (heroAnim5.isLastFrame()) {
                if (pendingSkill == 0) {
                    if (GameData.soundEnabled) {
                        SoundPlayer.play(19);
                    }
                    // 激活技能并重置场景对象
                    skillActive = true;
                    pendingSkill = -1;
                    // Every non-null enemy sprite gets frameIndex -1 and a reset; null slots are
                    // skipped.
                    for (int i = 0; i < GameScreen.instance.scene.enemySprites.length; i++) {
                        if (GameScreen.instance.scene.enemySprites[i] != null) {
                            GameScreen.instance.scene.enemySprites[i].frameIndex = -1;
                            GameScreen.instance.scene.enemySprites[i].reset();
                        }
                    }
                } else if (pendingSkill == 1) {
                    // 激活缩放效果
                    zoomActive = true;
                    pendingSkill = -1;
                }
                casting = false;
                // anchorX takes the hero's X at the moment the cast ends, while anchorY comes from
                // skillY[0], which startSkill set at the start of the cast.
                anchorX = posX;
                anchorY = skillY[0];
            }
        } else if (skillActive) {
            // skillTimer counts down from 60, so the water effect lasts 61 frames, and the timer
            // is restored to 60 for the next cast.
            skillTimer--;
            if (skillTimer < 0) {
                pendingSkill = -1;
                skillActive = false;
                skillTimer = 60;
            } else {
                for (int i = 0; i < 4; i++) {
                    waterSkillAnims[i].advance(0, 1);
                    // Each angle gains 5 degrees per frame and jumps back to 0 once it passes 360,
                    // so the sequence runs 355, 360, 0.
                    skillAngles[i] += 5;
                    if (skillAngles[i] > 360) {
                        skillAngles[i] = 0;
                    }
                }
                // Each effect sits on an ellipse with a horizontal radius of 200 around anchorX
                // and a vertical swing of ±10 around a fixed Y of 80; anchorY is not used. Angle
                // 90 puts an effect at (anchorX, 90).
                float radians0 = (float) (skillAngles[0] * Math.PI / 180);
                skillY[0] = (float) (80 + 10 * Math.sin(radians0));
                skillX[0] = (float) (anchorX + 200 * Math.cos(radians0));
                float radians1 = (float) (skillAngles[1] * Math.PI / 180);
                skillY[1] = (float) (80 + 10 * Math.sin(radians1));
                skillX[1] = (float) (anchorX + 200 * Math.cos(radians1));
                float radians2 = (float) (skillAngles[2] * Math.PI / 180);
                skillY[2] = (float) (80 + 10 * Math.sin(radians2));
                skillX[2] = (float) (anchorX + 200 * Math.cos(radians2));
                float radians3 = (float) (skillAngles[3] * Math.PI / 180);
                skillY[3] = (float) (80 + 10 * Math.sin(radians3));
                skillX[3] = (float) (anchorX + 200 * Math.cos(radians3));
            }
        } else if (zoomActive) {
            // Scale grows by 0.1 per frame, except at progress 5–6 and 10–12, where it drops by
            // 0.2 to make a stutter. The sequence runs 1.1 to 1.4, down to 1.0, up to 1.3, down to
            // about 0.7, and then up to the cap of 2 at around progress 25.
            zoomProgress += 1;
            if (zoomProgress >= 5 && zoomProgress < 7 || zoomProgress >= 10 && zoomProgress < 13) {
                scale += -0.2f;
            } else {
                scale += 0.1f;
            }
            // While scale is held at 2, cameraDelay is set to 120 on every frame.
            if (scale >= 2) {
                scale = 2;
                GameData.cameraDelay = 120;
            }
            // zoomTimer counts down from 750, so the zoom lasts 751 frames. Afterwards scale,
            // progress and timer are restored, and cameraDelay is set to 50.
            zoomTimer--;
            if (zoomTimer < 0) {
                zoomActive = false;
                scale = 1;
                zoomProgress = 0;
                zoomTimer = 750;
                GameData.cameraDelay = 50;
            }
        }
    }
}
