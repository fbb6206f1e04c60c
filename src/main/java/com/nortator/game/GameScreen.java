/*
 * Runs one play session of the game as a state machine on the state field. tick advances the logic
 * of the current state once per frame, draw renders the world (map, scene, player, effects), and
 * renderState draws that state's HUD or panel on top. The touch handlers hit-test against
 * rectangles (tints) stored in frame 0 of each UI animation. Buttons act in two steps: touch down
 * sets a pressed flag, touch up starts GameData.transitioning, and tick carries out the action
 * only when GameData.buttonAnim reaches its last frame. Most shared state lives in static GameData
 * fields and the static instance field.
 */
package com.nortator.game;

import com.badlogic.gdx.Gdx;
import app.Config;
import app.GameData;
import app.Layer;
import app.anim.AnimationPlayer;
import app.anim.Frame;
import app.util.Helpers;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.nortator.effect.Effect;
import com.nortator.hud.HudElement;
import com.nortator.sprite.GameObject;
import app.render.ClippingBatch;
import app.render.ImageRef;
import app.sound.SoundEffects;
import app.sound.SoundPlayer;

import java.util.Vector;

/**
 * The state values are: 20 loads resources, 0 plays the ready animation, 1 is live play, 2 the
 * pause panel, 3 the teaching pages, 4 the level-clear panel, 5 the panel drawn from gameOverUi,
 * and 12 the level-0 hint overlay. tick, renderState, onTouchDown and onTouchUp each switch on
 * state, so a new state needs a case in each of them.
 */
public final class GameScreen extends Layer {
   /**
    * These atlases are loaded in load steps 60, 70 and 80. Each is sliced into the matching glyph
    * array below and released in resetState under the key given as the third argument to
    * Helpers.loadRegion.
    */
   public ImageRef timeDigitAtlas;
   public ImageRef skillDigitAtlas;
   public ImageRef scoreDigitAtlas;
   /**
    * All three players load the same skill-tips animation in load step 30 but keep separate
    * playback positions. tipsAnimFirst and tipsAnimSecond run before the bonus is taken; tipsAnim
    * marks a skill button afterwards.
    */
   public AnimationPlayer tipsAnim;
   public AnimationPlayer tipsAnimFirst;
   public AnimationPlayer tipsAnimSecond;
   /**
    * 0 plays tipsAnimFirst. tick sets it to 1 when that animation reaches its last frame, and from
    * then on only tipsAnimSecond is advanced and drawn.
    */
   public int tipsIndex;
   /**
    * Created in load step 100 and drawn by renderState whenever GameData.showAchievementTip is
    * set, in any state.
    */
   public AnimationPlayer achievementAnim;
   /**
    * Ten glyphs cut from timeDigitAtlas, used for the level countdown and the combo count.
    */
   TextureRegion[] timerDigitFont;
   /**
    * Twelve glyphs. drawPlaying draws glyph 11 just before each skill charge count.
    */
   TextureRegion[] skillDigitFont;
   /**
    * Ten glyphs for the best score, score and coin numbers on the level-clear panel.
    */
   TextureRegion[] scoreDigitFont;
   BitmapFont font;
   /**
    * Created in load step 0 and handed to the Hero in step 10, so both refer to the same
    * indicator. The touch handlers update its radius and aim only in state 1.
    */
   AimIndicator joystick;
   public Hero player;
   public MapScreen map;
   public BattleScene scene;
   public AnimationPlayer readyAnim;
   public AnimationPlayer gameUi;
   public AnimationPlayer pauseUi;
   public AnimationPlayer teachUi;
   public AnimationPlayer teachStep1;
   public AnimationPlayer teachStep2;
   public AnimationPlayer teachStep3;
   public AnimationPlayer levelClearPanel;
   public AnimationPlayer gameOverUi;
   public AnimationPlayer levelClearStars;
   /**
    * Set to this screen in load step 0. Some steps and resetState write through it rather than
    * this; both name the same object once loading has begun.
    */
   public static GameScreen instance;
   /**
    * Sub-step of the level-clear panel: 0 counts the score up, 1 counts coins, 3 to 5 grow the
    * three stars, and 6 accepts button input. No branch sets it to 2.
    */
   int phase;
   /**
    * Values displayed while counting up on the level-clear panel. They reset to 0 after a panel
    * button resolves and in load step 100.
    */
   int scoreShown;
   int coinShown;
   /**
    * Scratch rectangle shared by every draw and hit test in this class. Each use overwrites it
    * first, so its values carry nothing from one call to the next.
    */
   float drawX;
   float drawY;
   float drawWidth;
   float drawHeight;
   /**
    * Alpha of gameUi frame 11. It pulses while the goal score is met, or fades once to 0 while
    * GameData.fadeOutActive is set.
    */
   public float fadeAlpha;
   /**
    * Cycles from 0 to 100, one step per drawPlaying call, and times the goal-marker flash.
    */
   public float blinkTimer;
   /**
    * Alpha of the low-time warning frame, which pulses only while fewer than 10 seconds remain.
    */
   public float warnAlpha;
   public int state;
   /**
    * HudElement entries, updated in clearAll and drawn last in drawPlaying. An entry is removed on
    * the update in which isDone reports true.
    */
   public Vector effectList;
   /**
    * Display scale, 0 to 1, of the three level-clear stars. Index 1 is the first-star threshold, 0
    * the second and 2 the third, matching the order in which phases 3, 4 and 5 grow them.
    */
   public float[] starProgress;
   /**
    * Offset of levelClearStars from its anchor. tick lowers each coordinate by 5 per frame, never
    * below 0, once phase reaches 3 with GameData.showStars set.
    */
   public float shiftX;
   public float shiftY;
   /**
    * In state 12 this stays false until the player taps the bonus area of tipsAnimFirst. That tap
    * grants two fire and two ice charges and switches the overlay to the skill hints.
    */
   public boolean bonusTaken;
   /**
    * Set once each on level 0, when the elapsed seconds reach 20 and 60. Setting the 60-second
    * flag clears the 20-second one, so at most one hint is active.
    */
   public boolean hintShown20;
   public boolean hintShown60;
   float zoom;
   /**
    * Grows by 10 on each frame the achievement tip is shown. It is passed to frame 2's
    * drawMirrored in the slot where the other calls pass 0, and reset to 0 when the tip closes.
    */
   int tipsOffset;
   /**
    * Counts down from 80 while an achievement tip shows. From 79 to 70 only frame 0 is drawn;
    * below 70 frame 1 and the tip text are drawn. At -1 the tip closes and the timer returns to
    * 80, about 81 frames in all.
    */
   public int tipsTimer;
   /**
    * Teaching page 0 to 2. It selects both the panel frame and which of teachStep1 to teachStep3
    * plays.
    */
   public int teachPage;
   /**
    * Scale of the fire and ice button icons during a charge burst. See the burst comment in
    * drawPlaying.
    */
   float fireSkillScale;
   float iceSkillScale;
   float lastTouchX;
   /**
    * Set by onTouchDown when the touch lands on the matching gameUi button in state 1, and cleared
    * on every state-1 touch up. They only change which image drawPlaying uses; skills start in
    * onTouchUp.
    */
   public boolean pressedIceButton;
   public boolean pressedFireButton;
   public boolean pressedDashButton;

   /**
    * Leaves state at 0, but readyAnim, player, map and scene are created only by the load steps in
    * state 20. reset() must therefore run before tick or draw.
    */
   public GameScreen() {
      this.phase = 0;
      this.scoreShown = 0;
      this.coinShown = 0;
      this.drawX = 0.0F;
      this.drawY = 0.0F;
      this.drawWidth = 0.0F;
      this.drawHeight = 0.0F;
      this.fadeAlpha = 1.0F;
      this.blinkTimer = 1.0F;
      this.warnAlpha = 1.0F;
      this.state = 0;
      this.effectList = new Vector();
      this.starProgress = new float[3];
      this.shiftX = 0.0F;
      this.shiftY = 0.0F;
      this.bonusTaken = false;
      this.hintShown20 = false;
      this.hintShown60 = false;
      this.zoom = 1.0F;
      this.tipsOffset = 0;
      this.tipsTimer = 80;
      this.teachPage = 0;
      this.fireSkillScale = 0.0F;
      this.iceSkillScale = 0.0F;
      this.lastTouchX = 0.0F;
      this.pressedIceButton = false;
      this.pressedFireButton = false;
      this.pressedDashButton = false;
   }

   /**
    * Draws the state-5 panel. The shared frame image is centred from region.getRegionWidth() and region.getRegionHeight(),
    * then shifted 10 px right. Each button's frame 1 is hidden while that button is pressed.
    */
   private void drawPauseMenu(ClippingBatch batch) {
      batch.drawImage(GameData.frameImage, (GameData.screenWidth - GameData.frameImage.region.getRegionWidth()) / 2 + 10, (GameData.screenHeight - GameData.frameImage.region.getRegionHeight()) / 2, 0);
      this.gameOverUi.getFrame(0).draw(batch);

      for(int i = 0; i < 2; ++i) {
         this.drawX = this.gameOverUi.getFrame(0).tints[i].centerX() + (float)GameData.uiOffsetX;
         this.drawY = this.gameOverUi.getFrame(0).tints[i].centerY() + (float)GameData.uiOffsetY;
         switch (i) {
            case 0:
               if (!GameData.pressedBtn0) {
                  this.gameOverUi.getFrame(1).drawAt(batch, this.drawX, this.drawY);
               }
               break;
            default:
               if (!GameData.pressedBtn2) {
                  this.gameOverUi.getFrame(1).drawAt(batch, this.drawX, this.drawY);
               }
               break;
         }
      }

   }

