/*
 * Runs the achievement list screen and the achievement unlock checks, reading and writing shared
 * state held in static fields of GameData. checkAchievements walks 18 achievements. Each is a row
 * of GameData.achievementProgress, where slot 1 is an unlocked flag and slot 0 a counter. On
 * unlock it sets the tip text and the tip flag and plays a sound. On the screen side, loadImages
 * fills the shared image array that draw and releaseImages index, the touch handlers set the
 * back-region state, update plays the button animation and hands control to MenuScreen, and
 * updateScroll turns finger movement into the list offset that draw applies. Row i of the progress
 * table, achievementTexts, rankNames and image i all describe the same achievement.
 */
package com.nortator.game;

import app.Config;
import app.GameData;
import app.render.ClippingBatch;
import app.render.ImageRef;
import app.util.Helpers;

/**
 * Mixes static members, callable without an instance, with instance members for loading, drawing
 * and scrolling. loadImages must run before draw or releaseImages, because both index the static
 * image array it allocates.
 */
public final class AchievementScreen {

    /**
     * Filled by loadImages with 25 regions. Indexes 0 to 17 are per-achievement icons, shown only
     * once unlocked. draw also uses index 18 at the top of the screen, 19 behind every row, 20 in
     * place of a locked icon, and 22 to 24 in the lower-left corner.
     */
    public static ImageRef[] achievementImages; // 成就图片
    // 放置各个成就解锁后弹出的提示文字
    static String[] achievementTexts = {"获得10颗星。", "获得20颗星。", "获得30颗星。", "获得40颗星。",
            "获得60颗星。", "任意关卡取得3颗星。", "单个场景获得全部30颗星。", "打败1个敌人。",
            "打败500个敌人。", "打败1000个敌人。", "开启城镇场景。", "开启雨林场景。",
            "打败BOSS", "任意技能数量达到99个", "关卡失败10次。", "关卡失败100次。",
            "跳跃1000次", "跳跃5000次。"};

    // 成就游戏图片释放
    public static void releaseImages() {
        // Needs loadImages to have run first, since reading length on a null array throws
        // NullPointerException. Each pass releases by the shared atlas name and then nulls the
        // slot.
        for (int i = 0; i < achievementImages.length; i++) {
            ImageRef.release("chengjiu");
            achievementImages[i] = null;
        }
    }

    // 触摸处理
    public static void onTapStart(float tx, float ty) {
        // Every new touch clears optionC first, so only a touch that lands in the back region
        // leaves it set. draw hides image 24 while optionC is true.
        GameData.optionC = false;
        // The back region is the 100 by 100 square at the lower left in these coordinates. With a
        // screen height of 480, a touch at (50, 400) qualifies because 50 < 100 and 400 > 380.
        if (tx < 100 && ty > GameData.screenHeight - 100) { // 点击返回
            // Starts the button animation at x 40, 49 below screenHeight. update advances it on
            // each later call.
            GameData.buttonX = 40;
            GameData.buttonY = GameData.screenHeight - 49;
            GameData.buttonAnimating = true;
            GameData.optionC = true;
        }
    }

    // 处理返回过渡与状态切换
    public static void update() {
        // Runs once per frame. While the animation plays it advances one step, and it acts only
        // when the last frame is reached.
        if (GameData.buttonAnimating) {
            GameData.buttonAnim.advance(0, 1);
            if (GameData.buttonAnim.isLastFrame()) {
                GameData.buttonAnimating = false;
                GameData.buttonAnim.reset();
                // Leaving the screen needs both a confirmed press and tapReady at the moment the
                // animation ends; otherwise the animation finishes and the screen stays. Setting
                // state 2 on MenuScreen's shared instance is the hand-off, and the pressed input
                // is cleared so the next state does not see it.
                if (GameData.confirmPressed() && GameData.tapReady) {
                    MenuScreen.instance.state = 2;
                    GameData.clearPressed();
                }
            }
        }
        // Runs after the animation block in the same call, so once the animation is idle any ready
        // tap is discarded here. A press on this screen therefore counts only through the
        // animation path above.
        if (!GameData.buttonAnimating && GameData.tapReady) {
            GameData.clearPressed();
        }
    }

