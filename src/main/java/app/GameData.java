/*
 * Keeps the game's cross-screen state as public static fields that screens read and write directly
 * every frame. Screen geometry is set through setScreenSize. Progress arrays are indexed by level
 * (0 to 29), map (0 to 2) or achievement (0 to 17). Per-run fields are cleared by resetLevel. The
 * menu flags and the level-panel flags are raised on touch, read through the small query methods,
 * and dropped together by clearPressed or clearTransition.
 */
package app;

import app.anim.AnimationPlayer;
import app.render.ImageRef;

/**
 * The game's shared state. Screens write and read it directly; SaveManager keeps the progress
 * part of it between runs.
 */
public final class GameData {
    // --- screen ---
    public static int screenWidth = 800;
    public static int screenHeight = 480;
    /** Screen centre: the origin of menu parts (offset), UI tints (uiOffset) and the UI camera. */
    public static int centerX = 400;
    public static int centerY = 240;
    /**
     * The three centre pairs start at half of 800 x 480 and stay equal to one another, because
     * setScreenSize writes all of them in one statement.
     */
    public static int offsetX = 400;
    public static int offsetY = 240;
    public static int uiOffsetX = 400;
    public static int uiOffsetY = 240;
    /** Layout pixels to screen pixels for scissor rectangles; the layout is the screen. */
    public static float clipScaleX = 1.0f;
    public static float clipScaleY = 1.0f;
    public static boolean italicFontEnabled = false;
    public static boolean boldFontEnabled = false;