   /**
    * Runs one frame of live play for state 1. It applies hit pause, points the camera according to
    * the player's mode (skill, casting, rope or normal), then updates the player, calls
    * MapScreen.prepare and updates the scene, and finally advances the bonus countdown and the HUD
    * effects. While paused or frozen, nothing after the first block runs, effects included.
    */
   private void clearAll() {
      // Each call with a positive hitPauseTimer freezes the frame and uses up one tick. For
      // example, a timer of 3 freezes three calls, and the fourth clears hitPause and plays on.
      if (GameData.hitPauseTimer > 0) {
         GameData.hitPause = true;
         --GameData.hitPauseTimer;
      } else {
         GameData.hitPause = false;
         GameData.hitPauseTimer = 0;
      }

      if (!GameData.hitPause && !GameData.gameFrozen) {
         if (this.player.skillActive) {
            // During a skill, anchorY eases toward 120 in steps of 50, snapping once it lies
            // strictly between 60 and 180. For example, 300 goes 250, 200, 150, then 120; 0 goes
            // 50, 100, then 120.
            if (this.player.anchorY > 60.0F && this.player.anchorY < 180.0F) {
               this.player.anchorY = 120.0F;
            } else if (this.player.anchorY > 120.0F) {
               this.player.anchorY -= 50.0F;
            } else {
               this.player.anchorY += 50.0F;
            }

            // The cap applies after the step, so a starting anchorY of 1000 ends this call at 800
            // rather than 950.
            if (this.player.anchorY > 800.0F) {
               this.player.anchorY = 800.0F;
            }

            // Game y is turned into camera y as screenHeight minus y, the same mapping every
            // branch below uses.
            GameApp.instance.camera.zoom = 1.0F;
            GameApp.instance.gameStage.getCamera().position.x = this.player.anchorX;
            GameApp.instance.gameStage.getCamera().position.y = GameData.screenHeight - this.player.anchorY;
            this.player.update();
            MapScreen.prepare();
            this.scene.update();
         } else if (this.player.casting) {
            GameApp.instance.camera.zoom = 1.0F;
            if (this.player.posY >= 800.0F) {
               GameApp.instance.gameStage.getCamera().position.y = GameData.screenHeight - 800;
            } else {
               GameApp.instance.gameStage.getCamera().position.y = GameData.screenHeight - this.player.skillY[0];
            }

            this.player.update();
            MapScreen.prepare();
            this.scene.update();
         } else if (GameData.ropeActive) {
            GameApp.instance.camera.zoom = 1.0F;
            // On the way back, the rope's x closes on the player by 100 per call. ropeY grows by
            // one thirtieth of its gap to posY, for example 10 for a gap of 300, whichever side it
            // is on.
            if (GameData.ropeReturning) {
               if (GameData.ropeX > this.player.posX) {
                  GameData.ropeX -= 100.0F;
               } else {
                  GameData.ropeX += 100.0F;
               }

               GameData.ropeY += Math.abs((GameData.ropeY - this.player.posY) / 30.0F);
               GameApp.instance.gameStage.getCamera().position.x = GameData.ropeX;
               GameApp.instance.gameStage.getCamera().position.y = GameData.screenHeight - GameData.ropeY;
               // Once the rope is within 100 px of the player in x, it is switched off and zeroed.
               // The targeted enemy, if its slot is filled, gets state 3.
               if (Math.abs(GameData.ropeX - this.player.posX) < 100.0F) {
                  GameData.ropeActive = false;
                  GameData.ropeReturning = false;
                  GameData.ropeX = 0.0F;
                  GameData.ropeY = 0.0F;
                  if (this.scene.enemies[this.scene.targetIndex] != null) {
                     this.scene.enemies[this.scene.targetIndex].state = 3;
                  }
               }
            } else {
               // While the rope is going out, the camera follows the targeted enemy with x held
               // between -1200 and 2000. If that slot is empty the camera stays where it was.
               if (this.scene.enemies[this.scene.targetIndex] != null) {
                  if (this.scene.enemies[this.scene.targetIndex].posX >= 2000.0F) {
                     GameApp.instance.gameStage.getCamera().position.x = 2000.0F;
                  } else if (this.scene.enemies[this.scene.targetIndex].posX <= -1200.0F) {
                     GameApp.instance.gameStage.getCamera().position.x = -1200.0F;
                  } else {
                     GameApp.instance.gameStage.getCamera().position.x = this.scene.enemies[this.scene.targetIndex].posX;
                  }

                  GameApp.instance.gameStage.getCamera().position.y = GameData.screenHeight - this.scene.enemies[this.scene.targetIndex].posY;
               }

            }

            this.player.update();
            MapScreen.prepare();
            // Only the rope branch runs updateChainHit, and it runs before the scene update.
            this.scene.updateChainHit();
            this.scene.update();
         } else {
            // camera.zoom grows as posY drops below 260, by 0.1 for every 100 below. posY 260 gives
            // 1.0, 110 gives 1.15, and 0 gives 1.26.
            if (this.player.posY < 260.0F) {
               GameApp.instance.camera.zoom = (260.0F - this.player.posY) / 300.0F * 0.3F + 1.0F;
            } else {
               GameApp.instance.camera.zoom = 1.0F;
            }

            // In normal play, camera x follows the player between -1000 and 1800, and camera y
            // stops following once posY reaches 800.
            if (this.player.posX >= 1800.0F) {
               GameApp.instance.gameStage.getCamera().position.x = 1800.0F;
            } else if (this.player.posX <= -1000.0F) {
               GameApp.instance.gameStage.getCamera().position.x = -1000.0F;
            } else {
               GameApp.instance.gameStage.getCamera().position.x = this.player.posX;
            }

            if (this.player.posY >= 800.0F) {
               GameApp.instance.gameStage.getCamera().position.y = GameData.screenHeight - 800;
            } else {
               GameApp.instance.gameStage.getCamera().position.y = GameData.screenHeight - this.player.posY;
            }

            this.player.update();
            MapScreen.prepare();
            this.scene.update();
         }

         if (GameData.bonusCountdown) {
            // A countdown that is already below 0 at the start of a call ends here. The timer
            // resets to 120 and the decrement below still runs, leaving 119.
            if (GameData.bonusTimer < 0) {
               GameData.bonusCountdown = false;
               GameData.bonusTimer = 120;
            }

            --GameData.bonusTimer;
         }

         for(int i = 0; i < this.effectList.size(); ++i) {
            ((HudElement)this.effectList.elementAt(i)).update();
            if (((HudElement)this.effectList.elementAt(i)).isDone()) {
               // The index steps back after a removal so the element shifted into slot i is
               // updated on the next pass instead of skipped.
               this.effectList.remove(i--);
            }
         }

      }
   }

