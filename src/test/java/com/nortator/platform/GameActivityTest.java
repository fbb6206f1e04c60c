package com.nortator.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.GameData;
import com.nortator.game.GameScreen2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameActivityTest {
    @Test
    public void startLoadsTheMenuThroughItsLoadingState() {
        Play.launch();
        assertEquals(9, GameScreen2.instance.state);
        Play.frames(15);
        assertEquals(1, GameScreen2.instance.state);
        assertTrue(GameData.unlocked[0]);
    }
}
