/*
 * Runs one battle level: enemy slots, the player's shots and placed objects, short-lived effects,
 * the level timer and the spawn schedule. loadResources must run first, because it allocates the
 * sprite arrays and specialTimes that every other method reads. reset and advanceToNextLevel empty
 * the scene and recompute which schedule entries belong to the current level. Each frame, update
 * moves enemies, shots and effects, advances a 30-frames-per-second clock, ends the level when
 * time runs out and fires due schedule entries. updateChainHit handles the chain while
 * GameData.ropeActive holds the clock. Most progress, score and unlock state lives in static
 * GameData fields shared with GameScreen.
 */
package com.nortator.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.anim.AnimationPlayer;
import app.render.ClippingBatch;
import app.render.ImageRef;
import app.util.Helpers;
import app.Config;
import app.GameData;
import app.sound.SoundEffects;
import app.sound.SoundPlayer;
import com.nortator.effect.AnimEffect;
import com.nortator.effect.BombEffect;
import com.nortator.effect.DamageText;
import com.nortator.effect.Effect;
import com.nortator.effect.FrameEffect;
import com.nortator.effect.HitEffect;
import com.nortator.effect.RotatingEffect;
import com.nortator.enemy.Enemy;
import com.nortator.enemy.EnemyLoader;
import com.nortator.enemy.HomingEnemy;
import com.nortator.enemy.MovingSprite;
import com.nortator.enemy.ShooterEnemy;
import com.nortator.enemy.TwoPhaseEnemy;
import com.nortator.enemy.ZigzagEnemy;
import com.nortator.hud.ScorePopup;
import com.nortator.sprite.Bomb;
import com.nortator.sprite.GameObject;
import com.nortator.sprite.GoldEffect;
import com.nortator.sprite.ObstacleScene;
import com.nortator.sprite.ShellScene;
import com.nortator.sprite.FireSkillItem;
import com.nortator.sprite.IceSkillItem;
import com.nortator.sprite.TortoiseScene;
import com.nortator.sprite.Vortex;
import data.save.SaveManager;

import java.util.Vector;

public final class BattleScene {
   /**
    * Frames elapsed in the level; dividing by 30 gives the seconds that schedule times, time
    * limits and specialTimes use. It stops advancing while the rope is active, and clearAll sets
    * it back to 0.
    */
   static int frameCount = 0;
   /**
    * Scratch counter for updateLevelRange's scan; it holds the index of the last matching schedule
    * entry seen.
    */
   static int levelRunCount = 0;
   public int enemyCount;
   /**
    * Parallel to enemies: slot i holds the animation player of enemies[i]. It is disposed and
    * nulled whenever that slot is freed.
    */
   public AnimationPlayer[] enemySprites;
   EnemyLoader enemyLoader;
   LevelLoader levelSchedule;
   /**
    * Holds GameObject instances (bombs, gold effects, obstacles, vortexes, shells and skill
    * items); update and draw cast each element to GameObject.
    */
   public Vector playerBullets = new Vector();
   /**
    * Holds Effect instances; update removes each one once it reports finished.
    */
   public Vector effects = new Vector();
   public int spawnCount = 0;
   /**
    * Spawn position worked out for the schedule entry being fired; case 25 changes only targetY
    * and reuses the last x.
    */
   float targetX = 0.0F;
   float targetY = 0.0F;
   /**
    * Slot of the enemy the chain has caught; retargetEnemy and updateChainHit measure everything
    * from it.
    */
   public int targetIndex = 0;
   public int pendingCounter = 0;
   /**
    * Scratch pointer for the nearest-enemy searches; each search clears it again when done.
    */
   public Enemy nearestEnemy = null;
   /**
    * Result of updateNearestEnemy: a slot index, -1 before any enemy is picked, or -2 when no
    * enemy exists. Shots copy it into their slot field.
    */
   public int nearestIndex = -1;
   /**
    * Fixed pool of 150 enemy slots; null marks a free slot.
    */
   public Enemy[] enemies = new Enemy[150];
   public AnimationPlayer divingEffect;
   public AnimationPlayer effluentEffect;
   public ImageRef[] sprites;
   public ImageRef bubbleSprite1;
   public ImageRef bubbleSprite2;
   public ImageRef numberSprite;
   TextureRegion[] numberFrames;
   public ImageRef birdFenSprite;
   TextureRegion[] birdFrames;
   public boolean enemyKilled;
   LevelScores levelConfig;
   /**
    * Seconds at which the two skill items (types 40 and 41) appear; entry 1 counts only while
    * hasSpecialSpawn is true.
    */
   public static int[] specialTimes;
   public static boolean hasSpecialSpawn;
   /**
    * Count of present enemies that are not visible, taken by updateChainHit; retargetEnemy
    * switches its choice when it equals 2.
    */
   int activeCount;
   /**
    * Indexed by the schedule kind for kinds 0 to 20; the spawn y is 240 minus the offset, so kind
    * 0 gives 165 and kind 20 gives -335.
    */
   static float[] rowOffsets = new float[]{75.0F, 100.0F, 125.0F, 150.0F, 175.0F, 200.0F, 225.0F, 250.0F, 275.0F, 300.0F, 325.0F, 350.0F, 375.0F, 400.0F, 425.0F, 450.0F, 475.0F, 500.0F, 525.0F, 550.0F, 575.0F};

