/*
 * Checks how the game's Activity answers the game. Purchases are answered on the billing thread
 * while the Activity is paused, so each buy is followed by Play.purchaseAnswered before any
 * assertion, and the SDK's paid flag decides the outcome; every launch resets that flag to unpaid.
 * Pausing the controller freezes the level's ticks, and the back key pauses a level or steps back
 * through the menu states until the main menu finishes the Activity.
 */
package com.nortator.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.GameData;
import com.sdk.SdkCore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Activity's answers to the game: purchases through the billing thread, pause and the back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class HostTest {
    /**
     * Starts a fresh game, marks level 2 open as clearing level 1 would, and uses the Start and
     * map taps to reach the page of map 1.
     */
    private static void toPage1WithLevel2Open() {
        Play.start();
        GameData.levelStats[2][1] = 1;
        Play.tap(680, 422);
        Play.tap(140, 230);
    }

    @Test
    public void lockedLevelAsksToBuyTheGameAndUnpaidStaysLocked() {
        toPage1WithLevel2Open();
        Play.tap(400, 110);                  // level index 2
        Play.purchaseAnswered();
        assertEquals(mm.sms.purchasesdk.StatusCode.NOT_PAID, mm.sms.purchasesdk.StatusCode.get());
        Play.frames(10);
        assertFalse(GameData.unlockedFeature);
        assertFalse(Play.inLevel());
        assertFalse(Play.controller.get().isPaused());   // asked once, and answered
    }

    @Test
    public void paidPurchaseUnlocksTheGameAndTheLevelOpens() {
        toPage1WithLevel2Open();
        // Set before the tap that starts the purchase, so the answer that purchaseAnswered waits
        // for is a paid one.
        SdkCore.setPaid(true);
        Play.tap(400, 110);
        Play.purchaseAnswered();
        assertTrue(GameData.unlockedFeature);
        // With unlockedFeature now set, the same tap opens the level instead of asking to buy.
        Play.tap(400, 110);
        Play.frames(5);
        assertTrue(Play.inLevel());
        assertEquals(2, GameData.level);
    }

    @Test
    public void shopPackAddsTenChargesOnlyWhenPaid() {
        toPage1WithLevel2Open();
        // Unlocked here so the shop's buttons start purchases; without it the shop only shows its
        // notice, as the next test checks.
        GameData.unlockedFeature = true;
        Play.tap(730, 440);                  // Shop
        Play.tap(200, 330);                  // buy fire, unpaid
        Play.purchaseAnswered();
        assertEquals(0, GameData.fireCharges);
        SdkCore.setPaid(true);
        Play.tap(600, 330);                  // buy ice, paid
        Play.purchaseAnswered();
        assertEquals(10, GameData.iceCharges);
    }

    @Test
    public void lockedShopShowsItsNoticeInsteadOfBuying() {
        toPage1WithLevel2Open();
        Play.tap(730, 440);
        Play.tap(200, 330);
        assertTrue(GameData.lockedNoticeShown);
    }

    @Test
    public void ticksStopWhileTheActivityIsPaused() {
        Play.openLevel(1);
        Play.controller.pause();
        assertTrue(Play.controller.get().isPaused());
        // Three seconds run while paused before the count is read, and three more must leave it
        // unchanged; it may grow only after resume.
        Play.seconds(3);
        int frozen = com.nortator.game.GameScreen.instance.scene.spawnCount;
        Play.seconds(3);
        assertEquals(frozen, com.nortator.game.GameScreen.instance.scene.spawnCount);
        Play.controller.resume();
        Play.seconds(3);
        assertTrue(com.nortator.game.GameScreen.instance.scene.spawnCount > frozen);
    }

    @Test
    public void backKeyPausesPlayStepsBackThroughTheMenuAndLeavesFromTheMainMenu() {
        Play.start();
        Play.tap(680, 422);
        Play.tap(140, 230);
        // Stars for level 5 are set just before the back key, and a fresh game has no 3 in
        // levelStats, so the saved string can only hold "3," if this back press wrote the
        // progress.
        GameData.levelStats[5][0] = 3;
        Play.back();
        assertEquals(2, Play.menuState());
        assertTrue(Play.controller.get().getSharedPreferences("save", android.content.Context.MODE_PRIVATE)
                .getString("levelStats", "").contains("3,"));   // the host's refresh wrote the progress
        Play.back();
        assertEquals(1, Play.menuState());
        Play.back();
        assertTrue(Play.controller.get().isFinishing());
        // Inside a level, one back press and one frame give state 2, the state that LevelTest's
        // pause tap gives.
        Play.openLevel(1);
        Play.back();
        Play.frames(1);
        assertEquals(2, Play.levelState());
    }
}
