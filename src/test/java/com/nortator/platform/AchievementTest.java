/*
 * Drives the game on an 800 by 480 landscape screen through Play's touches, drags and frame steps.
 * The tests then check the achievement counters in GameData, the popup flags and the text stored
 * in the "save" preferences. One test covers the achievements screen itself, using reflection to
 * read its private scroll offset and the menu's subScreen.
 */
package com.nortator.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.GameData;
import com.nortator.game.MenuScreen;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Achievements unlocked by play, their popup, and the achievements screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class AchievementTest {
    @Test
    public void aKillUnlocksItsAchievementWithSoundAndPopup() {
        Play.openLevel(1);
        // The sound count is taken after the level opens, so only sounds from the kill raise it.
        int sounds = Play.effectsPlayed();
        Play.hunt(1);
        assertEquals(1, GameData.achievementProgress[7][1]);
        assertTrue(GameData.showAchievementTip);
        assertEquals("打败1个敌人。", GameData.achievementTip);
        assertTrue(Play.effectsPlayed() > sounds);
        // Four seconds let the popup end.
        Play.seconds(4);
        assertEquals(false, GameData.showAchievementTip);    // the popup has run its course
        // The text is read from the same "save" preferences that SaveManager writes. Row 7 of the
        // ';'-separated table must end with ",1".
        String saved = Play.controller.get().getSharedPreferences("save", android.content.Context.MODE_PRIVATE)
                .getString("achievementProgress", "");
        assertTrue(saved.split(";")[7].endsWith(",1"));      // the host kept it
    }

    @Test
    public void aLeapOutOfTheWaterCountsAJump() {
        Play.openLevel(1);
        // The press starts at y 380 and the drag moves it 60 pixels up, held for three seconds.
        Play.down(100, 380);                 // the joystick, pushed straight up
        Play.drag(100, 320);
        Play.seconds(3);
        Play.up(100, 320);
        assertTrue(GameData.achievementProgress[16][0] >= 1);
        assertTrue(GameData.achievementProgress[17][0] >= 1);
    }

    @Test
    public void aFailedLevelCountsTowardTheFailureAchievements() {
        Play.openLevel(1);
        Play.dive();
        // Forty seconds matches level 1's timeLimit of 40, which AssetsTest checks. After that the
        // level should report state 5.
        Play.seconds(40);
        assertEquals(5, Play.levelState());
        assertEquals(1, GameData.achievementProgress[14][0]);
        assertEquals(1, GameData.achievementProgress[15][0]);
    }

    @Test
    public void threeStarsOnALevelUnlockTheirAchievement() {
        Play.openLevel(1);
        Play.hunt(42);
        assertEquals(3, GameData.levelStats[1][0]);
        // The achievement is checked two frames after the stars are recorded.
        Play.frames(2);
        assertEquals(1, GameData.achievementProgress[5][1]);
    }

    @Test
    public void theScreenListsUnlockedRowsScrollsByDragAndLeavesByBack() throws Exception {
        Play.start();
        // Set before the screen opens, so at least one row is unlocked to list.
        GameData.achievementProgress[7][1] = 1;
        Play.tap(680, 422);
        Play.tap(740, 40);                   // Achievements
        assertEquals(6, Play.menuState());
        // scrollOffset is private to AchievementScreen; the screen object is taken from
        // MenuScreen's subScreen field.
        Field scroll = Class.forName("com.nortator.game.AchievementScreen").getDeclaredField("scrollOffset");
        scroll.setAccessible(true);
        Object screen = field(MenuScreen.instance, "subScreen");
        Play.down(400, 400);
        Play.drag(400, 300);
        Play.drag(400, 200);
        Play.up(400, 200);
        // The drag moves 200 pixels up in total, and the offset must end more than 0.1 away from
        // 0.
        assertNotEquals(0f, (float) scroll.get(screen), 0.1f);
        Play.tap(50, 430);                   // Back, bottom left
        // Back from state 6 gives 2, as in GameActivity.onBackPressed.
        assertEquals(2, Play.menuState());
    }

    /**
     * getDeclaredField looks only at the runtime class of owner, not its superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