   /**
    * Chooses the enemy class and animation from the type range: 0 to 9 are MovingSprite (the 0/1
    * argument picks a mode, the last argument 1 or 2 the animation set), 10 to 14 homing, 15 to 19
    * two-phase, 20 to 24 zigzag and 25 to 29 shooter. Speed, delay and count come from
    * EnemyLoader.entries[type], so the type must index that table. spawnCount grows even when no
    * slot is filled.
    */
   private void spawnEnemy(int type, float posX, float posY, int direction) {
      // Logs the spawn second and type to standard output.
      System.out.println("时间 =" + frameCount / 30 + "   ID =" + type);
      System.out.println();
      ++this.spawnCount;
      float wait = EnemyLoader.entries[type].speed;
      int delay = EnemyLoader.entries[type].delay;
      int delay2 = EnemyLoader.entries[type].count;

      // Only the first free slot receives the new enemy.
      for(int i = 0; i < this.enemies.length; ++i) {
         if (this.enemies[i] == null) {
            switch(type) {
            case 0:
            case 1:
            case 2:
               this.enemySprites[i] = new AnimationPlayer(new StringBuilder(String.valueOf(Config.animPath)).append("enemy1").toString(), "enemy1");
               this.enemies[i] = new MovingSprite(this.enemySprites[i], posX, posY, direction, wait, 0, delay, delay2, this.sprites[0], 1);
               break;
            case 3:
            case 4:
               this.enemySprites[i] = new AnimationPlayer(new StringBuilder(String.valueOf(Config.animPath)).append("enemy1").toString(), "enemy1");
               this.enemies[i] = new MovingSprite(this.enemySprites[i], posX, posY, direction, wait, 1, delay, delay2, this.sprites[0], 1);
               break;
            case 5:
            case 6:
            case 7:
               this.enemySprites[i] = new AnimationPlayer(new StringBuilder(String.valueOf(Config.animPath)).append("enemy2").toString(), "enemy2");
               this.enemies[i] = new MovingSprite(this.enemySprites[i], posX, posY, direction, wait, 0, delay, delay2, this.sprites[0], 2);
               break;
            case 8:
            case 9:
               this.enemySprites[i] = new AnimationPlayer(new StringBuilder(String.valueOf(Config.animPath)).append("enemy2").toString(), "enemy2");
               this.enemies[i] = new MovingSprite(this.enemySprites[i], posX, posY, direction, wait, 1, delay, delay2, this.sprites[0], 2);
               break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
               this.enemySprites[i] = new AnimationPlayer(new StringBuilder(String.valueOf(Config.animPath)).append("enemy4").toString(), "enemy4");
               this.enemies[i] = new HomingEnemy(this.enemySprites[i], posX, posY, direction, wait, delay, delay2, this.sprites[1]);
               break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
               this.enemySprites[i] = new AnimationPlayer(new StringBuilder(String.valueOf(Config.animPath)).append("enemy3").toString(), "enemy3");
               this.enemies[i] = new TwoPhaseEnemy(this.enemySprites[i], posX, posY, direction, wait, delay, delay2, this.sprites[0]);
               break;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
               this.enemySprites[i] = new AnimationPlayer(new StringBuilder(String.valueOf(Config.animPath)).append("enemy5").toString(), "enemy5");
               this.enemies[i] = new ZigzagEnemy(this.enemySprites[i], posX, posY, direction, wait, delay, delay2, this.sprites[2]);
               break;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
               this.enemySprites[i] = new AnimationPlayer(new StringBuilder(String.valueOf(Config.animPath)).append("boss").toString(), "boss");
               this.enemies[i] = new ShooterEnemy(this.enemySprites[i], posX, posY, direction, wait, delay, delay2, this.sprites[5]);
            }
            // Leaves the loop at the first null slot, even for a type no case matched, so such a
            // call fills nothing. When every slot is taken, no enemy is created.
            break;
         }
      }

   }