    /** Sets the screen size and the centre every layout is drawn around. */
    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        // Integer halving, so an odd width such as 801 puts every centre x at 400.
        centerX = offsetX = uiOffsetX = width / 2;
        centerY = offsetY = uiOffsetY = height / 2;
    }

    // --- loading ---
    public static ImageRef[] loadingImages = new ImageRef[3];
    /** Step of the running loader, 0 to 100 (0 when none runs); the loading bar shows it. */
    public static int loadStep;

    // --- progress (saved) ---
    /** Per level: [0] stars, [1] unlocked (0/1). */
    public static int[][] levelStats = new int[30][2];
    /** Per map: open or locked. */
    public static boolean[] unlocked = new boolean[3];
    /**
     * Thirty entries, like levelStats, ten per map: level i belongs to map i / 10, which is how
     * the menu sums a map's stars over a block of ten.
     */
    public static int[] bestScores = new int[30];
    /** Coins: the scores of all cleared levels added up. */
    public static int totalScore;
    /** Per achievement: [0] counter, [1] unlocked (0/1). */
    public static int[][] achievementProgress = new int[18][2];
    /** Skill charges: fire is the super transform, ice the sea god. */
    public static int fireCharges;
    public static int iceCharges;
    /** The full game, bought through the host. */
    public static boolean unlockedFeature;
    public static boolean soundEnabled = true;

    // --- the level being played ---
    /** Current level, 0 to 29. */
    public static int level;
    public static int scheduleStart;
    public static int scheduleEnd;
    public static boolean scheduleFound;
    public static int score;
    /** Kills in the combo window; the bonus bar shows the count while the window is open. */
    public static int comboCount;
    public static int comboValue;
    /** The combo window is open; bonusTimer is its frames left, reloaded with 120 when it runs out. */
    public static boolean bonusCountdown;
    /**
     * resetLevel refills bonusTimer with the literal 120, not with bonusTimerMax, so changing
     * bonusTimerMax alone does not change the value a new run starts from.
     */
    public static int bonusTimer = 120;
    public static int bonusTimerMax = 120;
    /** A chain runs (the level clock stops); ropeReturning and ropeX/Y bring the camera back. */
    public static boolean ropeActive;
    public static boolean ropeReturning;
    public static float ropeX;
    public static float ropeY;
    public static boolean chainCollided;
    /** Frames the play update holds after a hit. */
    public static int hitPauseTimer;
    public static boolean hitPause;
    public static boolean gameFrozen;
    public static boolean frozen;
    public static boolean paused;
    public static boolean inputLocked;
    public static boolean resetAim;
    /** Gold was just collected: the score-bar pulse fades once. */
    public static boolean fadeOutActive;
    /** Tortoise hit: the hero's cooldown runs. */
    public static boolean timeFreezeActive;
    /** Bomb hit: the hero is stunned. */
    public static boolean jumpRequested;
    /** Vortex: the hero spins until launched. */
    public static boolean bonusReady;
    public static int cameraDelay;
    public static boolean showStars;
    public static boolean teachOpen;
    public static boolean timeBonusDone;
    /** Leaving a level: the menu opens on the page of that level. */
    public static boolean returnToStage;
    public static boolean showAchievementTip;
    public static String achievementTip = "";
    public static boolean fireBurst;
    public static boolean iceBurst;
    public static ImageRef frameImage;
    public static long fpsTime;
    public static int fpsValue;
    public static int frameCounter;

    // --- the world: x runs from leftBound to rightBound ---
    public static int leftBound = -1180;
    public static int rightBound = 1970;
    /** Left-moving enemies enter at the right edge, right-moving ones at the left edge. */
    public static int spawnLeftX = rightBound;
    /**
     * Both spawn edges are copied from the bounds when the class initialises, so moving leftBound
     * or rightBound later leaves them where they were.
     */
    public static int spawnRightX = leftBound;
    /** Reach of the hero for hits and pickups. */
    public static int touchRadius = 60;

    /** Clears what one run of a level gathered, before leaving, replaying or going on. */
    public static void resetLevel() {
        // Only the run's score, combo, chain and hero-effect fields are cleared; level, saved
        // progress, hitPause, gameFrozen, frozen, paused and the skill charges keep their values.
        score = 0;
        comboCount = 0;
        comboValue = 0;
        bonusCountdown = false;
        bonusTimer = 120;
        ropeActive = false;
        ropeReturning = false;
        ropeX = 0;
        ropeY = 0;
        hitPauseTimer = 0;
        timeFreezeActive = false;
        jumpRequested = false;
        bonusReady = false;
    }

    // --- menu buttons: pressed flags, the button animation, the lifted finger ---
    public static AnimationPlayer buttonAnim;
    public static boolean buttonAnimating;
    public static float buttonX;
    public static float buttonY;
    public static boolean tapReady;
    /**
     * Which button raises optionA, optionB or optionC depends on the menu state; the same flag can
     * mean a different part on each screen.
     */
    public static boolean optionA;
    public static boolean optionB;
    public static boolean optionC;
    public static boolean lockedNoticeShown;
    /** Finger y of the last two touch events (achievement scrolling). */
    public static float touchY;
    public static float lastTouchY;

    /** The back (or confirm) button. */
    public static boolean confirmPressed() {
        return optionC;
    }

    public static boolean cancelPressed() {
        return optionA;
    }

    public static boolean extraPressed() {
        return optionB;
    }

    /**
     * Also drops tapReady, so a new release is needed before tick acts on a raised flag again.
     */
    public static void clearPressed() {
        optionA = false;
        optionB = false;
        optionC = false;
        tapReady = false;
    }

    // --- level-screen panel buttons ---
    public static boolean transitioning;
    public static float transitionX;
    public static float transitionY;
    public static boolean touchArmed;
    public static boolean pressedBtn0;
    public static boolean pressedBtn1;
    public static boolean pressedBtn2;
    public static boolean pressedBtn3;

    /**
     * pressedBtn0 to pressedBtn3 are read only through these four queries, in the order start,
     * menu, next, back.
     */
    public static boolean isStartPressed() {
        return pressedBtn0;
    }

    public static boolean isMenuPressed() {
        return pressedBtn1;
    }

    public static boolean isNextPressed() {
        return pressedBtn2;
    }

    public static boolean isBackPressed() {
        return pressedBtn3;
    }

    /**
     * Drops all four panel flags and disarms touch; transitioning and its coordinates keep their
     * values.
     */
    public static void clearTransition() {
        pressedBtn0 = false;
        pressedBtn1 = false;
        pressedBtn2 = false;
        pressedBtn3 = false;
        touchArmed = false;
    }
}
