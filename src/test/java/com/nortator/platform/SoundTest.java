/*
 * Robolectric tests that follow SoundEffects.playing, the track number, and Play's count of
 * effects as the game moves between the menu, a map and the pause screen. They check that the
 * menu's sound button and the pause toggle act on the one setting: off gives no effects and a
 * playing value of -1, and on again in pause brings back the current map's track rather than the
 * menu's.
 */
package com.nortator.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.GameData;
import app.sound.SoundEffects;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Effects and music, and the one sound setting both toggles act on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SoundTest {
    @Test
    public void buttonsPlayEffectsAndEachScreenItsTrack() {
        Play.start();
        assertEquals(3, SoundEffects.playing);            // the menu's track
        int sounds = Play.effectsPlayed();
        Play.tap(680, 422);
        assertEquals(sounds + 1, Play.effectsPlayed());
        GameData.levelStats[1][1] = 1;
        Play.tap(240, 230);
        Play.tap(260 - 140, 110);
        Play.frames(15);
        assertEquals(0, SoundEffects.playing);            // map 1's track
        Play.tap(270, 418);                               // close the tutorial of level 0
        Play.seconds(2);
        Play.tap(765, 65);
        Play.tap(400, 135);                               // back to the menu
        Play.frames(15);
        assertEquals(3, SoundEffects.playing);
    }

    @Test
    public void switchedOffInTheMenuNothingPlays() {
        Play.start();
        Play.tap(400, 422);                               // sound off
        assertEquals(-1, SoundEffects.playing);
        int sounds = Play.effectsPlayed();
        Play.startLevel(0);
        Play.tap(270, 418);
        Play.seconds(3);
        // The effect count is taken before the level starts, so no sound may play through the
        // start, the tutorial tap or three seconds of play.
        assertEquals(sounds, Play.effectsPlayed());
        assertEquals(-1, SoundEffects.playing);
    }

    @Test
    public void switchedOffInPauseTheMusicStopsAndOnAgainTheMapTrackPlays() {
        Play.start();
        Play.startLevel(0);
        Play.tap(270, 418);
        Play.seconds(2);
        Play.tap(765, 65);
        Play.tap(400, 200);                               // sound toggle
        assertEquals(-1, SoundEffects.playing);
        int sounds = Play.effectsPlayed();
        Play.tap(400, 330);                               // resume
        // Resuming with sound off adds no effect.
        assertEquals(sounds, Play.effectsPlayed());
        Play.tap(765, 65);
        Play.tap(400, 200);
        // 0 is map 1's track, as in the first test, not the menu's 3.
        assertEquals(0, SoundEffects.playing);
        assertTrue(GameData.soundEnabled);
    }
}
