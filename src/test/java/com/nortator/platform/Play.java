/*
 * Drives the game's Activity under Robolectric. launch finishes any earlier Activity, restores
 * GameData's statics, the level clock and the animation caches, resets the paid flag and builds a
 * new Activity. Every later step advances the main looper's clock by whole frames, and touches and
 * back keys go to that Activity through the shared static controller, so only one game runs at a
 * time. Readers at the bottom reach screen states, the level clock and played sounds through
 * static instances and reflection.
 */
package com.nortator.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.GameData;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.nortator.game.GameScreen;
import com.nortator.game.MenuScreen;
import com.nortator.game.LoadingScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the game the way a player does: frames pass, fingers touch the 800 x 480 screen. */
public final class Play {
    /**
     * Snapshot of every static GameData field, taken on the first restore and never handed out
     * itself, so each launch gets its own copies.
     */
    private static Map<Field, Object> freshGameData;
    /**
     * Null until the first launch, and replaced by each later one.
     */
    public static ActivityController<GameActivity> controller;

    /** Frames the start takes: the two logos, 41 frames each, then the menu's loading. */
    public static final int START_FRAMES = 82 + 15;

    /** Starts the game's Activity on a fresh install's game state and lets it show the logos and load the menu. */
    public static GameActivity start() {
        launch();
        frames(START_FRAMES);
        return controller.get();
    }

    /** Ends the game a test ran before, then creates, starts and resumes the Activity. */
    public static void launch() {
        // The earlier Activity is paused, stopped and destroyed before the shared state it used is
        // reset.
        if (controller != null) controller.pause().stop().destroy();
        restoreFreshGameData();
        // Every run starts unpaid; tests that buy set the flag after this.
        com.sdk.SdkCore.setPaid(false);
        // setup creates, starts and resumes the Activity and makes it visible in one call.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
    }