    // 检测成就解锁
    public static void checkAchievements() {

        // 遍历所有成就
        for (int i = 0; i < 18; i++) {
            // Checks all 18 achievements in index order on each call. A row whose slot 1 is
            // already 1 is skipped, so an achievement never fires twice. More than one can unlock
            // in a single call, and then achievementTip ends with the text of the highest index,
            // since each unlock overwrites it.
            switch (i) {
                case 0:
                    // 获得10颗星
                    if (GameData.achievementProgress[i][1] == 0) {
                        // Star totals are rebuilt from levelStats over all 30 levels on each call,
                        // not accumulated. For example, 3+2+3 stars on three levels give 8, short
                        // of 10.
                        GameData.achievementProgress[i][0] = 0;
                        for (int j = 0; j < 30; j++) {
                            GameData.achievementProgress[i][0] += GameData.levelStats[j][0];
                        }
                        if (GameData.achievementProgress[i][0] >= 10) {
                            // Every unlock branch does the same three things: it marks the row,
                            // sets the tip flag and text, and plays sound 21 only when
                            // soundEnabled.
                            GameData.achievementProgress[i][1] = 1;
                            GameData.showAchievementTip = true;
                            GameData.achievementTip = achievementTexts[0];
                            if (GameData.soundEnabled) {
                                app.sound.SoundPlayer.play(21);
                            }
                        }
                    }
                    break;
                case 1:
                    // 获得20颗星
                    if (GameData.achievementProgress[i][1] == 0) {
                        GameData.achievementProgress[i][0] = 0;
                        for (int j = 0; j < 30; j++) {
                            GameData.achievementProgress[i][0] += GameData.levelStats[j][0];
                        }
                        if (GameData.achievementProgress[i][0] >= 20) {
                            GameData.achievementProgress[i][1] = 1;
                            GameData.showAchievementTip = true;
                            GameData.achievementTip = achievementTexts[1];
                            if (GameData.soundEnabled) {
                                app.sound.SoundPlayer.play(21);
                            }
                        }
                    }
                    break;
                case 2:
                    // 获得30颗星
                    if (GameData.achievementProgress[i][1] == 0) {
                        GameData.achievementProgress[i][0] = 0;
                        for (int j = 0; j < 30; j++) {
                            GameData.achievementProgress[i][0] += GameData.levelStats[j][0];
                        }
                        if (GameData.achievementProgress[i][0] >= 30) {
                            GameData.achievementProgress[i][1] = 1;
                            GameData.showAchievementTip = true;
                            GameData.achievementTip = achievementTexts[2];
                            if (GameData.soundEnabled) {
                                app.sound.SoundPlayer.play(21);
                            }
                        }
                    }
                    break;
                case 3:
                    // 获得40颗星
                    if (GameData.achievementProgress[i][1] == 0) {
                        GameData.achievementProgress[i][0] = 0;
                        for (int j = 0; j < 30; j++) {
                            GameData.achievementProgress[i][0] += GameData.levelStats[j][0];
                        }
                        if (GameData.achievementProgress[i][0] >= 40) {
                            GameData.achievementProgress[i][1] = 1;
                            GameData.showAchievementTip = true;
                            GameData.achievementTip = achievementTexts[3];
                            if (GameData.soundEnabled) {
                                app.sound.SoundPlayer.play(21);
                            }
                        }
                    }
                    break;
                case 4:
                    // 获得60颗星
                    if (GameData.achievementProgress[i][1] == 0) {
                        GameData.achievementProgress[i][0] = 0;
                        for (int j = 0; j < 30; j++) {
                            GameData.achievementProgress[i][0] += GameData.levelStats[j][0];
                        }
                        // 60 stars over 30 levels means an average of 2 per level, for example 20
                        // levels at 3 stars and 10 at none.
                        if (GameData.achievementProgress[i][0] >= 60) {
                            GameData.achievementProgress[i][1] = 1;
                            GameData.showAchievementTip = true;
                            GameData.achievementTip = achievementTexts[4];
                            if (GameData.soundEnabled) {
                                app.sound.SoundPlayer.play(21);
                            }
                        }
                    }
                    break;
                case 5:
                    // 任意关卡获得3颗星
                    if (GameData.achievementProgress[i][1] == 0) {
                        GameData.achievementProgress[i][0] = 0;
                        for (int j = 0; j < 30; j++) {
                            // Any single level with a star value of 3 or more sets the flag, and
                            // the loop does not stop at the first match.
                            if (GameData.levelStats[j][0] >= 3) {
                                GameData.achievementProgress[i][1] = 1;
                                GameData.showAchievementTip = true;
                                GameData.achievementTip = achievementTexts[5];
                                if (GameData.soundEnabled) {
                                    app.sound.SoundPlayer.play(21);
                                }
                            }
                        }
                    }
                    break;
                case 6:
                    // 单个场景获得30颗星
                    if (GameData.achievementProgress[i][1] == 0) {
                        // Levels are taken in three groups of ten (0-9, 10-19, 20-29), and the
                        // counter is reset before each group, so stars never carry across groups.
                        // The test runs inside the loop on the running sum. For example, if levels
                        // 10 to 19 hold 3 stars each, the second group reaches 30 at j = 19.
                        GameData.achievementProgress[i][0] = 0;
                        for (int j = 0; j < 10; j++) {
                            GameData.achievementProgress[i][0] += GameData.levelStats[j][0];
                            if (GameData.achievementProgress[i][0] == 30) {
                                GameData.achievementProgress[i][1] = 1;
                                GameData.showAchievementTip = true;
                                GameData.achievementTip = achievementTexts[6];
                                if (GameData.soundEnabled) {
                                    app.sound.SoundPlayer.play(21);
                                }
                            }
                        }
                        GameData.achievementProgress[i][0] = 0;
                        for (int j = 10; j < 20; j++) {
                            GameData.achievementProgress[i][0] += GameData.levelStats[j][0];
                            if (GameData.achievementProgress[i][0] == 30) {
                                GameData.achievementProgress[i][1] = 1;
                                GameData.showAchievementTip = true;
                                GameData.achievementTip = achievementTexts[6];
                                if (GameData.soundEnabled) {
                                    app.sound.SoundPlayer.play(21);
                                }
                            }
                        }
                        // Reset for the third group. After this loop the counter holds only the
                        // sum for levels 20 to 29.
                        GameData.achievementProgress[i][0] = 0;
                        for (int j = 20; j < 30; j++) {
                            GameData.achievementProgress[i][0] += GameData.levelStats[j][0];
                            if (GameData.achievementProgress[i][0] == 30) {
                                GameData.achievementProgress[i][1] = 1;
                                GameData.showAchievementTip = true;
                                GameData.achievementTip = achievementTexts[6];
                                if (GameData.soundEnabled) {
                                    app.sound.SoundPlayer.play(21);
                                }
                            }
                        }
                    }
                    break;
                // Cases 7 to 9, 12 and 14 to 17 only read slot 0, which this method never writes
                // for them, so those counts must be raised by other code before the call. Here any
                // count above 0 unlocks.
                case 7:
                    // 打败1个敌人
                    if (GameData.achievementProgress[i][1] == 0 && GameData.achievementProgress[i][0] > 0) {
                        GameData.achievementProgress[i][1] = 1;
                        GameData.showAchievementTip = true;
                        GameData.achievementTip = achievementTexts[7];
                        if (GameData.soundEnabled) {
                            app.sound.SoundPlayer.play(21);
                        }
                    }
                    break;
                // Uses >=, so exactly 500 unlocks. Case 9 likewise unlocks at exactly 1000.
                case 8:
                    // 打败500个敌人
                    if (GameData.achievementProgress[i][1] == 0 && GameData.achievementProgress[i][0] >= 500) {
                        GameData.achievementProgress[i][1] = 1;
                        GameData.showAchievementTip = true;
                        GameData.achievementTip = achievementTexts[8];
                        if (GameData.soundEnabled) {
                            app.sound.SoundPlayer.play(21);
                        }
                    }
                    break;
                case 9:
                    // 打败1000个敌人
                    if (GameData.achievementProgress[i][1] == 0 && GameData.achievementProgress[i][0] >= 1000) {
                        GameData.achievementProgress[i][1] = 1;
                        GameData.showAchievementTip = true;
                        GameData.achievementTip = achievementTexts[9];
                        if (GameData.soundEnabled) {
                            app.sound.SoundPlayer.play(21);
                        }
                    }
                    break;
                // Driven by the unlocked flags rather than a counter: index 1 here and index 2 in
                // case 11.
                case 10:
                    // 解锁城镇场景
                    if (GameData.achievementProgress[i][1] == 0 && GameData.unlocked[1]) {
                        GameData.achievementProgress[i][1] = 1;
                        GameData.showAchievementTip = true;
                        GameData.achievementTip = achievementTexts[10];
                        if (GameData.soundEnabled) {
                            app.sound.SoundPlayer.play(21);
                        }
                    }
                    break;
                case 11:
                    // 解锁雨林场景
                    if (GameData.achievementProgress[i][1] == 0 && GameData.unlocked[2]) {
                        GameData.achievementProgress[i][1] = 1;
                        GameData.showAchievementTip = true;
                        GameData.achievementTip = achievementTexts[11];
                        if (GameData.soundEnabled) {
                            app.sound.SoundPlayer.play(21);
                        }
                    }
                    break;
                case 12:
                    // 打败BOSS
                    if (GameData.achievementProgress[i][1] == 0 && GameData.achievementProgress[i][0] > 0) {
                        GameData.achievementProgress[i][1] = 1;
                        GameData.showAchievementTip = true;
                        GameData.achievementTip = achievementTexts[12];
                        if (GameData.soundEnabled) {
                            app.sound.SoundPlayer.play(21);
                        }
                    }
                    break;
                // Either charge count must exceed 99, so 99 is not enough and 100 of either one
                // unlocks.
                case 13:
                    // 任意技能数量超过99
                    if (GameData.achievementProgress[i][1] == 0 && (GameData.iceCharges > 99 || GameData.fireCharges > 99)) {
                        GameData.achievementProgress[i][1] = 1;
                        GameData.showAchievementTip = true;
                        GameData.achievementTip = achievementTexts[13];
                        if (GameData.soundEnabled) {
                            app.sound.SoundPlayer.play(21);
                        }
                    }
                    break;
                // Uses a strict >, so the counter must reach 11 to unlock. By the same rule, case
                // 15 needs 101, case 16 needs 1001 and case 17 needs 5001.
                case 14:
                    // 关卡失败10次
                    if (GameData.achievementProgress[i][1] == 0 && GameData.achievementProgress[i][0] > 10) {
                        GameData.achievementProgress[i][1] = 1;
                        GameData.showAchievementTip = true;
                        GameData.achievementTip = achievementTexts[14];
                        if (GameData.soundEnabled) {
                            app.sound.SoundPlayer.play(21);
                        }
                    }
                    break;
                case 15:
                    // 关卡失败100次
                    if (GameData.achievementProgress[i][1] == 0 && GameData.achievementProgress[i][0] > 100) {
                        GameData.achievementProgress[i][1] = 1;
                        GameData.showAchievementTip = true;
                        GameData.achievementTip = achievementTexts[15];
                        if (GameData.soundEnabled) {
                            app.sound.SoundPlayer.play(21);
                        }
                    }
                    break;
                case 16:
                    // 跳跃1000次
                    if (GameData.achievementProgress[i][1] == 0 && GameData.achievementProgress[i][0] > 1000) {
                        GameData.achievementProgress[i][1] = 1;
                        GameData.showAchievementTip = true;
                        GameData.achievementTip = achievementTexts[16];
                        if (GameData.soundEnabled) {
                            app.sound.SoundPlayer.play(21);
                        }
                    }
                    break;
                case 17:
                    // 跳跃5000次
                    if (GameData.achievementProgress[i][1] == 0 && GameData.achievementProgress[i][0] > 5000) {
                        GameData.achievementProgress[i][1] = 1;
                        GameData.showAchievementTip = true;
                        GameData.achievementTip = achievementTexts[17];
                        if (GameData.soundEnabled) {
                            app.sound.SoundPlayer.play(21);
                        }
                    }
                    break;
                // Not reached, as i runs only from 0 to 17.
                default:
                    break;
            }
        }
    }