   /**
    * Draws the play HUD for states 1 and 12. It draws the gameUi background, button images, skill
    * charges, enemy HUDs, player bullets, the player HUD, the countdown, the score bar with its
    * goal marker, the goal indicator, the bonus bar with the combo count, optional fps, and
    * finally the HUD effects. gameUi rectangles already include uiOffset from load step 50, so no
    * offset is added here.
    */
   private void drawPlaying(ClippingBatch batch) {
      this.gameUi.getFrame(0).draw(batch);
      // tints[7] holds the dash button. Unlike the panel buttons, its frame-1 overlay is drawn
      // only while the button is pressed.
      this.drawX = this.gameUi.getFrame(0).tints[7].centerX();
      this.drawY = this.gameUi.getFrame(0).tints[7].centerY();
      if (this.pressedDashButton) {
         this.gameUi.getFrame(1).drawAt(batch, this.drawX, this.drawY);
      }

      this.drawX = this.gameUi.getFrame(0).tints[8].centerX();
      this.drawY = this.gameUi.getFrame(0).tints[8].centerY();
      if (!this.pressedFireButton) {
         // During a burst the icon scale grows 0.05 per frame and wraps to 1.0 once it passes 1.5,
         // which also ends the burst; from 1.0 that takes about ten frames. Both the pressed and
         // the idle image run the same counter, so pressing does not stop it. From the
         // constructor's 0 the first burst would take about thirty frames. Load step 100 and
         // resetState set the scale to 1.0 first.
         if (GameData.fireBurst) {
            this.fireSkillScale += 0.05F;
            if (this.fireSkillScale > 1.5F) {
               this.fireSkillScale = 1.0F;
               GameData.fireBurst = false;
            }

            this.gameUi.getFrame(9).drawMirrored(batch, this.drawX, this.drawY, 0.0F, this.fireSkillScale, this.fireSkillScale);
         } else {
            this.gameUi.getFrame(9).drawAt(batch, this.drawX, this.drawY);
         }
      } else if (GameData.fireBurst) {
         this.fireSkillScale += 0.05F;
         if (this.fireSkillScale > 1.5F) {
            this.fireSkillScale = 1.0F;
            GameData.fireBurst = false;
         }

         this.gameUi.getFrame(10).drawMirrored(batch, this.drawX, this.drawY, 0.0F, this.fireSkillScale, this.fireSkillScale);
      } else {
         this.gameUi.getFrame(10).drawAt(batch, this.drawX, this.drawY);
      }

      // tints[9] holds the ice button: frame 7 when idle and frame 8 when pressed. Its burst
      // follows the same scale rule as fire, driven by iceSkillScale and GameData.iceBurst.
      this.drawX = this.gameUi.getFrame(0).tints[9].centerX();
      this.drawY = this.gameUi.getFrame(0).tints[9].centerY();
      if (!this.pressedIceButton) {
         if (GameData.iceBurst) {
            this.iceSkillScale += 0.05F;
            if (this.iceSkillScale > 1.5F) {
               this.iceSkillScale = 1.0F;
               GameData.iceBurst = false;
            }

            this.gameUi.getFrame(7).drawMirrored(batch, this.drawX, this.drawY, 0.0F, this.iceSkillScale, this.iceSkillScale);
         } else {
            this.gameUi.getFrame(7).drawAt(batch, this.drawX, this.drawY);
         }
      } else if (GameData.iceBurst) {
         this.iceSkillScale += 0.05F;
         if (this.iceSkillScale > 1.5F) {
            this.iceSkillScale = 1.0F;
            GameData.iceBurst = false;
         }

         this.gameUi.getFrame(8).drawMirrored(batch, this.drawX, this.drawY, 0.0F, this.iceSkillScale, this.iceSkillScale);
      } else {
         this.gameUi.getFrame(8).drawAt(batch, this.drawX, this.drawY);
      }

      // tints[4] shows the fire charge count and tints[5] the ice count. Each gets the prefix
      // glyph 11 at 4 px left and 3 px down from its corner before the number.
      this.drawX = this.gameUi.getFrame(0).tints[4].x;
      this.drawY = this.gameUi.getFrame(0).tints[4].y + 2.0F;
      this.drawWidth = this.gameUi.getFrame(0).tints[4].width;
      this.drawHeight = this.gameUi.getFrame(0).tints[4].height;
      batch.drawRegion(this.skillDigitFont[11], this.drawX - 4.0F, this.drawY + 3.0F);
      Helpers.drawNumberAligned(batch, this.skillDigitFont, "" + GameData.fireCharges, (int)this.drawX, (int)this.drawY, 12, 17, (int)this.drawWidth, (int)this.drawHeight, 0);
      this.drawX = this.gameUi.getFrame(0).tints[5].x;
      this.drawY = this.gameUi.getFrame(0).tints[5].y + 2.0F;
      this.drawWidth = this.gameUi.getFrame(0).tints[5].width;
      this.drawHeight = this.gameUi.getFrame(0).tints[5].height;
      batch.drawRegion(this.skillDigitFont[11], this.drawX - 4.0F, this.drawY + 3.0F);
      Helpers.drawNumberAligned(batch, this.skillDigitFont, "" + GameData.iceCharges, (int)this.drawX, (int)this.drawY, 10, 15, (int)this.drawWidth, (int)this.drawHeight, 1);

      // Empty enemy slots are skipped, so the array may contain gaps.
      for(int i = 0; i < this.scene.enemies.length; ++i) {
         if (this.scene.enemies[i] != null) {
            this.scene.enemies[i].drawHud(batch);
         }
      }

      for(int i = 0; i < this.scene.playerBullets.size(); ++i) {
         ((GameObject)this.scene.playerBullets.elementAt(i)).drawImage(batch);
      }

      // The player HUD is drawn after the enemy HUDs and bullets, so it lies on top of them.
      this.player.renderHud(batch, this.scene.sprites[6]);
      this.drawX = this.gameUi.getFrame(0).tints[11].centerX();
      this.drawY = this.gameUi.getFrame(0).tints[11].centerY();
      // remaining seconds: the frame counter advances 30 times per second
      if (LevelScores.levels[GameData.level].timeLimit - BattleScene.frameCount / 30 < 10) {
         // Alpha drops 0.03 per frame and wraps to 1 once it reaches 0, so a pulse lasts about 33
         // frames. The wrap comes after setColor, so that frame is drawn at its faded alpha.
         this.warnAlpha -= 0.03F;
         batch.setColor(1.0F, 1.0F, 1.0F, this.warnAlpha);
         if (this.warnAlpha <= 0.0F) {
            this.warnAlpha = 1.0F;
         }

         this.gameUi.getFrame(12).drawScaled(batch, this.drawX, this.drawY, 0.75F, 0.75F);
         batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      }

      this.drawX = this.gameUi.getFrame(0).tints[3].x;
      this.drawY = this.gameUi.getFrame(0).tints[3].y;
      this.drawWidth = this.gameUi.getFrame(0).tints[3].width;
      this.drawHeight = this.gameUi.getFrame(0).tints[3].height;
      // With under 10 seconds left, frames 26 to 29 of each 30-frame second draw the count with
      // Helpers.drawNumber instead of the aligned call used at every other time.
      if (LevelScores.levels[GameData.level].timeLimit - BattleScene.frameCount / 30 < 10) {
         if (BattleScene.frameCount % 30 > 25) {
            Helpers.drawNumber(batch, this.timerDigitFont, "" + (LevelScores.levels[GameData.level].timeLimit - BattleScene.frameCount / 30), (int)this.drawX, (int)this.drawY, (int)this.drawWidth, (int)this.drawHeight);
         } else {
            Helpers.drawNumberAligned(batch, this.timerDigitFont, "" + (LevelScores.levels[GameData.level].timeLimit - BattleScene.frameCount / 30), (int)this.drawX, (int)this.drawY, 18, 25, (int)this.drawWidth, (int)this.drawHeight, 2);
         }
      } else {
         Helpers.drawNumberAligned(batch, this.timerDigitFont, "" + (LevelScores.levels[GameData.level].timeLimit - BattleScene.frameCount / 30), (int)this.drawX, (int)this.drawY, 18, 25, (int)this.drawWidth, (int)this.drawHeight, 2);
      }

      this.drawX = this.gameUi.getFrame(0).tints[1].centerX();
      this.drawY = this.gameUi.getFrame(0).tints[1].centerY();
      this.drawWidth = this.gameUi.getFrame(0).tints[1].width;
      this.drawHeight = this.gameUi.getFrame(0).tints[1].height;
      // The score bar is drawn whole, then clipped to score × width / barScale. For example, a 200
      // px bar with barScale 100 and score 50 shows 100 px. From score barScale upward the full
      // bar shows.
      int barLeft = (int)(this.drawX - this.drawWidth / 2.0F);
      int barTop = (int)(this.drawY - this.drawHeight / 2.0F);
      float filled = GameData.score * this.drawWidth;
      // the score bar is clipped to the part already reached
      batch.setClip(barLeft, barTop, (int)(filled / LevelScores.levels[GameData.level].barScale), (int)this.drawHeight);
      this.gameUi.getFrame(4).drawAt(batch, this.drawX, this.drawY);
      // The clip is reset to the full screen after each clipped draw here, so later HUD images are
      // not cut.
      batch.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
      Frame goalMarker = this.gameUi.getFrame(5);
      // The goal marker sits goalScore × width / barScale from the bar's left edge and 10 px below
      // its top. For example, a goal of 80 on a 200 px bar with barScale 100 sits at 160 px.
      int markerLeft = (int)(this.drawX - this.drawWidth / 2.0F);
      float goal = LevelScores.levels[GameData.level].goalScore * this.drawWidth;
      goalMarker.drawAt(batch, (float)(markerLeft + (int)(goal / LevelScores.levels[GameData.level].barScale)), (float)((int)(this.drawY - this.drawHeight / 2.0F) + 10));
      // blinkTimer runs 1 to 100, then 0, which is 101 frames per cycle. The flash shows when the
      // value is a multiple of 20, at 0, 20, 40, 60, 80 and 100, so 100 and 0 flash on consecutive
      // frames.
      ++this.blinkTimer;
      if (this.blinkTimer > 100.0F) {
         this.blinkTimer = 0.0F;
      }

      if (this.blinkTimer % 20.0F == 0.0F) {
         Frame goalFlash = this.gameUi.getFrame(6);
         int flashLeft = (int)(this.drawX - this.drawWidth / 2.0F);
         float flashGoal = LevelScores.levels[GameData.level].goalScore * this.drawWidth;
         goalFlash.drawAt(batch, (float)(flashLeft + (int)(flashGoal / LevelScores.levels[GameData.level].barScale)), (float)((int)(this.drawY - this.drawHeight / 2.0F) + 10));
      }

      this.drawX = this.gameUi.getFrame(0).tints[10].centerX();
      this.drawY = this.gameUi.getFrame(0).tints[10].centerY();
      // Both branches share fadeAlpha. Once the goal is met the indicator pulses forever.
      // Otherwise, while fadeOutActive is set, it fades once to 0 and clears the flag, leaving
      // fadeAlpha at 0 until the goal branch wraps it back to 1.
      if (GameData.score >= LevelScores.levels[GameData.level].goalScore) {
         this.fadeAlpha -= 0.03F;
         if (this.fadeAlpha <= 0.0F) {
            this.fadeAlpha = 1.0F;
         }

         batch.setColor(1.0F, 1.0F, 1.0F, this.fadeAlpha);
         this.gameUi.getFrame(11).drawAt(batch, this.drawX, this.drawY);
         batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      } else if (GameData.fadeOutActive) {
         this.fadeAlpha -= 0.03F;
         if (this.fadeAlpha <= 0.0F) {
            GameData.fadeOutActive = false;
            this.fadeAlpha = 0.0F;
         }

         batch.setColor(1.0F, 1.0F, 1.0F, this.fadeAlpha);
         this.gameUi.getFrame(11).drawAt(batch, this.drawX, this.drawY);
         batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      }

      this.drawX = this.gameUi.getFrame(0).tints[0].centerX();
      this.drawY = this.gameUi.getFrame(0).tints[0].centerY();
      this.drawWidth = this.gameUi.getFrame(0).tints[0].width;
      this.drawHeight = this.gameUi.getFrame(0).tints[0].height;
      // While the bonus countdown runs, frame 2 is clipped to bonusTimer / bonusTimerMax of the
      // tints[0] width and drawn 2 px left and 1 px up over the frame-3 background. For example,
      // 60 of 120 fills half. The combo count goes in tints[2].
      if (GameData.bonusCountdown) {
         this.gameUi.getFrame(3).drawAt(batch, this.drawX, this.drawY);
         batch.setClip((int)(this.drawX - this.drawWidth / 2.0F), (int)(this.drawY - this.drawHeight / 2.0F), (int)(GameData.bonusTimer * this.drawWidth / GameData.bonusTimerMax), (int)this.drawHeight);
         this.gameUi.getFrame(2).drawAt(batch, this.drawX - 2.0F, this.drawY - 1.0F);
         batch.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
         this.drawX = this.gameUi.getFrame(0).tints[2].x;
         this.drawY = this.gameUi.getFrame(0).tints[2].y;
         this.drawWidth = this.gameUi.getFrame(0).tints[2].width;
         this.drawHeight = this.gameUi.getFrame(0).tints[2].height;
         Helpers.drawNumberAligned(batch, this.timerDigitFont, "" + GameData.comboCount, (int)this.drawX, (int)this.drawY, 18, 25, (int)this.drawWidth, (int)this.drawHeight, 2);
      }

      if (Config.showFps) {
         // The counter is stored and cleared after more than 1000 ms, so fpsValue holds the number
         // of calls in the previous window. The label sits 160 px in from the right edge of the
         // window.
         if (System.currentTimeMillis() - GameData.fpsTime > 1000L) {
            GameData.fpsTime = System.currentTimeMillis();
            GameData.fpsValue = GameData.frameCounter;
            GameData.frameCounter = 0;
         }

         ++GameData.frameCounter;
         this.font.c();
         this.font.draw(batch, "fps " + GameData.fpsValue, Gdx.graphics.getWidth() - 160, Gdx.graphics.getHeight());
         batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      }

      // HUD effects are drawn last, over everything else in the HUD.
      for(int i = 0; i < this.effectList.size(); ++i) {
         ((HudElement)this.effectList.elementAt(i)).draw(batch);
      }

   }

   @Override
   public final void resetState() {
      this.player.dispose();
      // the joystick's arrow and base images are both loaded under "joy"
      ImageRef.release("joy");
      ImageRef.release("joy");
      this.map.dispose();
      this.scene.resetWithSprites();
      this.gameUi.dispose();

      // Cleared through instance, the same object set in load step 0.
      for(int i = 0; i < 3; ++i) {
         instance.starProgress[i] = 0.0F;
      }

      this.pauseUi.dispose();
      this.levelClearStars.dispose();
      this.levelClearPanel.dispose();
      // These keys match the third argument to Helpers.loadRegion in load steps 60, 70 and 80.
      ImageRef.release("shijianzi");
      ImageRef.release("jinengzi");
      ImageRef.release("fen");
      this.fireSkillScale = 1.0F;
      this.iceSkillScale = 1.0F;
      this.achievementAnim.dispose();
      this.phase = 0;
      this.scoreShown = 0;
      this.coinShown = 0;
   }