   // Finds the range of schedule entries that belong to the current level.
   public static boolean updateLevelRange() {
      // Returns true once the current level's range is stored in scheduleStart and scheduleEnd. In
      // the scan, the first matching entry sets scheduleStart and levelRunCount to its index, and
      // each later match raises levelRunCount. The first non-matching entry after that sets
      // scheduleEnd to the last match plus 2. For example, if entries 10 to 14 match, start is 10
      // and end is 16. update then also looks at entry 15, but its level test skips it.
      boolean flag = false;
      int i;
      // Level 29 gets fixed bounds instead of a scan.
      if (GameData.level == 29) {
         GameData.scheduleEnd = 2935;
         GameData.scheduleStart = 2801;
         GameData.scheduleFound = false;
         levelRunCount = 0;
         flag = true;
      } else {
         for(i = 0; i < LevelLoader.levelEntries.length; ++i) {
            if (GameData.level == LevelLoader.levelEntries[i].level) {
               if (!GameData.scheduleFound) {
                  GameData.scheduleStart = i;
                  GameData.scheduleFound = true;
                  levelRunCount = i - 1;
               }

               if (GameData.scheduleFound) {
                  ++levelRunCount;
               }
            } else if (GameData.scheduleFound) {
               GameData.scheduleEnd = levelRunCount + 2;
               GameData.scheduleFound = false;
               levelRunCount = 0;
               flag = true;
               break;
            }
         }
      }

      return flag;
   }

   /**
    * Handles the non-enemy schedule types. Types 30, 32 and 34 are obstacle variants 0, 1 and 2,
    * 31 is a vortex, 36 a shell, 37 a tortoise, and 40 and 41 the fire and ice skill items. Any
    * other type adds nothing, so update can pass every entry both here and to spawnEnemy.
    */
   private void spawnProjectile(int type, float posX, float posY, int direction) {
      float wait = 0.0F;
      // Only types up to 37 are read from EnemyLoader.entries; the item types 40 and 41 skip the
      // lookup and keep speed 0.
      if (type <= 37) {
         wait = EnemyLoader.entries[type].speed;
         int delay = EnemyLoader.entries[type].delay;
         int delay2 = EnemyLoader.entries[type].count;
      }

      switch(type) {
      case 30:
         this.playerBullets.add(new ObstacleScene(posX, posY, 0, this.sprites[3]));
         break;
      case 31:
         this.playerBullets.add(new Vortex(posX, posY, this.sprites[3]));
         break;
      case 32:
         this.playerBullets.add(new ObstacleScene(posX, posY, 1, this.sprites[3]));
         break;
      case 34:
         this.playerBullets.add(new ObstacleScene(posX, posY, 2, this.sprites[3]));
         break;
      case 36:
         this.playerBullets.add(new ShellScene(posX, posY, this.sprites[4]));
         break;
      case 37:
         // The tortoise ignores posX and starts at the left bound for direction 1, otherwise at
         // the right bound.
         float shellStartX = direction == 1 ? (float)GameData.leftBound : (float)GameData.rightBound;
         this.playerBullets.add(new TortoiseScene(shellStartX, posY, wait, direction, this.sprites[3]));
         break;
      case 40:
         this.playerBullets.add(new FireSkillItem());
         break;
      case 41:
         this.playerBullets.add(new IceSkillItem());
         break;
      default:
         break;
      }

   }

   /**
    * Points the caught enemy at another chain candidate: any present enemy, other than
    * targetIndex, that is not visible. With exactly two such enemies counted, the last candidate
    * in slot order wins. Otherwise the candidate nearest in x to the caught enemy wins. For
    * example, with the target at x=100 and candidates at 40 and 130, the distances are 60 and 30,
    * so 130 is chosen. activeCount is whatever updateChainHit last stored.
    */
   private void retargetEnemy() {
      for(int j = 0; j < this.enemies.length; ++j) {
         if (this.enemies[j] != null && this.targetIndex != j && !this.enemies[j].visible) {
            if (this.activeCount == 2) {
               this.nearestEnemy = this.enemies[j];
            } else if (this.nearestEnemy == null) {
               this.nearestEnemy = this.enemies[j];
            } else if (this.enemies[this.targetIndex] != null && Math.abs(this.enemies[j].posX - this.enemies[this.targetIndex].posX) < Math.abs(this.nearestEnemy.posX - this.enemies[this.targetIndex].posX)) {
               this.nearestEnemy = this.enemies[j];
            }
         }
      }

      // The result is written into the target's targetX and targetY and then dropped, so the next
      // search starts empty.
      if (this.nearestEnemy != null && this.enemies[this.targetIndex] != null) {
         this.enemies[this.targetIndex].targetX = this.nearestEnemy.posX;
         this.enemies[this.targetIndex].targetY = this.nearestEnemy.posY;
         this.nearestEnemy = null;
      }

   }

   /**
    * Picks the second for the fire item and flips a coin for whether an ice item also appears at
    * its own random second. specialTimes must already be allocated by loadResources.
    */
   private static void initRandomTimes() {
      specialTimes[0] = Helpers.randomInt(30, 80);
      if (Helpers.randomBool()) {
         hasSpecialSpawn = true;
         specialTimes[1] = Helpers.randomInt(30, 80);
      } else {
         hasSpecialSpawn = false;
      }

   }

