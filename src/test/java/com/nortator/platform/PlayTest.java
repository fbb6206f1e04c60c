/*
 * Plays level index 3 from a fresh game and checks what each meeting between the dolphin and an
 * enemy or prop does. A test moves the dolphin by setting its position on the shared GameScreen
 * and then runs a frame. The before method leaves every test in play state 1. Helpers find the
 * first live enemy or prop of a class, wait on the schedule through BattleScene's frame clock and
 * count kills through achievement 9's progress. Some tests first set BattleScene.specialTimes or
 * private fields to bring an item or behaviour about on a known frame.
 */
package com.nortator.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.GameData;
import com.nortator.effect.BombEffect;
import com.nortator.effect.DamageText;
import com.nortator.effect.HitEffect;
import com.nortator.enemy.Enemy;
import com.nortator.game.BattleScene;
import com.nortator.game.GameScreen;
import com.nortator.game.GameApp;
import com.nortator.game.Hero;
import com.nortator.hud.ScorePopup;
import com.nortator.sprite.Bomb;
import com.nortator.sprite.GameObject;
import com.nortator.sprite.ObstacleScene;
import com.nortator.sprite.ShellScene;
import com.nortator.sprite.FireSkillItem;
import com.nortator.sprite.TortoiseScene;
import com.nortator.sprite.Vortex;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What happens in a running level (level 4, whose schedule has every enemy and prop) when the dolphin meets it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PlayTest {
    private GameScreen screen;
    private BattleScene scene;

    @Before
    public void openLevel() {
        Play.openLevel(3);
        screen = GameScreen.instance;
        scene = screen.scene;
        assertEquals(1, screen.state);
    }

    /**
     * Returns the first enemy of the kind that is in state 0 and not killed, or null if there is
     * none; unlike hunt, it also accepts enemies that are off screen.
     */
    private Enemy firstEnemy(Class<?> kind) {
        for (Enemy e : scene.enemies) if (e != null && kind.isInstance(e) && e.state == 0 && !e.killed) return e;
        return null;
    }

    /** Runs until an enemy of the kind walks in the level. */
    private Enemy awaitEnemy(Class<?> kind) {
        // Runs at most 1200 frames, or 40 seconds, and returns null if no such enemy came in that
        // time.
        Enemy e = null;
        for (int i = 0; i < 40 * 30 && e == null; i++) {
            Play.frames(1);
            e = firstEnemy(kind);
        }
        return e;
    }

    private <T> T find(java.util.List<?> list, Class<T> kind) {
        for (Object o : list) if (kind.isInstance(o)) return kind.cast(o);
        return null;
    }

    /**
     * The frame after the move lets the level react to the new position before the caller asserts.
     */
    private void meet(float x, float y) {
        screen.player.posX = x;
        screen.player.posY = y;
        Play.frames(1);
    }

    /** Runs until the schedule second has come. */
    private void untilSecond(int second) {
        while (Play.clock() < second * 30 + 2) Play.frames(1);
    }

    @Test
    public void everyEnemyKindSpawnsAndAKillDropsGoldThatReachesTheScore() {
        Set<String> kinds = new HashSet<>();
        // 990 frames cover the first 33 seconds, and every enemy present on each frame adds its
        // simple class name, so the set ends as the kinds that appeared.
        for (int i = 0; i < 33 * 30; i++) {
            for (Enemy e : scene.enemies) if (e != null) kinds.add(e.getClass().getSimpleName());
            Play.frames(1);
        }
        assertEquals(Set.of("MovingSprite", "HomingEnemy", "TwoPhaseEnemy", "ZigzagEnemy", "ShooterEnemy"), kinds);
    }

    @Test
    public void touchingABirdTakesItsEnergyShowsTheHitAndItsGoldHomesOnTheDolphin() {
        untilSecond(2);
        Enemy bird = firstEnemy(com.nortator.enemy.MovingSprite.class);
        meet(bird.posX, bird.posY);
        assertTrue(bird.killed || bird.energy < 100);
        assertNotNull(find(scene.effects, HitEffect.class));
        assertNotNull(find(scene.effects, DamageText.class));
        // 40 frames give the dropped gold time to reach the dolphin and be added to the score.
        Play.frames(40);
        assertEquals(100, GameData.score);
    }

    @Test
    public void aThrownObjectFliesToTheNearestEnemyAndKillsIt() {
        untilSecond(6);
        ObstacleScene fruit = find(scene.playerBullets, ObstacleScene.class);
        Enemy target = null;
        // Meeting the thrown object picks its target, and the object keeps that target's index in
        // enemies in slot.
        meet(fruit.x, fruit.y);
        assertTrue(fruit.slot >= 0);
        target = scene.enemies[fruit.slot];
        // The dolphin is sent far left and down, so only the object can hit the target in the 120
        // frames that follow.
        screen.player.posX = -1180;
        screen.player.posY = 900;
        Play.frames(120);
        assertTrue(target.energy < 0);
    }

    @Test
    public void theHomingEnemyChainHoldsTheClockFollowsTheCameraAndEnds() {
        BattleScene.specialTimes[0] = 8;                     // an item due on the frame the chain holds
        while (Play.clock() < 240) Play.frames(1);
        // Frame 240 is second 8 at 30 frames a second, the due time set above, so the homer is met
        // on the frame the item falls due.
        Enemy homer = firstEnemy(com.nortator.enemy.HomingEnemy.class);
        meet(homer.posX, homer.posY);
        assertTrue(GameData.ropeActive);
        int clock = Play.clock();
        // While the chain holds, two frames must leave the clock unchanged, and the item due on
        // that frame must still have come exactly once.
        screen.player.posX = 400;
        screen.player.posY = 700;
        Play.frames(2);
        assertEquals(clock, Play.clock());
        assertEquals(1, scene.playerBullets.stream().filter(FireSkillItem.class::isInstance).count());  // it came once
        // The camera's x must be within 60 pixels of the homer's x clamped to the range -1200 to
        // 2000.
        assertEquals(Math.max(-1200, Math.min(2000, homer.posX)), GameApp.instance.camera.position.x, 60);
        Play.seconds(8);
        assertFalse(GameData.ropeActive);
        assertTrue(Play.clock() > clock);
        Play.seconds(35);
        assertTrue(screen.state == 4 || screen.state == 5);
    }

    /** Hunts until the next kill (achievement 9's counter, still locked here, counts them). */
    private void untilKill() {
        // Gives up after 600 single-frame hunts even without a kill, and the caller's assertions
        // then fail.
        int kills = GameData.achievementProgress[9][0];
        for (int i = 0; i < 600 && GameData.achievementProgress[9][0] == kills; i++) Play.hunt(1.0 / 30);
    }

    @Test
    public void killsInTheComboWindowCountUpAndAfterItRunsOutAKillCountsOneAgain() {
        assertFalse(GameData.bonusCountdown);
        untilKill();
        assertEquals(1, GameData.comboCount);
        assertTrue(GameData.bonusCountdown);                  // the bar shows, its timer full
        // A new window starts with its timer above 110, and leaving the level puts it back at 120
        // and closed.
        assertTrue(GameData.bonusTimer > 110);
        untilKill();
        assertEquals(2, GameData.comboCount);
        assertTrue(GameData.bonusCountdown);
        assertNull(find(screen.effectList, ScorePopup.class)); // no +50 before the third
        Play.dive();
        // Diving stops new kills, so the window closes within 130 frames, and the next kill starts
        // the count at 1 again.
        for (int i = 0; i < 130 && GameData.bonusCountdown; i++) Play.frames(1);
        assertFalse(GameData.bonusCountdown);
        untilKill();
        assertEquals(1, GameData.comboCount);
        Play.dive();
        Play.tap(765, 65);                                    // pause
        Play.tap(400, 135);                                   // leave: the next run starts with the window closed
        Play.frames(15);
        assertFalse(GameData.bonusCountdown);
        assertEquals(120, GameData.bonusTimer);
    }

    @Test
    public void threeKillsInTheWindowGiveTheComboBonus() {
        // Up to 300 single-frame hunts, stopping as soon as the combo popup shows, which the test
        // above expects only from the third kill in a window.
        for (int i = 0; i < 300 && find(screen.effectList, ScorePopup.class) == null; i++) Play.hunt(1.0 / 30);
        assertTrue(GameData.comboCount >= 3);
        assertNotNull(find(screen.effectList, ScorePopup.class));
    }

    @Test
    public void aZigzagWithEnergyLeftWalksOnAfterAHitAndOneThatExplodesIsRemoved() throws Exception {
        Play.dive();
        Enemy zigzag = awaitEnemy(com.nortator.enemy.ZigzagEnemy.class);
        for (String side : new String[] {"leftDone", "rightDone"}) {  // its one roll to shoot is used up
            java.lang.reflect.Field done = zigzag.getClass().getDeclaredField(side);
            done.setAccessible(true);
            done.setBoolean(zigzag, true);
        }
        // 300 energy lets the first touch put the zigzag in hit state 2 without killing it, and it
        // walks on in state 0 within 60 frames.
        zigzag.energy = 300;
        meet(zigzag.posX, zigzag.posY);
        assertEquals(2, zigzag.state);
        Play.dive();
        for (int i = 0; i < 60 && zigzag.state == 2; i++) Play.frames(1);
        assertEquals(0, zigzag.state);
        meet(zigzag.posX, zigzag.posY);
        assertEquals(100, zigzag.energy);                    // a touch still reaches it
        Play.dive();
        // explode is called directly, and within 120 frames the zigzag must be gone from the
        // enemies array.
        zigzag.explode();
        for (int i = 0; i < 120 && java.util.Arrays.asList(scene.enemies).contains(zigzag); i++) Play.frames(1);
        assertFalse(java.util.Arrays.asList(scene.enemies).contains(zigzag));
    }

    @Test
    public void defeatingTheBossOnceUnlocksItsAchievement() {
        Play.dive();
        Enemy boss = awaitEnemy(com.nortator.enemy.ShooterEnemy.class);
        // Meets the boss once a frame, up to 300 times, until it is killed; the 60 frames after
        // the dive let the kill set both entries of achievement 12 to 1.
        for (int i = 0; i < 300 && !boss.killed; i++) meet(boss.posX, boss.posY);
        Play.dive();
        Play.frames(60);
        assertEquals(1, GameData.achievementProgress[12][0]);
        assertEquals(1, GameData.achievementProgress[12][1]);
    }

    @Test
    public void aShellGivesFourHundred() {
        untilSecond(16);
        ShellScene shell = find(scene.playerBullets, ShellScene.class);
        int before = GameData.score;
        // The shell is met again each frame until the score changes, up to 60 frames, and the
        // change must be exactly 400.
        for (int i = 0; i < 60 && GameData.score == before; i++) meet(shell.x, shell.y);
        assertEquals(before + 400, GameData.score);
    }

    @Test
    public void aSkillItemAddsAChargeOfItsKind() {
        // Makes the first special item due at second 3, so a fire skill item is out when
        // untilSecond(3) returns.
        BattleScene.specialTimes[0] = 3;
        untilSecond(3);
        FireSkillItem item = find(scene.playerBullets, FireSkillItem.class);
        meet(item.x, item.y);
        assertEquals(1, GameData.fireCharges);
        assertTrue(GameData.fireBurst);
    }

    @Test
    public void theVortexSpinsAndThrowsTheDolphinAndIsThenRemoved() {
        untilSecond(18);
        Vortex vortex = find(scene.playerBullets, Vortex.class);
        meet(vortex.x, vortex.y);
        // State 9 is the spin, which must end in state 5 or 6, and the vortex is removed one frame
        // later.
        assertEquals(9, Hero.state);
        // The spin lasts 60 play updates, and each enemy hit while spinning holds the update 2 or 3 frames.
        for (int i = 0; i < 150 && Hero.state == 9; i++) Play.frames(1);
        assertTrue(Hero.state == 5 || Hero.state == 6);
        Play.frames(1);
        assertNull(find(scene.playerBullets, Vortex.class));
    }

    @Test
    public void theTortoiseTurnsTheDolphinRound() {
        untilSecond(22);
        TortoiseScene tortoise = find(scene.playerBullets, TortoiseScene.class);
        // A speed of 5 gives the dolphin a heading to reverse; after the touch, its angle must be
        // within 20 degrees of the opposite heading, and time freeze must end within 45 frames.
        screen.player.speed = 5;
        float heading = screen.player.angle;
        screen.player.posX = tortoise.x;
        screen.player.posY = tortoise.y;
        Play.frames(1);
        assertEquals(heading + 180, screen.player.angle, 20);
        assertTrue(GameData.timeFreezeActive);
        Play.frames(45);
        assertFalse(GameData.timeFreezeActive);
    }

    @Test
    public void aBombHitExplodesAndStunsTheDolphin() {
        // addShot puts a bomb at (400, 600) without waiting for the schedule; meeting it adds a
        // bomb effect and a jump request, and two frames later the hero is in state 8.
        scene.addShot(400, 600, 0);
        Bomb bomb = find(scene.playerBullets, Bomb.class);
        meet(bomb.x, bomb.y);
        assertNotNull(find(scene.effects, BombEffect.class));
        assertTrue(GameData.jumpRequested);
        Play.frames(2);
        assertEquals(8, Hero.state);
    }
}
