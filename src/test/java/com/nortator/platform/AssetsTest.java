/*
 * Checks the packed assets in three ways. One test walks through every menu page and into a level
 * while System.err is captured, and fails if any "Exception" text was printed. Another loads the
 * game and checks the sizes and sample values of the enemy, level-entry and score tables. The last
 * checks that an AnimationPlayer switched to another action plays a full loop of action 0 in the
 * same ticks as a fresh player, and that a SpriteSheet can be disposed right after it is built.
 */
package com.nortator.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.GameData;
import app.anim.AnimationPlayer;
import app.anim.SpriteSheet;
import com.nortator.enemy.EnemyLoader;
import com.nortator.game.LevelLoader;
import com.nortator.game.LevelScores;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The packed assets: every screen opens on them, and the data tables hold what the levels need. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class AssetsTest {
    @Test
    public void everyScreenOpensWithNoFileMissing() {
        // Everything printed to System.err goes into this buffer, and the final assertion shows it
        // as its message.
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream console = System.err;
        System.setErr(new PrintStream(errors, true));
        try {
            Play.launch();
            // Unlocking maps 1 and 2 lets all three map pages open.
            GameData.unlocked[1] = GameData.unlocked[2] = true;
            Play.frames(Play.START_FRAMES);
            Play.tap(680, 422);              // map select
            Play.tap(740, 40);               // achievements
            Play.tap(50, 430);
            Play.tap(400, 440);              // story
            Play.seconds(4);
            Play.tap(400, 240);
            for (int map = 0; map < 3; map++) {
                // The map buttons sit at x 140, 400 and 660; each opens menu state 3 plus its
                // index, and the tap at (70, 440) leaves it.
                Play.tap(140 + 260 * map, 230);
                assertEquals(3 + map, Play.menuState());
                Play.tap(70, 440);
            }
            Play.tap(140, 230);
            Play.tap(730, 440);              // shop
            assertEquals(8, Play.menuState());
            Play.tap(70, 440);
            // Opens level 0, waits 15 frames for loading and taps to start play.
            Play.tap(120, 110);              // level 0 through loading to play
            Play.frames(15);
            Play.tap(270, 418);
            Play.seconds(2);
            assertEquals(1, Play.levelState());
        } finally {
            // Restored in finally, so later tests print normally even when an assertion fails.
            System.setErr(console);
        }
        // Checked after the stream is restored, so a failure message reaches the real console.
        assertFalse(errors.toString(), errors.toString().contains("Exception"));
    }

    @Test
    public void dataTablesHoldEveryLevelAndEnemyType() {
        Play.start();
        assertEquals(38, EnemyLoader.entries.length);
        assertEquals(4.5f, EnemyLoader.entries[0].speed, 0.001f);   // stored 3.0, scaled by 1.5
        assertEquals(100, EnemyLoader.entries[0].delay);
        assertEquals(300, EnemyLoader.entries[25].count);
        // The 2935 entries cover every level; entry 2801 already belongs to level 29, the last.
        assertEquals(2935, LevelLoader.levelEntries.length);
        assertEquals(0, LevelLoader.levelEntries[0].level);
        assertEquals(2, LevelLoader.levelEntries[0].time);
        assertEquals(29, LevelLoader.levelEntries[2801].level);
        // Thirty levels, indexed 0 to 29.
        assertEquals(30, LevelScores.levels.length);
        assertEquals(70, LevelScores.levels[0].timeLimit);
        assertEquals(40, LevelScores.levels[1].timeLimit);
        assertEquals(320, LevelScores.levels[1].goalScore);
        // 960 is three times the goal score of 320.
        assertEquals(960, LevelScores.levels[1].thirdStarScore);
    }

    @Test
    public void aPlayerSwitchedToAnotherActionPlaysItsRepeatsAndAnUnreadSheetStillDisposes() {
        Play.start();
        AnimationPlayer fresh = new AnimationPlayer(app.Config.animDir + "enemy5", "enemy5");
        // Built from the same files as fresh, so any difference comes only from the earlier
        // advance.
        AnimationPlayer switched = new AnimationPlayer(app.Config.animDir + "enemy5", "enemy5");
        switched.advance(1, 2);              // two loops of action 1 asked for, one tick played
        // Equal counts mean that switching to action 0 drops the progress made on action 1.
        assertEquals(ticksToFinish(fresh), ticksToFinish(switched));
        // Built with false and null and disposed at once; the call must not throw.
        new SpriteSheet("anim/none.bin", false, null).dispose();
    }

    /** Ticks that one loop of action 0 takes. */
    private static int ticksToFinish(AnimationPlayer player) {
        // The do-while always counts at least one tick.
        int ticks = 0;
        do {
            player.advance(0, 1);
            ticks++;
        } while (!player.finished);
        return ticks;
    }
}
