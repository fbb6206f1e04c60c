/*
 * Checks what survives a relaunch. Play.start resets GameData to the values its class set, so
 * whatever is still present afterwards must have been loaded from what the game saved.
 */
package com.nortator.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.GameData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Progress kept between runs of the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SaveTest {
    @Test
    public void aClearedLevelIsStillThereWhenTheGameStartsAgain() {
        // Clears level 1 so that its stars, level 2's open flag, the best score and the total are
        // all written before the relaunch.
        Play.openLevel(1);
        Play.hunt(42);
        int stars = GameData.levelStats[1][0];
        int best = GameData.bestScores[1];
        int coins = GameData.totalScore;
        Play.start();                        // a new run: the game's state starts fresh
        Play.tap(680, 422);
        Play.tap(140, 230);                  // the page of map 1
        assertEquals(3, Play.menuState());
        assertEquals(stars, GameData.levelStats[1][0]);
        assertEquals(1, GameData.levelStats[2][1]);
        assertEquals(best, GameData.bestScores[1]);
        assertEquals(coins, GameData.totalScore);
    }

    @Test
    public void aFreshInstallHasOnlyLevel0AndMap1Open() {
        Play.start();
        for (int level = 0; level < 30; level++) {
            // Each of the 30 levels holds the pair of stars and open flag, with zero stars
            // everywhere and the flag set only for level 0.
            assertArrayEquals(new int[]{0, level == 0 ? 1 : 0}, GameData.levelStats[level]);
        }
        assertEquals(true, GameData.unlocked[0]);
        assertEquals(false, GameData.unlocked[1]);
        assertEquals(false, GameData.unlocked[2]);
    }
}
