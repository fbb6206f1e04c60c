/*
 * Steps the launch one frame at a time through START_FRAMES, recording each change of the menu
 * screen's state and counting the frames spent in state 0.
 */
package com.nortator.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.GameData;
import com.nortator.game.MenuScreen;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameActivityTest {
    @Test
    public void startShowsBothLogosThenLoadsTheMenu() {
        Play.launch();
        // Seeded with the state seen right after launch and extended only when the state differs
        // from the last entry, so the list ends as the distinct states in order, expected as 0, 9,
        // 1.
        List<Integer> states = new ArrayList<>(List.of(MenuScreen.instance.state));
        int logoFrames = 0;
        for (int i = 0; i < Play.START_FRAMES; i++) {
            if (MenuScreen.instance.state == 0) logoFrames++;
            Play.frames(1);
            if (MenuScreen.instance.state != states.get(states.size() - 1)) states.add(MenuScreen.instance.state);
        }
        assertEquals(List.of(0, 9, 1), states);
        assertTrue(logoFrames > 41);                      // more than one logo's 41 frames: logo0, then logo1
        assertTrue(GameData.unlocked[0]);
    }
}