   @Override
   public final void onTouchDragged(float x, float y) {
      if (!GameData.ropeActive && this.state == 1) {
         AimIndicator stick = this.joystick;
         stick.radius = (float)Math.sqrt((double)((x - stick.centerX) * (x - stick.centerX) + (y - stick.centerY) * (y - stick.centerY)));
         if (AimIndicator.aiming) {
            stick.aimAt(x, y);
         }
      }

   }

   @Override
   public final void draw(ClippingBatch batch) {
      if (this.state != 20) {
         this.map.draw(batch);
         this.scene.draw(batch);
         this.player.render(batch);
         if (!this.player.casting) {
            for(int i = 0; i < this.scene.effects.size(); ++i) {
               if (this.scene.effects.elementAt(i) != null) {
                  ((Effect)this.scene.effects.elementAt(i)).draw(batch);
               }
            }

            this.map.drawOverlay(batch);
         }

      }
   }

   @Override
   public final void reset() {
      this.state = 20;
   }

   @Override
   public final void onTouchDown(float x, float y) {
      this.lastTouchX = x;
      if (!GameData.transitioning) {
         switch (this.state) {
            case 1:
               if (GameData.ropeActive) {
                  return;
               }

               AimIndicator stick = this.joystick;
               // The radius is set for any touch, but aiming starts only within 120 px of the
               // stick center. A touch 150 px away sets radius 150 and leaves aiming off.
               stick.radius = (float)Math.sqrt((double)((x - stick.centerX) * (x - stick.centerX) + (y - stick.centerY) * (y - stick.centerY)));
               if (Math.sqrt((double)((x - stick.centerX) * (x - stick.centerX) + (y - stick.centerY) * (y - stick.centerY))) < 120.0D) {
                  stick.aimAt(x, y);
                  AimIndicator.aiming = true;
               }

               // The dash button plays sound 15 on press and ignores inputLocked. The fire and ice
               // buttons below are not marked pressed while input is locked.
               this.drawX = this.gameUi.getFrame(0).tints[7].x;
               this.drawY = this.gameUi.getFrame(0).tints[7].y;
               this.drawWidth = this.gameUi.getFrame(0).tints[7].width;
               this.drawHeight = this.gameUi.getFrame(0).tints[7].height;
               if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight) {
                  if (GameData.soundEnabled) {
                     SoundPlayer.play(15);
                  }

                  this.pressedDashButton = true;
               }

               this.drawX = this.gameUi.getFrame(0).tints[8].x;
               this.drawY = this.gameUi.getFrame(0).tints[8].y;
               this.drawWidth = this.gameUi.getFrame(0).tints[8].width;
               this.drawHeight = this.gameUi.getFrame(0).tints[8].height;
               if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight && !GameData.inputLocked) {
                  this.pressedFireButton = true;
               }

               this.drawX = this.gameUi.getFrame(0).tints[9].x;
               this.drawY = this.gameUi.getFrame(0).tints[9].y;
               this.drawWidth = this.gameUi.getFrame(0).tints[9].width;
               this.drawHeight = this.gameUi.getFrame(0).tints[9].height;
               if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight && !GameData.inputLocked) {
                  this.pressedIceButton = true;
               }
               break;
            case 2:
               // Pause buttons 0, 2 and 3 get pressed flags. Button 1, the sound toggle, has none.
               // Pause rectangles add uiOffset at test time, unlike gameUi, whose rectangles were
               // shifted once during loading.
               if (this.pauseUi == null) {
                  return;
               }