   /**
    * Stores in nearestIndex the slot whose enemy is nearest in x to posX; only x is compared. A
    * single enemy is taken without comparing, and an empty pool gives -2. For example, with posX
    * 300 and enemies at 250 and 420, slot order does not matter: 250 is 50 away and wins.
    */
   public final void updateNearestEnemy(float posX) {
      this.nearestEnemy = null;
      this.enemyCount = 0;
      this.nearestIndex = -1;

      for(int j = 0; j < this.enemies.length; ++j) {
         if (this.enemies[j] != null) {
            ++this.enemyCount;
         }
      }

      if (this.enemyCount > 0) {
         for(int j = 0; j < this.enemies.length; ++j) {
            if (this.enemies[j] != null) {
               if (this.enemyCount == 1) {
                  this.nearestIndex = j;
               } else if (this.nearestEnemy == null) {
                  this.nearestEnemy = this.enemies[j];
                  this.nearestIndex = j;
               } else if (Math.abs(this.enemies[j].posX - posX) < Math.abs(this.nearestEnemy.posX - posX)) {
                  this.nearestEnemy = this.enemies[j];
                  this.nearestIndex = j;
               }
            }
         }

         // Only nearestIndex carries the result; the pointer is cleared.
         if (this.nearestEnemy != null) {
            this.nearestEnemy = null;
         }
      } else {
         this.nearestIndex = -2;
      }

   }

   public final void addShot(float x, float y, float targetY) {
      this.playerBullets.add(new Bomb(x, y, targetY, this.sprites[0]));
   }

   public final void addLaser(float x, float y, int type) {
      this.playerBullets.add(new GoldEffect(x, y, type));
   }

   /**
    * Type 0 is a hit spark, 1 and 2 reuse the preloaded water animations, 4 a bomb blast and 5
    * rising bubbles; other types add nothing.
    */
   public final void addEffect(int type, float posX, float posY) {
      switch(type) {
      case 0:
         this.effects.add(new HitEffect(posX, posY));
         break;
      case 1:
         // The shared animation player is rewound before it is handed to the new effect.
         this.divingEffect.reset();
         this.effects.add(new AnimEffect(this.divingEffect, posX, posY));
         break;
      case 2:
         this.effluentEffect.reset();
         this.effects.add(new FrameEffect(this.effluentEffect, posX, posY));
         break;
      case 4:
         this.effects.add(new BombEffect(posX, posY));
         break;
      case 5:
         this.effects.add(new RotatingEffect(posX, posY, this.bubbleSprite1, this.bubbleSprite2));
         break;
      default:
         break;
      }

   }

   /**
    * Enemies are drawn first so shots appear over them; effects are not drawn here.
    */
   public final void draw(ClippingBatch spriteBatch) {
      int j;
      for(j = 0; j < this.enemies.length; ++j) {
         if (this.enemies[j] != null) {
            this.enemies[j].draw(spriteBatch);
         }
      }

      for(j = 0; j < this.playerBullets.size(); ++j) {
         if (this.playerBullets.elementAt(j) != null) {
            ((GameObject)this.playerBullets.elementAt(j)).draw(spriteBatch);
         }
      }

   }

   /**
    * clearAll zeroes frameCount and levelRunCount before the schedule range is recomputed for the
    * same level.
    */
   public final void reset() {
      initRandomTimes();
      this.clearAll();
      updateLevelRange();
   }

   /**
    * The damage text uses the bird-score frames; callers pass an enemy's effect value as the
    * count.
    */
   public final void addParticle(float posX, float posY, int count) {
      this.effects.add(new DamageText(this.birdFrames, posX, posY, count));
   }

   public final void advanceToNextLevel() {
      initRandomTimes();
      // The level advances before clearing, so updateLevelRange scans for the new level.
      GameData.level += 1;
      this.clearAll();
      updateLevelRange();
   }

   /**
    * Ends the current run but keeps the loaded textures, so a new run can start without calling
    * loadResources again. It also clears GameScreen's effect list, where score popups are kept.
    */
   public final void clearAll() {
      int type;
      for(type = 0; type < this.enemySprites.length; ++type) {
         if (this.enemySprites[type] != null) {
            this.enemySprites[type].dispose();
            this.enemySprites[type] = null;
         }
      }

      for(type = 0; type < this.enemies.length; ++type) {
         if (this.enemies[type] != null) {
            this.enemies[type] = null;
         }
      }

      // Dropping the vectors empties them without disposing each object's animation.
      this.playerBullets.removeAllElements();
      this.effects.removeAllElements();
      frameCount = 0;
      levelRunCount = 0;
      GameScreen.instance.effectList.removeAllElements();
   }

   /**
    * Like clearAll, but also releases the named image regions loaded in loadResources and turns
    * off the pending ice item. Unlike clearAll, it leaves GameScreen's effect list alone.
    */
   public final void resetWithSprites() {
      int j;
      for(j = 0; j < this.enemySprites.length; ++j) {
         if (this.enemySprites[j] != null) {
            this.enemySprites[j].dispose();
            this.enemySprites[j] = null;
         }
      }

      for(j = 0; j < this.enemies.length; ++j) {
         if (this.enemies[j] != null) {
            this.enemies[j] = null;
         }
      }

      this.playerBullets.removeAllElements();
      this.effects.removeAllElements();
      frameCount = 0;
      levelRunCount = 0;
      ImageRef.release("bird-fen");
      ImageRef.release("niaozi");
      // The bubble name is released twice because loadResources loaded two regions under it.
      ImageRef.release("paopao");
      ImageRef.release("paopao");
      hasSpecialSpawn = false;
   }