    /**
     * A title for each achievement index, drawn on a row only after that row's unlocked flag is
     * set.
     */
    String[] rankNames = {
            "星散", "星斗", "繁星", "星罗",
            "星聚", "明星", "星神", "勇气",
            "无畏", "神勇", "城镇", "雨林",
            "胜利", "完美", "可惜", "遗憾",
            "跳跃", "飞腾"
    }; // 成就称号

    /**
     * Set to 218 and 100 by loadImages, the same numbers draw uses as the x and first-row y of the
     * panels.
     */
    int panelX, panelY;

    // 加载图片
    public final void loadImages() {
        // Allocating here replaces any earlier array. Region names run from achievement1 to
        // achievement25 and are stored one index lower, so achievement1 lands at index 0.
        achievementImages = new ImageRef[25];
        for (int i = 1; i <= achievementImages.length; i++) {
            achievementImages[i - 1] = Helpers.loadRegion(Config.imageAtlas, "achievement" + i, "chengjiu");
        }
        panelX = 218;
        panelY = 100;
    }

    /**
     * scrollOffset changes only in updateScroll and shifts every drawn row. dragY keeps the last y
     * seen by onTouchMove.
     */
    float dragY, scrollOffset; // 存储滑动的偏移量

    public final void onTouchMove(float touchX, float touchY) { // 触摸滑动
        dragY = touchY;
        // Uses the same lower-left region as onTapStart. While a drag stays inside it, optionC is
        // held true and sound 15 plays on every move event, not just once.
        if (touchX < 100 && touchY > GameData.screenHeight - 100) {
            GameData.optionC = true;
            if (GameData.soundEnabled) {
                app.sound.SoundPlayer.play(15);
            }
        }
    }