               for(int i = 0; i < 4; ++i) {
                  this.drawX = this.pauseUi.getFrame(0).tints[i].x + (float)GameData.uiOffsetX;
                  this.drawY = this.pauseUi.getFrame(0).tints[i].y + (float)GameData.uiOffsetY;
                  this.drawWidth = this.pauseUi.getFrame(0).tints[i].width;
                  this.drawHeight = this.pauseUi.getFrame(0).tints[i].height;
                  if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight) {
                     switch (i) {
                        case 0:
                           GameData.pressedBtn0 = true;
                           break;
                        case 2:
                           GameData.pressedBtn2 = true;
                           break;
                        case 3:
                           GameData.pressedBtn3 = true;
                           break;
                        default:
                           break;
                     }
                  }
               }
               break;
            // On the teaching panel the second button sets pressedBtn2, the same flag the pause
            // and game-over panels use for their second button.
            case 3:
               for(int i = 0; i < 2; ++i) {
                  this.drawX = this.teachUi.getFrame(0).tints[i].x + (float)GameData.uiOffsetX;
                  this.drawY = this.teachUi.getFrame(0).tints[i].y + (float)GameData.uiOffsetY;
                  this.drawWidth = this.teachUi.getFrame(0).tints[i].width;
                  this.drawHeight = this.teachUi.getFrame(0).tints[i].height;
                  if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight) {
                     switch (i) {
                        case 0:
                           GameData.pressedBtn0 = true;
                           break;
                        case 1:
                           GameData.pressedBtn2 = true;
                           break;
                        default:
                           break;
                     }
                  }
               }
               break;
            case 4:
               // Level-clear buttons ignore touches until the counting and star phases finish and
               // phase reaches 6.
               if (this.phase != 6) {
                  return;
               }

               for(int i = 0; i < 3; ++i) {
                  this.drawX = this.levelClearPanel.getFrame(0).tints[i].x + (float)GameData.uiOffsetX;
                  this.drawY = this.levelClearPanel.getFrame(0).tints[i].y + (float)GameData.uiOffsetY;
                  this.drawWidth = this.levelClearPanel.getFrame(0).tints[i].width;
                  this.drawHeight = this.levelClearPanel.getFrame(0).tints[i].height;
                  if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight) {
                     switch (i) {
                        case 0:
                           GameData.pressedBtn0 = true;
                           break;
                        case 1:
                           GameData.pressedBtn1 = true;
                           break;
                        case 2:
                           GameData.pressedBtn2 = true;
                           break;
                        default:
                           break;
                     }
                  }
               }
               break;
            case 5:
               for(int i = 0; i < 2; ++i) {
                  this.drawX = this.gameOverUi.getFrame(0).tints[i].x + (float)GameData.uiOffsetX;
                  this.drawY = this.gameOverUi.getFrame(0).tints[i].y + (float)GameData.uiOffsetY;
                  this.drawWidth = this.gameOverUi.getFrame(0).tints[i].width;
                  this.drawHeight = this.gameOverUi.getFrame(0).tints[i].height;
                  if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight) {
                     switch (i) {
                        case 0:
                           GameData.pressedBtn0 = true;
                           break;
                        case 1:
                           GameData.pressedBtn2 = true;
                           break;
                        default:
                           break;
                     }
                  }
               }
               break;
            default:
               break;
         }

      }
   }

   @Override
   public final void renderState(ClippingBatch batch) {
      switch (this.state) {
         case 0:
            this.readyAnim.draw(batch);
            break;
         case 1:
            // The stick is hidden while the player casts, matching the world pass, which also
            // drops effects then.
            if (!this.player.casting) {
               this.joystick.draw(batch);
            }

            this.drawPlaying(batch);
            break;
         case 2:
            if (this.pauseUi != null) {
               // Panels share GameData.frameImage as a backdrop, centred and shifted 10 px right,
               // under frame 0 of their own animation.
               batch.drawImage(GameData.frameImage, (GameData.screenWidth - GameData.frameImage.region.getRegionWidth()) / 2 + 10, (GameData.screenHeight - GameData.frameImage.region.getRegionHeight()) / 2, 0);
               this.pauseUi.getFrame(0).draw(batch);

               for(int i = 0; i < 4; ++i) {
                  this.drawX = this.pauseUi.getFrame(0).tints[i].centerX() + (float)GameData.uiOffsetX;
                  this.drawY = this.pauseUi.getFrame(0).tints[i].centerY() + (float)GameData.uiOffsetY;
                  switch (i) {
                     case 0:
                        if (!GameData.pressedBtn0) {
                           this.pauseUi.getFrame(1).drawAt(batch, this.drawX, this.drawY);
                        }
                        break;
                     // The sound button shows frame 1 when sound is on and frame 2 when it is off,
                     // whatever its press state.
                     case 1:
                        if (!GameData.soundEnabled) {
                           this.pauseUi.getFrame(2).drawAt(batch, this.drawX, this.drawY);
                        }

                        if (GameData.soundEnabled) {
                           this.pauseUi.getFrame(1).drawAt(batch, this.drawX, this.drawY);
                        }
                        break;
                     case 2:
                        if (!GameData.pressedBtn2) {
                           this.pauseUi.getFrame(1).drawAt(batch, this.drawX, this.drawY);
                        }
                        break;
                     case 3:
                        if (!GameData.pressedBtn3) {
                           this.pauseUi.getFrame(1).drawAt(batch, this.drawX, this.drawY);
                        }
                        break;
                     default:
                        break;
                  }
               }
            }
            break;
         case 3:
            batch.drawImage(GameData.frameImage, (GameData.screenWidth - GameData.frameImage.region.getRegionWidth()) / 2 + 10, (GameData.screenHeight - GameData.frameImage.region.getRegionHeight()) / 2, 0);
            // When teaching opens from loading (teachOpen), page p shows frame p + 3 instead of
            // frame p, so frames 0 to 2 and 3 to 5 form two sets of pages.
            if (GameData.teachOpen) {
               this.teachUi.getFrame(this.teachPage + 3).draw(batch);
            } else {
               this.teachUi.getFrame(this.teachPage).draw(batch);
            }

            switch (this.teachPage) {
               case 0:
                  // Each page animation is advanced by play() on every draw, so it runs only while
                  // its page is shown.
                  this.teachStep1.play();
                  this.teachStep1.draw(batch);
                  break;
               case 1:
                  this.teachStep2.play();
                  this.teachStep2.draw(batch);
                  break;
               case 2:
                  this.teachStep3.play();
                  this.teachStep3.draw(batch);
                  break;
               default:
                  break;
            }

            for(int i = 0; i < 2; ++i) {
               this.drawX = this.teachUi.getFrame(0).tints[i].centerX() + (float)GameData.uiOffsetX;
               this.drawY = this.teachUi.getFrame(0).tints[i].centerY() + (float)GameData.uiOffsetY;
               switch (i) {
                  case 0:
                     if (!GameData.pressedBtn0) {
                        this.teachUi.getFrame(6).drawAt(batch, this.drawX, this.drawY);
                     }
                     break;
                  default:
                     if (!GameData.pressedBtn2) {
                        this.teachUi.getFrame(6).drawAt(batch, this.drawX, this.drawY);
                     }
                     break;
               }
            }
            break;
         case 4:
            if (this.levelClearPanel != null) {
               batch.drawImage(GameData.frameImage, (GameData.screenWidth - GameData.frameImage.region.getRegionWidth()) / 2 + 10, (GameData.screenHeight - GameData.frameImage.region.getRegionHeight()) / 2, 0);
               this.levelClearPanel.getFrame(0).draw(batch);
               this.drawX = this.levelClearPanel.getFrame(0).tints[4].x + (float)GameData.uiOffsetX;
               this.drawY = this.levelClearPanel.getFrame(0).tints[4].y + (float)GameData.uiOffsetY;
               this.drawWidth = this.levelClearPanel.getFrame(0).tints[4].width;
               this.drawHeight = this.levelClearPanel.getFrame(0).tints[4].height;
               // tints[4] shows the best score for the level, tints[3] the counted-up score and
               // tints[5] the counted-up coins.
               Helpers.drawNumberAligned(batch, this.scoreDigitFont, String.valueOf(GameData.bestScores[GameData.level]), (int)this.drawX, (int)this.drawY, 20, 26, (int)this.drawWidth, (int)this.drawHeight, -5);
               this.drawX = this.levelClearPanel.getFrame(0).tints[3].x + (float)GameData.uiOffsetX;
               this.drawY = this.levelClearPanel.getFrame(0).tints[3].y + (float)GameData.uiOffsetY;
               this.drawWidth = this.levelClearPanel.getFrame(0).tints[3].width;
               this.drawHeight = this.levelClearPanel.getFrame(0).tints[3].height;
               Helpers.drawNumberAligned(batch, this.scoreDigitFont, String.valueOf(this.scoreShown), (int)this.drawX, (int)this.drawY, 20, 26, (int)this.drawWidth, (int)this.drawHeight, -5);
               this.drawX = this.levelClearPanel.getFrame(0).tints[5].x + (float)GameData.uiOffsetX;
               this.drawY = this.levelClearPanel.getFrame(0).tints[5].y + (float)GameData.uiOffsetY;
               this.drawWidth = this.levelClearPanel.getFrame(0).tints[5].width;
               this.drawHeight = this.levelClearPanel.getFrame(0).tints[5].height;
               Helpers.drawNumberAligned(batch, this.scoreDigitFont, String.valueOf(this.coinShown), (int)this.drawX, (int)this.drawY, 20, 26, (int)this.drawWidth, (int)this.drawHeight, -5);
               // Each star is scaled by its starProgress entry, so it grows from 0 to full size as
               // its phase runs. The first star draws the whole levelClearPanel animation
               // transformed; the others draw frame 6 when earned and frame 9 when not.
               if (GameData.score >= LevelScores.levels[GameData.level].firstStarScore) {
                  this.drawX = this.levelClearPanel.getFrame(0).tints[7].centerX() + (float)GameData.uiOffsetX;
                  this.drawY = this.levelClearPanel.getFrame(0).tints[7].centerY() + (float)GameData.uiOffsetY;
                  this.levelClearPanel.drawTransformed(batch, this.drawX, this.drawY, false, 0, this.starProgress[1], this.starProgress[1]);
               } else {
                  this.drawX = this.levelClearPanel.getFrame(0).tints[7].centerX() + (float)GameData.uiOffsetX;
                  this.drawY = this.levelClearPanel.getFrame(0).tints[7].centerY() + (float)GameData.uiOffsetY;
                  this.levelClearPanel.getFrame(9).drawMirrored(batch, this.drawX, this.drawY, 0.0F, this.starProgress[1], this.starProgress[1]);
               }

               if (GameData.score >= LevelScores.levels[GameData.level].thirdStarScore) {
                  this.drawX = this.levelClearPanel.getFrame(0).tints[8].centerX() + (float)GameData.uiOffsetX;
                  this.drawY = this.levelClearPanel.getFrame(0).tints[8].centerY() + (float)GameData.uiOffsetY;
                  this.levelClearPanel.getFrame(6).drawMirrored(batch, this.drawX, this.drawY, 0.0F, this.starProgress[2], this.starProgress[2]);
               } else {
                  this.drawX = this.levelClearPanel.getFrame(0).tints[8].centerX() + (float)GameData.uiOffsetX;
                  this.drawY = this.levelClearPanel.getFrame(0).tints[8].centerY() + (float)GameData.uiOffsetY;
                  this.levelClearPanel.getFrame(9).drawMirrored(batch, this.drawX, this.drawY, 0.0F, this.starProgress[2], this.starProgress[2]);
               }

               if (GameData.score >= LevelScores.levels[GameData.level].secondStarScore) {
                  this.drawX = this.levelClearPanel.getFrame(0).tints[6].centerX() + (float)GameData.uiOffsetX;
                  this.drawY = this.levelClearPanel.getFrame(0).tints[6].centerY() + (float)GameData.uiOffsetY;
                  this.levelClearPanel.getFrame(6).drawMirrored(batch, this.drawX, this.drawY, 0.0F, this.starProgress[0], this.starProgress[0]);
               } else {
                  this.drawX = this.levelClearPanel.getFrame(0).tints[6].centerX() + (float)GameData.uiOffsetX;
                  this.drawY = this.levelClearPanel.getFrame(0).tints[6].centerY() + (float)GameData.uiOffsetY;
                  this.levelClearPanel.getFrame(9).drawMirrored(batch, this.drawX, this.drawY, 0.0F, this.starProgress[0], this.starProgress[0]);
               }

               for(int i = 0; i < 3; ++i) {
                  this.drawX = this.levelClearPanel.getFrame(0).tints[i].centerX() + (float)GameData.uiOffsetX;
                  this.drawY = this.levelClearPanel.getFrame(0).tints[i].centerY() + (float)GameData.uiOffsetY;
                  switch (i) {
                     case 0:
                        if (!GameData.pressedBtn0) {
                           this.levelClearPanel.getFrame(1).drawAt(batch, this.drawX, this.drawY);
                        }
                        break;
                     case 1:
                        if (!GameData.pressedBtn1) {
                           this.levelClearPanel.getFrame(1).drawAt(batch, this.drawX, this.drawY);
                        }
                        break;
                     case 2:
                        if (!GameData.pressedBtn2) {
                           this.levelClearPanel.getFrame(1).drawAt(batch, this.drawX, this.drawY);
                        }
                        break;
                     default:
                        break;
                  }
               }
            }

            // The trailing stars animation is anchored at the right edge of the score rectangle,
            // plus shiftX and shiftY.
            if (GameData.showStars && this.phase >= 3) {
               this.drawX = this.levelClearPanel.getFrame(0).tints[3].centerX() + (float)GameData.uiOffsetX;
               this.drawY = this.levelClearPanel.getFrame(0).tints[3].centerY() + (float)GameData.uiOffsetY;
               this.drawWidth = this.levelClearPanel.getFrame(0).tints[3].width;
               this.levelClearStars.drawAt(batch, this.drawX + this.drawWidth / 2.0F + this.shiftX, this.drawY + this.shiftY);
            }
            break;
         case 5:
            this.drawPauseMenu(batch);
            break;
         case 12:
            if (!this.player.casting) {
               this.joystick.draw(batch);
            }

            this.drawPlaying(batch);
            // Before the bonus is taken only the tips animations show, and the break skips the
            // skill hints below.
            if (!this.bonusTaken) {
               switch (this.tipsIndex) {
                  case 0:
                     this.tipsAnimFirst.draw(batch);
                     break;
                  case 1:
                     this.tipsAnimSecond.draw(batch);
                     break;
                  default:
                     break;
               }
               break;
            }

            // After the bonus, the hint marker sits over the fire count (tints[4]) for the
            // 20-second hint, or over the ice count (tints[5]) for the 60-second hint.
            if (this.hintShown20) {
               this.drawX = this.gameUi.getFrame(0).tints[4].centerX();
               this.drawY = this.gameUi.getFrame(0).tints[4].centerY();
               this.tipsAnim.drawAt(batch, this.drawX, this.drawY);
            }

            if (this.hintShown60) {
               this.drawX = this.gameUi.getFrame(0).tints[5].centerX();
               this.drawY = this.gameUi.getFrame(0).tints[5].centerY();
               this.tipsAnim.drawAt(batch, this.drawX, this.drawY);
            }
            break;
         default:
            break;
      }

      if (GameData.showAchievementTip) {
         --this.tipsTimer;
         // The tip moves through three parts: frame 2 is drawn at the UI offset with tipsOffset,
         // the animation is drawn, then frame 0 for the first ten frames or frame 1 plus wrapped
         // text 200 px wide after that.
         this.achievementAnim.getFrame(2).drawMirrored(batch, (float)GameData.uiOffsetX, (float)GameData.uiOffsetY, (float)(this.tipsOffset += 10), 1.0F, 1.0F);
         this.achievementAnim.draw(batch);
         if (this.tipsTimer >= 70) {
            this.achievementAnim.getFrame(0).draw(batch);
         }

         if (this.tipsTimer < 70) {
            this.achievementAnim.getFrame(1).draw(batch);
            MenuScreen.shuomingFont.drawWrapped(batch, GameData.achievementTip, GameData.uiOffsetX - 100, GameData.uiOffsetY + 24, 200.0F);
         }

         if (this.tipsTimer < 0) {
            GameData.showAchievementTip = false;
            this.tipsTimer = 80;
            GameData.achievementTip = "";
            this.tipsOffset = 0;
         }

         // refreshHud runs on every frame the tip is visible, including the frame it closes.
         GameApp.instance.game.refreshHud();
      }

      if (GameData.transitioning) {
         GameData.buttonAnim.drawAt(batch, GameData.transitionX, GameData.transitionY);
      }

   }

   @Override
   public final void tick() {
      if (GameApp.instance.game == null || !GameApp.instance.game.isPaused()) {
         if (this.state != 20) {
            // Achievements are checked on every tick except during loading.
            AchievementScreen.checkAchievements();
         }

         stateSwitch:
         switch (this.state) {
            case 0:
               // The player keeps updating during the ready animation. Sound 11 plays on each tick
               // that frame index 4 is showing. At the last frame the screen enters play and
               // rewinds the animation for the next round.
               this.readyAnim.advance(0, 1);
               this.player.update();
               if (this.readyAnim.getFrameIndex() == 4 && GameData.soundEnabled) {
                  SoundPlayer.play(11);
               }

               if (this.readyAnim.isLastFrame()) {
                  this.state = 1;
                  this.readyAnim.reset();
               }
               break;
            case 1:
               // On level 0 the hints fire at elapsed seconds 20 and 60. The division by 30 holds
               // that value for 30 frames, so the shown flags make each hint fire once.
               // timeBonusDone stops both checks after the second hint. Aiming is cleared so the
               // stick does not keep steering under the overlay.
               if (GameData.level == 0 && !GameData.timeBonusDone) {
                  if (BattleScene.frameCount / 30 == 20 && !this.hintShown20) {
                     this.state = 12;
                     this.hintShown20 = true;
                     AimIndicator.aiming = false;
                  }

                  if (BattleScene.frameCount / 30 == 60 && !this.hintShown60) {
                     this.state = 12;
                     this.hintShown60 = true;
                     this.hintShown20 = false;
                     GameData.timeBonusDone = true;
                     AimIndicator.aiming = false;
                     GameApp.instance.game.onSkillUsed();
                  }
               }

               // This runs even on the tick that switched to state 12, so the frame still advances
               // once.
               this.clearAll();
               break;
            case 2:
               // All panel states follow one pattern. A touch up starts the transition, and each
               // tick advances buttonAnim. On its last frame the transition ends and the pressed
               // button's action runs, provided a touch has ended since (touchArmed).
               if (GameData.transitioning) {
                  GameData.buttonAnim.advance(0, 1);
                  if (GameData.buttonAnim.isLastFrame()) {
                     GameData.transitioning = false;
                     GameData.buttonAnim.reset();
                     // Leaving to the main screen resets the level data and disposes the player,
                     // scene contents and map before the screen switch. It sets returnToStage for
                     // whatever reads it next.
                     if (GameData.isStartPressed() && GameData.touchArmed) {
                        GameData.resetLevel();
                        this.player.dispose();
                        this.scene.clearAll();
                        this.map.dispose();
                        GameData.returnToStage = true;
                        LoadingScreen.instance.setScreen(LoadingScreen.instance.mainScreen);
                        GameData.clearTransition();
                     }

                     if (GameData.isNextPressed() && GameData.touchArmed) {
                        this.state = 3;
                        // The teaching animations are created here on entering state 3 from pause,
                        // and disposed again when state 3 exits through the start button.
                        this.teachUi = new AnimationPlayer(Config.assetPrefix + "menu-teach", "teacher-ui");
                        this.teachStep1 = new AnimationPlayer(Config.assetPrefix + "teach1", "teacher-ui");
                        this.teachStep2 = new AnimationPlayer(Config.assetPrefix + "teach2", "teacher-ui");
                        this.teachStep3 = new AnimationPlayer(Config.assetPrefix + "teach3", "teacher-ui");
                        GameData.clearTransition();
                     }

                     if (GameData.isBackPressed() && GameData.touchArmed) {
                        this.state = 1;
                        GameData.clearTransition();
                     }
                  }
               }

               // While idle, clearTransition runs on every tick that follows a touch up, as it
               // also does at the end of each action above.
               if (!GameData.transitioning && GameData.touchArmed) {
                  GameData.clearTransition();
               }
               break;
            case 3:
               if (GameData.transitioning) {
                  GameData.buttonAnim.advance(0, 1);
                  if (GameData.buttonAnim.isLastFrame()) {
                     GameData.transitioning = false;
                     GameData.buttonAnim.reset();
                     if (GameData.isStartPressed() && GameData.touchArmed) {
                        this.teachUi.dispose();
                        this.teachStep1.dispose();
                        this.teachStep2.dispose();
                        this.teachStep3.dispose();
                        // Teaching opened from loading (teachOpen) exits to the ready countdown;
                        // teaching opened from pause returns to pause.
                        if (GameData.teachOpen) {
                           this.state = 0;
                           GameData.teachOpen = false;
                        } else {
                           this.state = 2;
                        }

                        GameData.clearTransition();
                     }

                     if (GameData.isNextPressed() && GameData.touchArmed) {
                        // Pages run 0 to 2. Stepping past 2 wraps to page 0, and when teaching
                        // came from loading it also starts the level.
                        ++this.teachPage;
                        if (this.teachPage > 2) {
                           if (GameData.teachOpen) {
                              this.state = 0;
                              GameData.teachOpen = false;
                           }

                           this.teachPage = 0;
                        }

                        GameData.clearTransition();
                     }
                  }
               }

               if (!GameData.transitioning && GameData.touchArmed) {
                  GameData.clearTransition();
               }
               break;
            case 4:
               switch (this.phase) {
                  case 0:
                     // The score counts up by score/60 (at least 1) each frame, so it takes about 60 frames.
                     // For example, a score of 1200 adds 20 per frame. A score of 0 moves straight
                     // on to phase 1.
                     this.scoreShown = Math.max(1, GameData.score / 60) + this.scoreShown;
                     if (this.scoreShown >= GameData.score) {
                        this.scoreShown = GameData.score;
                        this.phase = 1;
                     }
                     break;
                  case 1:
                     // Coins count up with the same step and are capped at the coin total.
                     // Phase 2 is never entered; this goes straight to 3.
                     this.coinShown = Math.max(1, GameData.score / 60) + this.coinShown;
                     if (this.coinShown >= GameData.totalScore) {
                        this.coinShown = GameData.totalScore;
                        this.phase = 3;
                     }
                     break;
                  // Each earned star grows 0.1 per tick and takes about ten ticks to reach full
                  // size. An unearned star's phase passes straight on, leaving its progress at 0.
                  case 3:
                     if (GameData.score >= LevelScores.levels[GameData.level].firstStarScore) {
                        this.starProgress[1] += 0.1F;
                        if (this.starProgress[1] >= 1.0F) {
                           this.starProgress[1] = 1.0F;
                           this.phase = 4;
                        }
                        break;
                     }

                     this.phase = 4;
                     break;
                  case 4:
                     if (GameData.score >= LevelScores.levels[GameData.level].secondStarScore) {
                        this.starProgress[0] += 0.1F;
                        if (this.starProgress[0] >= 1.0F) {
                           this.starProgress[0] = 1.0F;
                           this.phase = 5;
                        }
                        break;
                     }

                     this.phase = 5;
                     break;
                  case 5:
                     if (GameData.score >= LevelScores.levels[GameData.level].thirdStarScore) {
                        this.starProgress[2] += 0.1F;
                        if (this.starProgress[2] >= 1.0F) {
                           this.starProgress[2] = 1.0F;
                           this.phase = 6;
                        }
                        break;
                     }

                     this.phase = 6;
                     break;
                  case 6:
                     // From phase 6 the panel animation advances every tick and its buttons
                     // respond.
                     this.levelClearPanel.advance(0, 1);
                     if (GameData.transitioning) {
                        GameData.buttonAnim.advance(0, 1);
                        if (GameData.buttonAnim.isLastFrame()) {
                           GameData.transitioning = false;
                           GameData.buttonAnim.reset();
                           if (GameData.isStartPressed() && GameData.touchArmed) {
                              GameData.resetLevel();
                              this.player.dispose();
                              this.scene.clearAll();
                              this.map.dispose();
                              if (GameData.soundEnabled) {
                                 SoundEffects.stop();
                                 SoundEffects.playMusic(3);
                              }

                              LoadingScreen.instance.setScreen(LoadingScreen.instance.mainScreen);
                              GameData.returnToStage = true;
                              GameData.clearTransition();
                           }

                           // This button replays the current level in place: it resets the level,
                           // player and scene and returns to the ready countdown without reloading
                           // resources.
                           if (GameData.isMenuPressed() && GameData.touchArmed) {
                              GameData.resetLevel();
                              this.player.reset();
                              this.scene.reset();
                              this.state = 0;
                              MapScreen.playStageMusic();
                              GameData.clearTransition();
                           }

                           if (GameData.isNextPressed() && GameData.touchArmed) {
                              // Level 29 has no next level here, so it leaves to the main screen
                              // like the start button.
                              if (GameData.level == 29) {
                                 GameData.resetLevel();
                                 this.player.dispose();
                                 this.scene.clearAll();
                                 this.map.dispose();
                                 if (GameData.soundEnabled) {
                                    SoundEffects.stop();
                                    SoundEffects.playMusic(3);
                                 }

                                 LoadingScreen.instance.setScreen(LoadingScreen.instance.mainScreen);
                                 GameData.returnToStage = true;
                                 GameData.clearTransition();
                              } else {
                                 // The first time level 1 is cleared without unlockedFeature,
                                 // event 1 is shown instead. The labeled break leaves the whole
                                 // state switch, skipping the counter reset and the star animation
                                 // below; the panel stays at phase 6 with the transition already
                                 // ended.
                                 if (!GameData.unlockedFeature && GameData.level == 1) {
                                    GameApp.instance.game.showEvent(1);
                                    break stateSwitch;
                                 }

                                 GameData.resetLevel();
                                 this.player.reset();
                                 // Going on to the next level reuses the loaded resources: the
                                 // scene advances and the map updates, then the ready countdown
                                 // starts.
                                 this.scene.advanceToNextLevel();
                                 this.map.updateMap();
                                 MapScreen.playStageMusic();
                                 this.state = 0;
                                 GameData.clearTransition();

                                 // per group of ten levels, sum the first stat of each level
                                 for(int group = 0; group < 3; ++group) {
                                    int total = 0;

                                    for(int level = group * 10; level < (group + 1) * 10; ++level) {
                                       total += GameData.levelStats[level][0];
                                    }

                                    if (group == 0 && !GameData.unlocked[1] && total >= 15) {
                                       GameData.unlocked[1] = true;
                                    }

                                    if (group == 1 && !GameData.unlocked[2] && total >= 20) {
                                       GameData.unlocked[2] = true;
                                    }
                                 }
                              }
                           }

                           // These resets run after every finished transition at phase 6, whether
                           // or not a button branch matched, so the next clear counts from zero.
                           this.phase = 0;
                           this.scoreShown = 0;
                           this.coinShown = 0;
                        }
                     }

                     if (!GameData.transitioning && GameData.touchArmed) {
                        GameData.clearTransition();
                     }
                     break;
                  default:
                     break;
               }

               // Once stars start growing and GameData.showStars is still set, the trailing stars
               // animation advances and slides toward its anchor. showStars is cleared by any
               // level-clear button touch up.
               if (GameData.showStars && this.phase >= 3) {
                  this.levelClearStars.advance(1, 1);
                  this.shiftX -= 5.0F;
                  this.shiftY -= 5.0F;
                  if (this.shiftX < 0.0F) {
                     this.shiftX = 0.0F;
                  }

                  if (this.shiftY < 0.0F) {
                     this.shiftY = 0.0F;
                  }
               }
               break;
            case 5:
               if (GameData.transitioning) {
                  GameData.buttonAnim.advance(0, 1);
                  if (GameData.buttonAnim.isLastFrame()) {
                     GameData.transitioning = false;
                     GameData.buttonAnim.reset();
                     // The game-over panel offers two actions: leave to the main screen, or replay
                     // the current level, disposing gameOverUi when it exists.
                     if (GameData.isStartPressed() && GameData.touchArmed) {
                        GameData.resetLevel();
                        this.player.dispose();
                        this.scene.clearAll();
                        this.map.dispose();
                        if (GameData.soundEnabled) {
                           SoundEffects.stop();
                           SoundEffects.playMusic(3);
                        }

                        LoadingScreen.instance.setScreen(LoadingScreen.instance.mainScreen);
                        GameData.returnToStage = true;
                        GameData.clearTransition();
                     }

                     if (GameData.isNextPressed() && GameData.touchArmed) {
                        GameData.resetLevel();
                        this.player.reset();
                        this.scene.reset();
                        if (this.gameOverUi != null) {
                           this.gameOverUi.dispose();
                        }

                        this.state = 0;
                        MapScreen.playStageMusic();
                        GameData.clearTransition();
                     }
                  }
               }

               if (!GameData.transitioning && GameData.touchArmed) {
                  GameData.clearTransition();
               }
               break;
            case 12:
               // Before the bonus, only the tips animations advance. The first plays once with
               // argument 0; after its last frame, tipsIndex moves on and the second advances with
               // argument 2.
               if (!this.bonusTaken) {
                  switch (this.tipsIndex) {
                     case 0:
                        this.tipsAnimFirst.advance(0, 1);
                        if (this.tipsAnimFirst.isLastFrame()) {
                           this.tipsIndex = 1;
                        }
                        break;
                     case 1:
                        this.tipsAnimSecond.advance(2, 1);
                        break;
                     default:
                        break;
                  }
                  break;
               }

               // After the bonus, tipsAnim advances once for whichever hint is active. At most one
               // is, because the 60-second hint clears the 20-second flag.
               if (this.hintShown20) {
                  this.tipsAnim.advance(1, 1);
               }

               if (this.hintShown60) {
                  this.tipsAnim.advance(1, 1);
               }
               break;
            case 20:
               // resources are loaded one step per frame
               switch (GameData.loadStep) {
                  case 0:
                     instance = this;
                     this.font = new BitmapFont();
                     this.joystick = new AimIndicator();
                     AimIndicator stick = this.joystick;
                     stick.arrowTexture = Helpers.loadRegion(Config.imagePath, "game-menu16", "joy");
                     stick.baseTexture = Helpers.loadRegion(Config.imagePath, "game-menu17", "joy");
                     // The base sits 20 px in from the left and from the bottom. For example, with
                     // screenHeight 480 and a region 128 high, baseY is 332 and centerY is 396; >>1 halves
                     // as an integer. maxRadius is half the region width.
                     stick.baseX = 20.0F;
                     stick.baseY = GameData.screenHeight - stick.baseTexture.region.getRegionHeight() - 20;
                     stick.centerX = stick.baseX + (stick.baseTexture.region.getRegionWidth() >> 1);
                     stick.centerY = stick.baseY + (stick.baseTexture.region.getRegionHeight() >> 1);
                     stick.maxRadius = stick.baseTexture.region.getRegionWidth() >> 1;
                     break;
                  case 10:
                     this.player = new Hero(this.joystick);
                     this.player.load();
                     break;
                  case 20:
                     this.map = new MapScreen();
                     this.map.loadMap();
                     break;
                  case 30:
                     this.tipsIndex = 0;
                     this.tipsAnim = new AnimationPlayer(Config.assetPrefix + "tips2", "skill-tips");
                     this.tipsAnimFirst = new AnimationPlayer(Config.assetPrefix + "tips2", "skill-tips");
                     this.tipsAnimSecond = new AnimationPlayer(Config.assetPrefix + "tips2", "skill-tips");
                     this.pauseUi = new AnimationPlayer(Config.assetPrefix + "menu-pause", "Menu-pause");
                     this.levelClearStars = new AnimationPlayer(Config.assetPrefix + "menu-levelclear", "gamelevel-win");
                     this.levelClearPanel = new AnimationPlayer(Config.assetPrefix + "menu-levelclear", "gamelevel-win");
                     break;
                  case 40:
                     GameData.frameImage = Helpers.loadRegion(Config.imagePath, "frame", "menu-bg");
                     this.scene = new BattleScene();
                     this.scene.loadResources();
                     break;
                  case 50:
                     this.gameUi = new AnimationPlayer(Config.assetPrefix + "Menu", "game-ui");
                     this.readyAnim = new AnimationPlayer(Config.assetPrefix + "effect-prepare", "ready-start");

                     // gameUi rectangles are shifted by the UI offset once here, so the play HUD
                     // and its hit tests use them directly, while the other panels add the offset
                     // each time.
                     for(int i = 0; i < this.gameUi.getFrame(0).tints.length; ++i) {
                        this.gameUi.getFrame(0).tints[i].x += (float)GameData.uiOffsetX;
                        this.gameUi.getFrame(0).tints[i].y += (float)GameData.uiOffsetY;
                     }
                     break;
                  case 60:
                     this.timeDigitAtlas = Helpers.loadRegion(Config.imagePath, "num-2", "shijianzi");
                     this.timerDigitFont = new TextureRegion[10];

                     for(int i = 0; i < 10; ++i) {
                        // Each glyph is one of ten equal columns of the region. With a region 250 wide,
                        // glyph i starts at 25*i+1 and is 25 wide. Multiplying by i before
                        // dividing keeps integer rounding from building up along the row.
                        this.timerDigitFont[i] = new TextureRegion(this.timeDigitAtlas.region.getTexture(), this.timeDigitAtlas.region.getRegionWidth() * i / 10 + 1, 0, this.timeDigitAtlas.region.getRegionWidth() / 10, this.timeDigitAtlas.region.getRegionHeight());
                     }
                     break;
                  case 70:
                     this.skillDigitAtlas = Helpers.loadRegion(Config.imagePath, "shuzi1", "jinengzi");
                     this.skillDigitFont = new TextureRegion[12];

                     // Twelve equal columns: with a region 240 wide, glyph i starts at 20·i + 1
                     // and is 20 wide. Index 11 is the prefix glyph drawn before each charge
                     // count.
                     for(int i = 0; i < this.skillDigitFont.length; ++i) {
                        this.skillDigitFont[i] = new TextureRegion(this.skillDigitAtlas.region.getTexture(), this.skillDigitAtlas.region.getRegionWidth() * i / 12 + 1, 0, this.skillDigitAtlas.region.getRegionWidth() / 12, this.skillDigitAtlas.region.getRegionHeight());
                     }
                     break;
                  case 80:
                     this.scoreDigitAtlas = Helpers.loadRegion(Config.imagePath, "fenshu", "fen");
                     this.scoreDigitFont = new TextureRegion[10];

                     // The same ten-column slicing as the timer digits, applied to the score
                     // atlas.
                     for(int i = 0; i < this.scoreDigitFont.length; ++i) {
                        this.scoreDigitFont[i] = new TextureRegion(this.scoreDigitAtlas.region.getTexture(), this.scoreDigitAtlas.region.getRegionWidth() * i / 10 + 1, 0, this.scoreDigitAtlas.region.getRegionWidth() / 10, this.scoreDigitAtlas.region.getRegionHeight());
                     }
                     break;
                  case 90:
                     // Star progress is cleared before the level-clear panel can run. Level 0 also
                     // loads the teaching animations, since loading ends there in state 3.
                     for(int i = 0; i < 3; ++i) {
                        instance.starProgress[i] = 0.0F;
                     }

                     if (GameData.level == 0) {
                        instance.teachUi = new AnimationPlayer(Config.assetPrefix + "menu-teach", "teacher-ui");
                        instance.teachStep1 = new AnimationPlayer(Config.assetPrefix + "teach1", "teacher-ui");
                        instance.teachStep2 = new AnimationPlayer(Config.assetPrefix + "teach2", "teacher-ui");
                        instance.teachStep3 = new AnimationPlayer(Config.assetPrefix + "teach3", "teacher-ui");
                     }
                     break;
                  case 100:
                     // Resetting these here lets the pulses start full, the first burst start at
                     // normal size and the level-clear counters start at zero.
                     this.fadeAlpha = 1.0F;
                     this.blinkTimer = 1.0F;
                     this.warnAlpha = 1.0F;
                     this.fireSkillScale = 1.0F;
                     this.iceSkillScale = 1.0F;
                     this.achievementAnim = new AnimationPlayer(Config.assetPrefix + "menu-achievereach", "chengjiu-antimation");
                     this.phase = 0;
                     this.scoreShown = 0;
                     this.coinShown = 0;
                     break;
                  default:
                     break;
               }

               // The step advances after it runs, so step 100 becomes 110 and ends loading after
               // eleven ticks. Level 0 opens teaching with teachOpen set, so leaving it starts the
               // ready countdown; other levels start the countdown at once.
               if ((GameData.loadStep += 10) > 100) {
                  if (GameData.level == 0) {
                     GameData.teachOpen = true;
                     instance.state = 3;
                  } else {
                     this.state = 0;
                  }

                  GameData.loadStep = 0;
               }
               break;
            default:
               break;
         }
      }

   }

   @Override
   public final void onTouchUp(float x, float y) {
      GameData.touchArmed = true;
      if (!GameData.transitioning) {
         switch (this.state) {
            case 1:
               if (GameData.ropeActive) {
                  return;
               }

               AimIndicator stick = this.joystick;
               // Releasing the stick stops aiming and makes one last aimAt at the release point.
               // All three pressed flags clear wherever the finger lifts.
               AimIndicator.aiming = false;
               stick.aimAt(x, y);
               this.pressedDashButton = false;
               this.drawX = this.gameUi.getFrame(0).tints[7].x;
               this.drawY = this.gameUi.getFrame(0).tints[7].y;
               this.drawWidth = this.gameUi.getFrame(0).tints[7].width;
               this.drawHeight = this.gameUi.getFrame(0).tints[7].height;
               // A release inside the dash button's rectangle (tints[7]) opens the pause panel,
               // state 2.
               if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight) {
                  this.state = 2;
               }

               this.pressedFireButton = false;
               this.pressedIceButton = false;
               this.drawX = this.gameUi.getFrame(0).tints[8].x;
               this.drawY = this.gameUi.getFrame(0).tints[8].y;
               this.drawWidth = this.gameUi.getFrame(0).tints[8].width;
               this.drawHeight = this.gameUi.getFrame(0).tints[8].height;
               // Fire needs input unlocked and the player neither casting, zoomed nor in a skill.
               // With no charges it clamps the count to 0, plays the error sounds, and shows event
               // 2 when unlockedFeature is set. Otherwise it starts skill 1, spends a charge and
               // calls onSkillUsed.
               if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight && !GameData.inputLocked && !this.player.casting && !this.player.zoomActive && !this.player.skillActive) {
                  if (GameData.fireCharges <= 0) {
                     GameData.fireCharges = 0;
                     if (GameData.soundEnabled) {
                        SoundPlayer.play("skillerr.mp3");
                        SoundPlayer.play(23);
                     }

                     if (GameData.unlockedFeature) {
                        GameApp.instance.game.showEvent(2);
                     }
                  } else {
                     if (GameData.soundEnabled) {
                        SoundPlayer.play(22);
                     }

                     this.player.startSkill(1);
                     --GameData.fireCharges;
                     GameApp.instance.game.onSkillUsed();
                  }
               }

               this.drawX = this.gameUi.getFrame(0).tints[9].x;
               this.drawY = this.gameUi.getFrame(0).tints[9].y;
               this.drawWidth = this.gameUi.getFrame(0).tints[9].width;
               this.drawHeight = this.gameUi.getFrame(0).tints[9].height;
               // Ice applies the same rules as fire except the zoomActive check, and spends
               // iceCharges on skill 0. The early return on an empty count skips nothing else,
               // since ice is the last check.
               if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight && !GameData.inputLocked && !this.player.casting && !this.player.skillActive) {
                  if (GameData.iceCharges <= 0) {
                     GameData.iceCharges = 0;
                     if (GameData.soundEnabled) {
                        SoundPlayer.play(23);
                     }

                     if (GameData.unlockedFeature) {
                        GameApp.instance.game.showEvent(3);
                     }

                     return;
                  }

                  if (GameData.soundEnabled) {
                     SoundPlayer.play(22);
                  }

                  this.player.startSkill(0);
                  --GameData.iceCharges;
                  GameApp.instance.game.onSkillUsed();
               }

               return;
            case 2:
               if (this.pauseUi == null) {
                  return;
               }

               for(int i = 0; i < 4; ++i) {
                  this.drawX = this.pauseUi.getFrame(0).tints[i].x + (float)GameData.uiOffsetX;
                  this.drawY = this.pauseUi.getFrame(0).tints[i].y + (float)GameData.uiOffsetY;
                  this.drawWidth = this.pauseUi.getFrame(0).tints[i].width;
                  this.drawHeight = this.pauseUi.getFrame(0).tints[i].height;
                  if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight) {
                     if (GameData.soundEnabled) {
                        SoundPlayer.play(15);
                     }

                     // Any pause button starts a transition centred on itself. The sound toggle
                     // cancels it and acts at once.
                     GameData.transitioning = true;
                     this.drawX = this.pauseUi.getFrame(0).tints[i].centerX() + (float)GameData.uiOffsetX;
                     this.drawY = this.pauseUi.getFrame(0).tints[i].centerY() + (float)GameData.uiOffsetY;
                     GameData.transitionX = this.drawX;
                     GameData.transitionY = this.drawY;
                     switch (i) {
                        case 0:
                           GameData.pressedBtn0 = true;
                           break;
                        case 1:
                           // the sound toggle needs no transition
                           GameData.transitioning = false;
                           if (GameData.soundEnabled) {
                              GameData.soundEnabled = false;
                              SoundEffects.stop();
                              break;
                           }

                           // Turning sound back on restarts music by level band: levels below 10
                           // play track 0, 10 to 19 track 1, and 20 up track 2. For example, level
                           // 15 plays track 1.
                           GameData.soundEnabled = true;
                           if (GameData.level < 10) {
                              SoundEffects.playMusic(0);
                              break;
                           }

                           if (GameData.level < 20) {
                              SoundEffects.playMusic(1);
                              break;
                           }

                           SoundEffects.playMusic(2);
                           break;
                        case 2:
                           GameData.pressedBtn2 = true;
                           break;
                        case 3:
                           GameData.pressedBtn3 = true;
                           break;
                        default:
                           break;
                     }
                  }
               }

               return;
            case 3:
               for(int i = 0; i < 2; ++i) {
                  this.drawX = this.teachUi.getFrame(0).tints[i].x + (float)GameData.uiOffsetX;
                  this.drawY = this.teachUi.getFrame(0).tints[i].y + (float)GameData.uiOffsetY;
                  this.drawWidth = this.teachUi.getFrame(0).tints[i].width;
                  this.drawHeight = this.teachUi.getFrame(0).tints[i].height;
                  if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight) {
                     if (GameData.soundEnabled) {
                        SoundPlayer.play(15);
                     }

                     GameData.transitioning = true;
                     this.drawX = this.teachUi.getFrame(0).tints[i].centerX() + (float)GameData.uiOffsetX;
                     this.drawY = this.teachUi.getFrame(0).tints[i].centerY() + (float)GameData.uiOffsetY;
                     GameData.transitionX = this.drawX;
                     GameData.transitionY = this.drawY;
                     switch (i) {
                        case 0:
                           GameData.pressedBtn0 = true;
                           break;
                        case 1:
                           GameData.pressedBtn2 = true;
                           break;
                        default:
                           break;
                     }
                  }
               }

               return;
            case 4:
               if (this.phase != 6) {
                  return;
               }

               for(int i = 0; i < 3; ++i) {
                  this.drawX = this.levelClearPanel.getFrame(0).tints[i].x + (float)GameData.uiOffsetX;
                  this.drawY = this.levelClearPanel.getFrame(0).tints[i].y + (float)GameData.uiOffsetY;
                  this.drawWidth = this.levelClearPanel.getFrame(0).tints[i].width;
                  this.drawHeight = this.levelClearPanel.getFrame(0).tints[i].height;
                  if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight) {
                     if (GameData.soundEnabled) {
                        SoundPlayer.play(15);
                     }

                     // Any level-clear button stops the trailing stars before its transition
                     // begins.
                     GameData.showStars = false;
                     GameData.transitioning = true;
                     this.drawX = this.levelClearPanel.getFrame(0).tints[i].centerX() + (float)GameData.uiOffsetX;
                     this.drawY = this.levelClearPanel.getFrame(0).tints[i].centerY() + (float)GameData.uiOffsetY;
                     GameData.transitionX = this.drawX;
                     GameData.transitionY = this.drawY;
                     switch (i) {
                        case 0:
                           GameData.pressedBtn0 = true;
                           break;
                        case 1:
                           GameData.pressedBtn1 = true;
                           break;
                        case 2:
                           GameData.pressedBtn2 = true;
                           break;
                        default:
                           break;
                     }
                  }
               }

               return;
            case 5:
               for(int i = 0; i < 2; ++i) {
                  this.drawX = this.gameOverUi.getFrame(0).tints[i].x + (float)GameData.uiOffsetX;
                  this.drawY = this.gameOverUi.getFrame(0).tints[i].y + (float)GameData.uiOffsetY;
                  this.drawWidth = this.gameOverUi.getFrame(0).tints[i].width;
                  this.drawHeight = this.gameOverUi.getFrame(0).tints[i].height;
                  if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight) {
                     if (GameData.soundEnabled) {
                        SoundPlayer.play(15);
                     }

                     GameData.transitioning = true;
                     this.drawX = this.gameOverUi.getFrame(0).tints[i].centerX() + (float)GameData.uiOffsetX;
                     this.drawY = this.gameOverUi.getFrame(0).tints[i].centerY() + (float)GameData.uiOffsetY;
                     GameData.transitionX = this.drawX;
                     GameData.transitionY = this.drawY;
                     switch (i) {
                        case 0:
                           GameData.pressedBtn0 = true;
                           break;
                        case 1:
                           GameData.pressedBtn2 = true;
                           break;
                        default:
                           break;
                     }
                  }
               }

               return;
            case 12:
               if (!this.bonusTaken) {
                  // The bonus area comes from tipsAnimFirst frame 17's first rectangle plus the UI
                  // offset. A tap grants two charges of each skill and starts both burst
                  // animations. The return keeps this touch from also counting as a hint tap.
                  this.drawX = this.tipsAnimFirst.getFrame(17).tints[0].x + (float)GameData.uiOffsetX;
                  this.drawY = this.tipsAnimFirst.getFrame(17).tints[0].y + (float)GameData.uiOffsetY;
                  this.drawWidth = this.tipsAnimFirst.getFrame(17).tints[0].width;
                  this.drawHeight = this.tipsAnimFirst.getFrame(17).tints[0].height;
                  if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight) {
                     if (GameData.soundEnabled) {
                        SoundPlayer.play(16);
                     }

                     this.bonusTaken = true;
                     GameData.fireCharges += 2;
                     GameData.fireBurst = true;
                     GameData.iceCharges += 2;
                     GameData.iceBurst = true;
                  }
                  return;
               }

               // A tap on the highlighted skill button leaves the overlay for live play and starts
               // that skill at once, spending a charge.
               if (this.hintShown20) {
                  this.drawX = this.gameUi.getFrame(0).tints[8].x;
                  this.drawY = this.gameUi.getFrame(0).tints[8].y;
                  this.drawWidth = this.gameUi.getFrame(0).tints[8].width;
                  this.drawHeight = this.gameUi.getFrame(0).tints[8].height;
                  if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight) {
                     this.state = 1;
                     if (GameData.soundEnabled) {
                        SoundPlayer.play(22);
                     }

                     this.player.startSkill(1);
                     --GameData.fireCharges;
                  }
               }

               if (this.hintShown60) {
                  this.drawX = this.gameUi.getFrame(0).tints[9].x;
                  this.drawY = this.gameUi.getFrame(0).tints[9].y;
                  this.drawWidth = this.gameUi.getFrame(0).tints[9].width;
                  this.drawHeight = this.gameUi.getFrame(0).tints[9].height;
                  if (x > this.drawX && x < this.drawX + this.drawWidth && y > this.drawY && y < this.drawY + this.drawHeight) {
                     this.state = 1;
                     if (GameData.soundEnabled) {
                        SoundPlayer.play(22);
                     }

                     this.player.startSkill(0);
                     --GameData.iceCharges;
                     // The second hint is the last one, since timeBonusDone stops further checks,
                     // so all three tips animations are disposed here.
                     this.tipsAnim.dispose();
                     this.tipsAnimFirst.dispose();
                     this.tipsAnimSecond.dispose();
                  }
               }
               return;
            default:
               break;
         }

      }
   }
}