   /**
    * Must run before any other method. It allocates 150 animation slots to match the enemies array
    * and loads seven sprite regions a0 to a6; spawnEnemy uses indices 0, 1, 2 and 5,
    * spawnProjectile 3 and 4.
    */
   public final void loadResources() {
      this.enemyLoader = new EnemyLoader();
      this.enemySprites = new AnimationPlayer[150];
      this.levelSchedule = new LevelLoader();
      this.levelConfig = new LevelScores();
      this.divingEffect = new AnimationPlayer(new StringBuilder(String.valueOf(Config.animPath)).append("effect-diving").toString(), "tx-water");
      this.effluentEffect = new AnimationPlayer(new StringBuilder(String.valueOf(Config.animPath)).append("effect-effluent2").toString(), "tx-water");
      this.sprites = new ImageRef[7];
      this.enemyKilled = false;

      int j;
      for(j = 0; j < this.sprites.length; ++j) {
         this.sprites[j] = Helpers.loadRegion(Config.atlas, "a" + j, "xiao-map");
      }

      this.bubbleSprite1 = Helpers.loadRegion(Config.atlas, "pao1", "paopao");
      this.bubbleSprite2 = Helpers.loadRegion(Config.atlas, "pao2", "paopao");
      this.numberSprite = Helpers.loadRegion(Config.atlas, "num-1", "niaozi");
      this.numberFrames = new TextureRegion[11];

      // Split the strip into 11 equally wide frames.
      for(j = 0; j < 11; ++j) {
         // The width is multiplied before dividing, which keeps rounding per frame. For example,
         // with a strip 220 wide each frame is 20 wide, and frame 3 starts at 61.
         this.numberFrames[j] = new TextureRegion(this.numberSprite.region.getTexture(), this.numberSprite.region.getRegionWidth() * j / 11 + 1, 0, this.numberSprite.region.getRegionWidth() / 11, this.numberSprite.region.getRegionHeight());
      }

      this.birdFenSprite = Helpers.loadRegion(Config.atlas, "bird_fen", "bird-fen");
      this.birdFrames = new TextureRegion[11];

      // Slices the bird-score strip the same way as the number strip. ScorePopup uses numberFrames
      // and DamageText uses birdFrames.
      for(j = 0; j < 11; ++j) {
         this.birdFrames[j] = new TextureRegion(this.birdFenSprite.region.getTexture(), this.birdFenSprite.region.getRegionWidth() * j / 11 + 1, 0, this.birdFenSprite.region.getRegionWidth() / 11, this.birdFenSprite.region.getRegionHeight());
      }

      // Allocated before initRandomTimes, which writes into it.
      specialTimes = new int[2];
      hasSpecialSpawn = false;
      initRandomTimes();
   }

