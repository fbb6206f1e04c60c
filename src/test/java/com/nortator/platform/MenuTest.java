/*
 * Walks the front end by tapping the 800 x 480 screen and reading MenuScreen's state: 1 is the
 * main menu, 2 map select, 3 a map's level page, 7 the story and 8 the shop. Each test begins with
 * Play.start or Play.launch, so it sees a fresh install with only map 1 and level 0 open.
 */
package com.nortator.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.GameData;
import com.nortator.game.MenuScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The front end, tapped as a player does (MenuScreen states 1-8). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MenuTest {
    @Test
    public void startMapAndLevelTapOpenTheTappedLevel() {
        Play.start();
        Play.tap(680, 422);
        assertEquals(2, Play.menuState());
        Play.tap(140, 230);
        assertEquals(3, Play.menuState());
        // Level 0 is the only level open on a fresh install; 12 frames load it, and it opens in
        // state 3, the help.
        Play.tap(120, 110);
        Play.frames(12);
        assertTrue(Play.inLevel());
        assertEquals(0, GameData.level);
        assertEquals(3, Play.levelState());   // level 0 opens with the tutorial
    }

    @Test
    public void backButtonsLeadBackAndTheShopReturnsToItsPage() {
        Play.start();
        Play.tap(680, 422);
        Play.tap(140, 230);
        Play.tap(730, 440);                  // Shop
        assertEquals(8, Play.menuState());
        Play.tap(70, 440);                   // shop's Back
        assertEquals(3, Play.menuState());
        Play.tap(70, 440);                   // page's Back
        assertEquals(2, Play.menuState());
        Play.tap(60, 40);                    // map select's Back
        assertEquals(1, Play.menuState());
    }

    @Test
    public void lockedMapShowsItsMessageUntilTheNextTapAndLockedLevelDoesNothing() {
        Play.start();
        Play.tap(680, 422);
        // A locked map leaves the state at 2 and only shows a message; the next tap on the same
        // spot only hides it.
        Play.tap(400, 230);                  // map 2, locked
        assertEquals(2, Play.menuState());
        assertTrue(MenuScreen.instance.messageVisible);
        Play.tap(400, 230);
        assertFalse(MenuScreen.instance.messageVisible);
        assertEquals(2, Play.menuState());
        Play.tap(140, 230);
        // Level 2 is not open on a fresh install, so this tap neither loads a level nor leaves the
        // page.
        Play.tap(260, 110);                  // level 2, locked
        Play.frames(5);
        assertFalse(Play.inLevel());
        assertEquals(3, Play.menuState());
    }

    @Test
    public void twentyStarsOnMap2OpenMap3() {
        Play.launch();
        // Ten levels of map 2 at two stars each make 20 stars; they are set after launch but
        // before the start frames, so they are in place while the menu loads, and only unlocked[2]
        // opens.
        for (int level = 10; level < 20; level++) GameData.levelStats[level][0] = 2;
        Play.frames(Play.START_FRAMES);
        assertTrue(GameData.unlocked[2]);
        assertFalse(GameData.unlocked[1]);
    }

    @Test
    public void soundToggleFlipsTheSoundSetting() {
        Play.start();
        // Each tap flips soundEnabled, from its fresh value of true to false and then back.
        Play.tap(400, 422);
        assertFalse(GameData.soundEnabled);
        Play.tap(400, 422);
        assertTrue(GameData.soundEnabled);
    }

    @Test
    public void aboutOpensTheCreditsAndAnyTapClosesThem() {
        Play.start();
        Play.tap(120, 422);
        assertTrue(MenuScreen.instance.creditsShown);
        Play.tap(600, 100);
        assertFalse(MenuScreen.instance.creditsShown);
        assertEquals(1, Play.menuState());
    }

    @Test
    public void storySlidesItsPanelsInAndATapReturnsToMapSelect() {
        Play.start();
        Play.tap(680, 422);
        Play.tap(400, 440);                  // Story
        assertEquals(7, Play.menuState());
        // After 120 frames the slide step is expected at -1, and a tap anywhere then returns to
        // map select.
        Play.seconds(4);
        assertEquals(-1, MenuScreen.instance.slideStep);
        Play.tap(400, 240);
        assertEquals(2, Play.menuState());
    }
}
