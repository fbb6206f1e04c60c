/*
 * Robolectric tests on a landscape 800 by 480 dp screen that drive a level through Play. They set
 * skill charges straight on the static GameData fields, then tap fire at 740, 400 or ice at 620,
 * 400. They check the charges left, the player's flags, the effect count and the saved
 * preferences. The purchase test also switches on SdkCore's paid answer and unlockedFeature, and
 * the level 0 test runs the tutorial, the bonus and both hints as one chain of level states.
 */
package com.nortator.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.GameData;
import com.nortator.game.GameScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The fire and ice buttons and level 0's hints. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SkillTest {
    /**
     * Reads fireCharges from the private save preferences; the default -1 tells a value never
     * written apart from a saved 0.
     */
    private static int savedFireCharges() {
        return Play.controller.get().getSharedPreferences("save", Context.MODE_PRIVATE).getInt("fireCharges", -1);
    }

    @Test
    public void fireWithAChargeCastsTakesTheChargeAndTellsTheHost() {
        Play.openLevel(1);
        GameData.fireCharges = 2;
        int sounds = Play.effectsPlayed();
        Play.tap(740, 400);
        assertEquals(1, GameData.fireCharges);
        assertTrue(GameScreen.instance.player.casting || GameScreen.instance.player.zoomActive);
        assertEquals(sounds + 1, Play.effectsPlayed());
        // The spent charge must be persisted too: 2 set, one cast, 1 saved.
        assertEquals(1, savedFireCharges());
    }

    @Test
    public void iceWithAChargeStartsTheOrbit() {
        Play.openLevel(1);
        GameData.iceCharges = 1;
        Play.tap(620, 400);
        assertEquals(0, GameData.iceCharges);
        // The orbit flag is checked 20 frames after the tap, not at once.
        Play.frames(20);
        assertTrue(GameScreen.instance.player.skillActive);
    }

    @Test
    public void withoutChargesTheErrorSoundPlaysAndOnceBoughtTheHostOffersMore() {
        Play.openLevel(1);
        int sounds = Play.effectsPlayed();
        Play.tap(740, 400);
        assertEquals(0, GameData.fireCharges);
        assertFalse(GameScreen.instance.player.casting);
        // Greater than, not plus one, so any number of refusal sounds passes.
        assertTrue(Play.effectsPlayed() > sounds);
        // From here SdkCore.isPaid answers true, so only unlockedFeature still holds the ice offer
        // back.
        com.sdk.SdkCore.setPaid(true);
        Play.tap(620, 400);
        Play.purchaseAnswered();
        assertEquals(0, GameData.iceCharges);                // no offer before the game is bought
        GameData.unlockedFeature = true;
        Play.tap(620, 400);
        Play.purchaseAnswered();
        assertEquals(10, GameData.iceCharges);               // the offer for ice, bought
    }

    @Test
    public void level0HintsGiveTheBonusThenPointAtFireAndAtIce() {
        Play.start();
        Play.startLevel(0);
        assertEquals(3, Play.levelState());
        Play.tap(270, 418);                  // close the tutorial
        Play.seconds(2);
        Play.dive();
        Play.seconds(20);
        assertEquals(12, Play.levelState());
        Play.tap(400, 315);                  // take the bonus
        assertEquals(2, GameData.fireCharges);
        assertEquals(2, GameData.iceCharges);
        assertTrue(GameData.fireBurst);
        Play.tap(740, 400);                  // the hint points at fire
        assertEquals(1, Play.levelState());
        // The hinted tap still spends a charge: the bonus's 2 becomes 1, and ice does the same
        // below.
        assertEquals(1, GameData.fireCharges);
        Play.dive();
        Play.seconds(40);
        assertEquals(12, Play.levelState());
        Play.tap(620, 400);                  // then at ice
        assertEquals(1, Play.levelState());
        assertEquals(1, GameData.iceCharges);
        assertTrue(GameData.timeBonusDone);
    }
}