   public final void update() {
      int j;
      for(j = 0; j < this.enemies.length; ++j) {
         if (this.enemies[j] != null) {
            // A touch between enemy and player sparks a hit; damage text shows only while the
            // enemy's energy is below 100.
            if (this.enemies[j].onTouch(GameScreen.instance.player.posX, GameScreen.instance.player.posY)) {
               this.addEffect(0, this.enemies[j].posX, this.enemies[j].posY);
               if (this.enemies[j].energy < 100) {
                  this.addParticle(this.enemies[j].posX, this.enemies[j].posY, this.enemies[j].effect);
               }
            }

            // A collision makes the chain grab this enemy: it enters state 1, becomes targetIndex
            // and sets ropeActive, which freezes frameCount. retargetEnemy then aims it at the
            // nearest other candidate.
            if (this.enemies[j].onCollide(GameScreen.instance.player.posX, GameScreen.instance.player.posY)) {
               this.addEffect(0, this.enemies[j].posX, this.enemies[j].posY);
               this.enemies[j].state = 1;
               this.targetIndex = j;
               GameData.ropeActive = true;
               this.retargetEnemy();
               this.addParticle(this.enemies[j].posX, this.enemies[j].posY, this.enemies[j].effect);
            }

            // The killed flag is read right after the enemy's own update and then cleared, so each
            // kill is counted once. Kills that happen off screen skip the combo and achievement
            // counts.
            this.enemies[j].update();
            if (this.enemies[j].isKilled()) {
               if (!this.enemies[j].offScreen) {
                  ++GameData.comboCount;
                  // The combo restarts at 1 when the combo window is closed or its timer has run
                  // out. Otherwise comboValue grows by 7 and becomes the timer, and from the third
                  // kill on each also adds 50 points and a popup. A kill opens the window.
                  if (GameData.bonusTimer < 0 || !GameData.bonusCountdown) {
                     GameData.comboCount = 1;
                  } else {
                     GameData.comboValue += 7;
                     GameData.bonusTimer = GameData.comboValue;
                     if (GameData.comboCount >= 3) {
                        GameData.score += 50;
                        GameScreen screen = GameScreen.instance;
                        screen.effectList.add(new ScorePopup(screen.scene.numberFrames));
                     }
                  }

                  GameData.bonusCountdown = true;
                  this.enemyKilled = true;
                  // Progress only grows while the achievement is still locked.
                  if (GameData.achievementProgress[7][1] == 0) {
                     ++GameData.achievementProgress[7][0];
                  }

                  if (GameData.achievementProgress[8][1] == 0) {
                     ++GameData.achievementProgress[8][0];
                  }

                  if (GameData.achievementProgress[9][1] == 0) {
                     ++GameData.achievementProgress[9][0];
                  }
               }

               this.enemies[j].killed = false;
            }

            // The enemy and its parallel animation player are released together so the slot can be
            // reused.
            if (this.enemies[j].isDone()) {
               this.enemies[j] = null;
               this.enemySprites[j].dispose();
               this.enemySprites[j] = null;
            }
         }
      }

      for(j = 0; j < this.playerBullets.size(); ++j) {
         // A shot that touches the player takes the current nearestIndex as the enemy it homes to.
         if (((GameObject)this.playerBullets.elementAt(j)).touch(GameScreen.instance.player.posX, GameScreen.instance.player.posY)) {
            ((GameObject)this.playerBullets.elementAt(j)).slot = this.nearestIndex;
         }

         if (((GameObject)this.playerBullets.elementAt(j)).homing) {
            // Homing needs a real slot that still holds an enemy; otherwise the shot halts.
            if (((GameObject)this.playerBullets.elementAt(j)).slot != -2 && ((GameObject)this.playerBullets.elementAt(j)).slot != -1 && this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot] != null) {
               if (this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].onCollide(((GameObject)this.playerBullets.elementAt(j)).x, ((GameObject)this.playerBullets.elementAt(j)).y)) {
                  // A homing shot that reaches its enemy grabs it the same way a direct collision
                  // does, and then finishes; while the rope is already active, it does nothing
                  // here.
                  if (!GameData.ropeActive) {
                     this.addEffect(0, this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].posX, this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].posY);
                     this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].state = 1;
                     this.targetIndex = ((GameObject)this.playerBullets.elementAt(j)).slot;
                     GameData.ropeActive = true;
                     this.retargetEnemy();
                     ((GameObject)this.playerBullets.elementAt(j)).finished = true;
                     this.addParticle(this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].posX, this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].posY, this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].effect);
                  }
               } else if (((GameObject)this.playerBullets.elementAt(j)).release(this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].posX, this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].posY)) {
                  this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].energy -= 1000;
                  this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].killed = true;
                  this.addEffect(0, this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].posX, this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].posY);
                  this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].onTouch(((GameObject)this.playerBullets.elementAt(j)).x, ((GameObject)this.playerBullets.elementAt(j)).y);
                  if (this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].energy < 100) {
                     this.addParticle(this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].posX, this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].posY, this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].effect);
                  }
               }

               ((GameObject)this.playerBullets.elementAt(j)).targetX = this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].posX;
               ((GameObject)this.playerBullets.elementAt(j)).targetY = this.enemies[((GameObject)this.playerBullets.elementAt(j)).slot].posY;
            } else {
               ((GameObject)this.playerBullets.elementAt(j)).halted = true;
            }
         }

         ((GameObject)this.playerBullets.elementAt(j)).update();
         if (((GameObject)this.playerBullets.elementAt(j)).isFinished()) {
            ((GameObject)this.playerBullets.elementAt(j)).animation.dispose();
            // Decrementing j after removal makes the loop look at the element that moved into this
            // index.
            this.playerBullets.remove(j--);
         }
      }

      for(j = 0; j < this.effects.size(); ++j) {
         ((Effect)this.effects.elementAt(j)).update();
         if (((Effect)this.effects.elementAt(j)).isFinished()) {
            // Looping effects keep their animation undisposed when removed.
            if (!((Effect)this.effects.elementAt(j)).looping) {
               ((Effect)this.effects.elementAt(j)).animation.dispose();
            }

            this.effects.remove(j--);
         }
      }

      // The level clock runs only while no chain is active.
      if (!GameData.ropeActive) {
         ++frameCount;
      }

      // Level time is over: either the level is cleared or lost.
      if (frameCount / 30 >= LevelScores.levels[GameData.level].timeLimit + 1 && !GameData.ropeActive) {
         if (GameData.score >= LevelScores.levels[GameData.level].goalScore) {
            GameScreen.instance.state = 4;
            if (GameData.soundEnabled) {
               SoundPlayer.play(24);
               SoundEffects.stop();
            }

            if (GameScreen.instance.levelClearPanel != null) {
               GameScreen.instance.levelClearPanel.reset();
            }

            // Stars are shown only when an earlier nonzero best is beaten.
            if (GameData.score > GameData.bestScores[GameData.level] && GameData.bestScores[GameData.level] != 0) {
               GameData.showStars = true;
               if (GameScreen.instance.levelClearStars != null) {
                  GameScreen.instance.levelClearStars.reset();
               }

               GameScreen.instance.shiftX = 100.0F;
               GameScreen.instance.shiftY = 100.0F;
            } else {
               GameData.showStars = false;
            }

            if (GameData.bestScores[GameData.level] <= GameData.score) {
               GameData.bestScores[GameData.level] = GameData.score;
            }

            // coinShown keeps the total from before this level's score is added.
            GameScreen.instance.coinShown = GameData.totalScore;
            GameData.totalScore += GameData.score;

            int k;
            int m;
            for(k = 0; k < 3; ++k) {
               GameScreen.instance.starProgress[k] = 0.0F;
            }

            // The stored rating is only ever raised. With 3 stars stored and a 1-star result, the
            // <= test fails and 3 stays.
            if (GameData.score >= LevelScores.levels[GameData.level].thirdStarScore) {
               if (GameData.levelStats[GameData.level][0] <= 3) {
                  GameData.levelStats[GameData.level][0] = 3;
               }
            } else if (GameData.score >= LevelScores.levels[GameData.level].secondStarScore) {
               if (GameData.levelStats[GameData.level][0] <= 2) {
                  GameData.levelStats[GameData.level][0] = 2;
               }
            } else if (GameData.score >= LevelScores.levels[GameData.level].firstStarScore && GameData.levelStats[GameData.level][0] <= 1) {
               GameData.levelStats[GameData.level][0] = 1;
            }

            // Levels run 0 to 29, so clearing the last level opens nothing.
            if (GameData.level + 1 < 30) {
               GameData.levelStats[GameData.level + 1][1] = 1;
            }

            // Unlock the next chapter once enough stars were collected.
            for(k = 0; k < 3; ++k) {
               int i = 0;

               // Sums the stars of the ten levels in chapter k. Chapter 0 reaching 15 stars opens
               // chapter 1 at level 10, and chapter 1 reaching 20 opens chapter 2 at level 20;
               // chapter 2's sum unlocks nothing.
               for(m = k * 10; m < (k + 1) * 10; ++m) {
                  i += GameData.levelStats[m][0];
               }

               if (k == 0 && !GameData.unlocked[1] && i >= 15) {
                  GameData.unlocked[1] = true;
                  GameData.levelStats[10][1] = 1;
               }

               if (k == 1 && !GameData.unlocked[2] && i >= 20) {
                  GameData.unlocked[2] = true;
                  GameData.levelStats[20][1] = 1;
               }
            }

            SaveManager.saveLevels();
            SaveManager.saveStats();
         } else {
            // A loss counts toward achievements 14 and 15 while they are still locked.
            if (GameData.achievementProgress[14][1] == 0) {
               ++GameData.achievementProgress[14][0];
            }

            if (GameData.achievementProgress[15][1] == 0) {
               ++GameData.achievementProgress[15][0];
            }

            if (GameData.soundEnabled) {
               SoundPlayer.play(14);
               SoundEffects.stop();
            }

            GameScreen.instance.state = 5;
            GameScreen.instance.gameOverUi = new AnimationPlayer(new StringBuilder(String.valueOf(Config.animPath)).append("menu-levellose").toString(), "level-fail");
         }
      }

      // An entry fires only on the exact frame equal to time times 30, and not while a chain holds
      // the clock, so each entry fires at most once per run.
      for(j = GameData.scheduleStart; j < GameData.scheduleEnd; ++j) {
         // The level test skips the extra entries past the range that updateLevelRange admits.
         if (GameData.level == LevelLoader.levelEntries[j].level && frameCount == LevelLoader.levelEntries[j].time * 30 && !GameData.ropeActive) {
            int kind = LevelLoader.levelEntries[j].kind;
            int side = LevelLoader.levelEntries[j].side;
            switch(kind) {
            // Kinds 21 to 27 choose special placements; for example, kind 27 sets y to 240 minus a
            // value between -600 and -400, so y falls between 640 and 840. Any other kind uses the
            // side's spawn x and a rowOffsets row.
            case 21:
               this.targetX = (float)Helpers.randomInt(GameData.leftBound, GameData.rightBound);
               this.targetY = 260.0F;
               break;
            case 22:
               this.targetX = (float)Helpers.randomInt(GameData.leftBound + 400, GameData.rightBound - 400);
               this.targetY = 200.0F;
               break;
            case 23:
               this.targetX = (float)Helpers.randomInt(GameData.leftBound + 400, GameData.rightBound - 400);
               this.targetY = 150.0F;
               break;
            case 24:
               this.targetX = (float)Helpers.randomInt(GameData.leftBound + 400, GameData.rightBound - 400);
               this.targetY = 120.0F;
               break;
            case 25:
               this.targetY = 290.0F;
               break;
            case 26:
               this.targetX = (float)Helpers.randomInt(GameData.leftBound + 100, GameData.rightBound - 100);
               this.targetY = 900.0F;
               break;
            case 27:
               this.targetX = (float)Helpers.randomInt(0, 800);
               this.targetY = (float)(240 - Helpers.randomInt(-600, -400));
               break;
            default:
               if (side == 0) {
                  this.targetX = (float)GameData.spawnLeftX;
               } else {
                  this.targetX = (float)GameData.spawnRightX;
               }

               this.targetY = 240.0F - rowOffsets[kind];
            }

            // The entry's side doubles as the movement direction. Both spawn calls receive every
            // entry, and each ignores types outside its own range.
            int ricochetType = LevelLoader.levelEntries[j].side;
            int spawnType = LevelLoader.levelEntries[j].type;
            this.spawnEnemy(spawnType, this.targetX, this.targetY, ricochetType);
            this.spawnProjectile(spawnType, this.targetX, this.targetY, ricochetType);
            // Bubbles rise only when an entry fires on a frame that is a multiple of 100.
            if (frameCount % 100 == 0) {
               this.addEffect(5, (float)Helpers.randomInt(-1000, 1500), 1000.0F);
            }
         }
      }

      // The ropeActive test keeps the fire item from spawning again on later frames, where the
      // frozen clock still equals this value.
      if (frameCount == specialTimes[0] * 30 && !GameData.ropeActive) {
         this.spawnProjectile(40, 0.0F, 0.0F, 0);
      }

      // Clearing the flag makes the ice item spawn once.
      if (hasSpecialSpawn && frameCount == specialTimes[1] * 30) {
         this.spawnProjectile(41, 0.0F, 0.0F, 0);
         hasSpecialSpawn = false;
      }

   }

   /**
    * Runs the chain while ropeActive is set. It counts present enemies that are not visible. With
    * at most one left and no return under way, it starts pulling the rope back from the caught
    * enemy. Otherwise it re-aims the caught enemy and tests every other candidate against its
    * position.
    */
   public final void updateChainHit() {
      this.activeCount = 0;
      if (GameData.ropeActive) {
         for(int j = 0; j < this.enemies.length; ++j) {
            if (this.enemies[j] != null && !this.enemies[j].visible) {
               ++this.activeCount;
            }
         }

         // enemies[targetIndex] must still be present here. ropeReturning stops this branch from
         // repeating.
         if (this.activeCount <= 1 && !GameData.ropeReturning) {
            this.enemies[this.targetIndex].state = 2;
            GameData.ropeReturning = true;
            GameData.ropeX = this.enemies[this.targetIndex].posX;
            // Rope y is flipped against the screen height; with height 480 and posY 100 it becomes
            // 380.
            GameData.ropeY = (float)GameData.screenHeight - this.enemies[this.targetIndex].posY;
         } else {
            this.retargetEnemy();

            for(int j = 0; j < this.enemies.length; ++j) {
               if (this.enemies[j] != null) {
                  if (!this.enemies[j].visible && this.targetIndex != j && this.enemies[this.targetIndex] != null) {
                     // A touch kills the candidate at once; a collision puts it into state 3 and
                     // sets chainCollided. Both set visible, which removes the enemy from later
                     // chain tests and from activeCount.
                     if (this.enemies[j].onTouch(this.enemies[this.targetIndex].posX, this.enemies[this.targetIndex].posY)) {
                        this.addEffect(0, this.enemies[j].posX, this.enemies[j].posY);
                        this.enemies[j].energy -= 1000;
                        this.enemies[j].killed = true;
                        this.enemies[j].visible = true;
                        this.addParticle(this.enemies[j].posX, this.enemies[j].posY, this.enemies[j].effect);
                     }

                     if (this.enemies[j].onCollide(this.enemies[this.targetIndex].posX, this.enemies[this.targetIndex].posY)) {
                        this.addEffect(0, this.enemies[j].posX, this.enemies[j].posY);
                        GameData.chainCollided = true;
                        this.enemies[j].state = 3;
                        this.enemies[j].visible = true;
                        this.addParticle(this.enemies[j].posX, this.enemies[j].posY, this.enemies[j].effect);
                     }
                  }

                  // Finished enemies are freed here too, since the chain can end them outside
                  // update.
                  if (this.enemies[j].isDone()) {
                     this.enemies[j] = null;
                     this.enemySprites[j].dispose();
                     this.enemySprites[j] = null;
                  }
               }
            }

            // Only the caught enemy is updated here, and only while its slot still holds it.
            if (this.enemies[this.targetIndex] != null) {
               this.enemies[this.targetIndex].update();
            }

         }
      }
   }
}
