/*
 * Plays level 1 through the level screen's states as Play.levelState reads them: 0 while loading,
 * 1 in play, 2 paused, 3 help, 4 cleared and 5 game over. Play.hunt wins the level by putting the
 * dolphin on each live bird, and Play.dive loses it by keeping the dolphin out of reach until the
 * level ends below its pass score.
 */
package com.nortator.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.GameData;
import com.nortator.game.GameScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The level screen: loading, ready, play, pause, level clear and game over (GameScreen states). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LevelTest {
    /**
     * Every test starts in play state 1, which openLevel reaches by running two seconds past the
     * ready animation.
     */
    private static void openLevel1() {
        Play.openLevel(1);
        assertEquals(1, Play.levelState());
    }

    @Test
    public void levelClearedByPlayGivesStarsUnlocksTheNextAndShowsOnTheLevelPage() {
        openLevel1();
        // 42 seconds is 1260 frames of hunting, which the test expects to be enough to clear level
        // 1.
        Play.hunt(42);
        assertEquals(4, Play.levelState());
        assertTrue(GameData.score >= com.nortator.game.LevelScores.levels[1].goalScore);
        assertTrue(GameData.levelStats[1][0] >= 1);
        // Clearing level 1 sets the open flag of level 2, the same flag that other tests set by
        // hand.
        assertEquals(1, GameData.levelStats[2][1]);
        assertEquals(GameData.score, GameData.bestScores[1]);
        // Eight seconds let the clear panel finish before its Menu button is tapped; the 15 frames
        // that follow cover the menu's loading.
        Play.seconds(8);
        Play.tap(200, 418);                  // Menu
        Play.frames(15);
        assertEquals(3, Play.menuState());   // back on the page of level 1
    }

    @Test
    public void theJoystickSteersTheDolphin() {
        openLevel1();
        float x = GameScreen.instance.player.posX;
        // The stick is pressed at its centre, dragged 70 pixels right and held for 30 frames; the
        // dolphin must move more than 50 pixels right, and aiming must end when the finger lifts.
        Play.down(100, 380);                 // the stick's centre
        Play.drag(170, 380);                 // pushed right
        Play.seconds(1);
        assertTrue(com.nortator.game.AimIndicator.aiming);
        Play.up(170, 380);
        assertTrue(GameScreen.instance.player.posX > x + 50);
        assertFalse(com.nortator.game.AimIndicator.aiming);
    }

    @Test
    public void missingThePassScoreEndsInGameOverWhoseRetryRestarts() {
        openLevel1();
        // Diving keeps every bird out of reach, so 40 seconds end in state 5 and level 1 earns no
        // stars.
        Play.dive();
        Play.seconds(40);
        assertEquals(5, Play.levelState());
        assertEquals(0, GameData.levelStats[1][0]);
        Play.tap(530, 370);                  // Retry
        // Retry goes straight back to loading in state 0, and the ready animation has passed into
        // play within two seconds.
        assertEquals(0, Play.levelState());
        Play.seconds(2);
        assertEquals(1, Play.levelState());
    }

    @Test
    public void gameOverMenuLeavesToTheLevelPage() {
        openLevel1();
        Play.dive();
        Play.seconds(40);
        Play.tap(270, 370);
        Play.frames(15);
        assertEquals(3, Play.menuState());
    }

    @Test
    public void clearPanelReplayAndNextStartTheLevelsAgain() {
        openLevel1();
        Play.hunt(42);
        Play.seconds(8);
        Play.tap(400, 418);                  // Replay
        assertEquals(0, Play.levelState());
        assertEquals(1, GameData.level);
        assertEquals(0, GameData.score);
        Play.seconds(2);
        Play.hunt(42);
        Play.seconds(8);
        GameData.unlockedFeature = true;     // the full game, as a purchase sets it
        Play.tap(600, 418);                  // Next
        assertEquals(0, Play.levelState());
        assertEquals(2, GameData.level);
    }

    @Test
    public void pauseMenuHelpResumeAndBackToMenu() {
        openLevel1();
        Play.tap(765, 65);                   // pause
        assertEquals(2, Play.levelState());
        Play.tap(400, 265);                  // help
        assertEquals(3, Play.levelState());
        Play.tap(530, 418);                  // Next page
        // Next page moves the tutorial to page 1 before Close returns to the pause state.
        assertEquals(1, GameScreen.instance.teachPage);
        Play.tap(270, 418);                  // Close
        assertEquals(2, Play.levelState());
        Play.tap(400, 330);                  // resume
        assertEquals(1, Play.levelState());
        Play.tap(765, 65);
        Play.tap(400, 135);                  // back to the menu
        Play.frames(15);
        assertEquals(3, Play.menuState());
    }
}