    /** Lets n frames run. */
    public static void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AndroidApplication.FRAME_MILLIS * n));
    }

    public static void seconds(double s) {
        // Converts at 30 frames a second and rounds to whole frames: seconds(2) is 60 frames and
        // seconds(1.0 / 30) is one.
        frames((int) Math.round(s * 30));
    }

    public static void down(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public static void drag(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public static void up(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A tap, then frames enough for a button's animation to end. */
    public static void tap(float x, float y) {
        // Down and up are one frame apart, and with the 10 frames after, each tap costs 11 frames
        // of game time.
        down(x, y);
        frames(1);
        up(x, y);
        frames(10);
    }

    public static void back() {
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and no meta keys are set; the event is
        // recycled once dispatch returns.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        controller.get().dispatchTouchEvent(event);
        event.recycle();
    }

    public static int menuState() {
        return MenuScreen.instance.state;
    }

    public static int levelState() {
        return ((GameScreen) LoadingScreen.instance.gameScreen).state;
    }

    public static boolean inLevel() {
        return LoadingScreen.instance.current == LoadingScreen.instance.gameScreen;
    }

    /** Takes the dolphin down to the sea floor, out of reach of everything the level sends. */
    public static void dive() {
        GameScreen.instance.player.posY = 900;
        frames(1);
    }

    /** A fresh game with the level open, started from its page and played past the ready animation. */
    public static void openLevel(int level) {
        start();
        GameData.levelStats[level][1] = 1;
        startLevel(level);
        seconds(2);
    }

    /** Main menu -> map select -> map 1 -> level index, and lets it load. */
    public static void startLevel(int level) {
        tap(680, 422);                       // Start
        tap(240, 230);                       // map 1
        // The map tapped is fixed, so the level only selects the slot on that page. Slots 0 to 4
        // form the top row at y 110, slots 5 to 9 the lower row at y 260, spaced 140 pixels apart
        // from x 120. Level 3 is tapped at (540, 110) and level 7 at (400, 260).
        int slot = level % 10;
        tap(120 + 140 * (slot % 5), slot < 5 ? 110 : 260);
        frames(15);
    }

    /** Frames pass while the dolphin keeps meeting the birds: it is put on the first one still flying. */
    public static void hunt(double seconds) {
        // Runs seconds * 30 frames and at least one for any positive argument, so hunt(1.0 / 30)
        // is a single frame; the dolphin is moved only in play state 1.
        for (int i = 0; i < seconds * 30; i++) {
            com.nortator.game.GameScreen screen = GameScreen.instance;
            if (screen.state == 1) {
                for (com.nortator.enemy.Enemy e : screen.scene.enemies) {
                    if (e != null && e.state == 0 && !e.killed && !e.offScreen) {
                        screen.player.posX = e.posX;
                        screen.player.posY = e.posY;
                        break;
                    }
                }
            }
            frames(1);
        }
    }

    /** Waits (in real time: billing runs on its own thread) until a running purchase is answered. */
    public static void purchaseAnswered() {
        // Sleeps 5 ms of real time and runs a frame while the Activity stays paused, up to 400
        // times or about two seconds of sleep, and returns quietly if no answer came.
        for (int i = 0; i < 400 && controller.get().isPaused(); i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            frames(1);
        }
    }

    /** The level clock: BattleScene's frame count, 30 a second. */
    public static int clock() {
        try {
            return clockField().getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field clockField() throws ReflectiveOperationException {
        // frameCount is a private static of BattleScene, so it is read and set through reflection
        // with a null target.
        Field clock = com.nortator.game.BattleScene.class.getDeclaredField("frameCount");
        clock.setAccessible(true);
        return clock;
    }

    /** How many sounds the effect player has started so far. */
    public static int effectsPlayed() {
        try {
            Field pool = app.sound.SoundPlayer.class.getDeclaredField("pool");
            pool.setAccessible(true);
            Field played = org.robolectric.shadows.ShadowSoundPool.class.getDeclaredField("playedSounds");
            played.setAccessible(true);
            // Robolectric's shadow of the SoundPool in SoundPlayer's static pool keeps a private
            // playedSounds list with an entry for each play call.
            return ((java.util.List<?>) played.get(shadowOf((android.media.SoundPool) pool.get(null)))).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** GameData's statics as the class first set them, the level clock at 0 and no sheet cached, as in a new process. */
    private static void restoreFreshGameData() {
        try {
            // The snapshot is taken once, before launch builds the first Activity, so it holds
            // GameData's values as its class set them.
            if (freshGameData == null) {
                freshGameData = new HashMap<>();
                for (Field f : GameData.class.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) freshGameData.put(f, copy(f.get(null)));
                }
            }
            // Each field gets a copy of the snapshot, never the snapshot itself, so a test's
            // writes into these int and boolean tables stay out of the next launch.
            for (Map.Entry<Field, Object> e : freshGameData.entrySet()) e.getKey().set(null, copy(e.getValue()));
            clockField().setInt(null, 0);
            for (java.util.Vector<?> cache : java.util.List.of(app.anim.AnimationPlayer.binPaths, app.anim.AnimationPlayer.binData,
                    app.anim.AnimationPlayer.binRefCounts, app.anim.AnimationPlayer.spriteKeys, app.anim.AnimationPlayer.sprites,
                    app.anim.AnimationPlayer.spriteRefCounts)) {
                cache.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object copy(Object value) {
        // Two-level int tables are copied row by row, so no row is shared with the snapshot. Other
        // arrays get a one-level clone whose object elements stay shared, and any other value is
        // returned as it is.
        if (value instanceof int[][]) {
            int[][] table = ((int[][]) value).clone();
            for (int i = 0; i < table.length; i++) table[i] = table[i].clone();
            return table;
        }
        if (value instanceof int[]) return ((int[]) value).clone();
        if (value instanceof boolean[]) return ((boolean[]) value).clone();
        if (value instanceof Object[]) return ((Object[]) value).clone();
        return value;
    }
}