    public final void draw(ClippingBatch batch) { // 游戏类绘图
        // Drawing order matters: the background first, then the rows inside the clip, then the
        // corner images on top after the clip is widened back to the full screen.
        batch.drawImage(MenuScreen.instance.backgroundTexture, 0, 0, 0);
        batch.drawImage(achievementImages[18], 341, 10, 0);
        // Clips the rows to a band that starts at y 67 and is 346 tall, so any part of a row
        // scrolled outside it is cut off.
        batch.setClip(0, 67, GameData.screenWidth, 346);
        for (int i = 0; i < 18; i++) {
            // Rows are 100 apart. Images move down as i grows and add scrollOffset, while the font
            // calls below subtract both i * 100 and scrollOffset from screenHeight, so the two
            // coordinate systems run in opposite directions yet move together. With scrollOffset
            // 0, the panel for i = 2 sits at y 300.
            batch.drawImage(achievementImages[19], 218, i * 100 + 100 + scrollOffset, 0);
            if (GameData.achievementProgress[i][1] == 0) {
                batch.drawImage(achievementImages[20], 270, i * 100 + 145 + scrollOffset, 3);
            } else {
                batch.drawImage(achievementImages[i], 270, i * 100 + 145 + scrollOffset, 3);
                MenuScreen.ziFont.c();
                MenuScreen.ziFont.draw(batch, rankNames[i], 410, GameData.screenHeight - 103 - i * 100 - scrollOffset);
            }
            // The description is drawn on every row, locked or not, wrapped at a width of 160.
            MenuScreen.shuomingFont.drawWrapped(batch, achievementTexts[i], 370, GameData.screenHeight - 135 - i * 100 - scrollOffset, 160);
        }
        // Restores a full-screen clip so the corner images that follow are not cut by the row
        // band.
        batch.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
        batch.drawImage(achievementImages[23], 17, GameData.screenHeight - 42, 0);
        batch.drawImage(achievementImages[22], 13, GameData.screenHeight - 77, 0);
        // Hidden while optionC is true, which touches in the lower-left region set.
        if (!GameData.optionC) {
            batch.drawImage(achievementImages[24], 0, GameData.screenHeight - 86, 0);
        }
    }

    // 更新滑动偏移量
    public final void updateScroll() {
        // Each call applies the whole difference between touchY and lastTouchY, so it should run
        // once per movement sample. For example, touchY 300 after 320 gives a difference of -20
        // and raises scrollOffset by 20.
        scrollOffset -= GameData.touchY - GameData.lastTouchY;
        // At -1540 the last row's panel sits at y 260 (17 * 100 + 100 - 1540), still inside the
        // clip band that runs from 67 to 413.
        if (scrollOffset < -1540) {
            scrollOffset = -1540;
        }
        // At 80 the first panel sits at y 180, leaving a gap above it inside the band.
        if (scrollOffset > 80) {
            scrollOffset = 80;
        }
    }
}
