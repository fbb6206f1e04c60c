/*
 * Runs the whole front end as one Layer driven by the int state. reset chooses the logo sequence
 * or the loader, state 9 builds the menu's assets one step per tick, and touch, tick and render
 * each switch on the same state. Buttons work in two phases: onTouchDown raises GameData pressed
 * flags that render shows as highlights, onTouchUp acts or starts the shared button animation, and
 * tick makes the delayed state change once that animation ends with tapReady set. resetState frees
 * what the loader built, so every new entry reloads it through state 9.
 */
package com.nortator.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.r;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.nortator.enemy.EnemyLoader;
import app.Config;
import app.GameData;
import app.Layer;
import app.anim.AnimationPlayer;
import app.util.Helpers;
import app.render.ClippingBatch;
import app.render.ImageRef;
import app.sound.SoundEffects;
import app.sound.SoundPlayer;
import com.nortator.game.GameApp;

/**
 * Front-end layer with a state machine: 0 shows the logos, 9 loads assets step by step, 1 is the
 * main menu and 2 is map select. States 3, 4 and 5 are the level pages for levels 0-9, 10-19 and
 * 20-29. State 6 is the achievement sub screen, 7 is the story panels and 8 is the shop. The same
 * state value drives touchDown, touchUp, tick and render.
 */
public final class MenuScreen extends Layer {
    // Static state
    public static boolean logoPending = false;
    /**
     * Together with logoFrameDelay, this sets how many logo images are shown and for how many
     * render frames each one stays.
     */
    private static int logoRepeatCount = 2;
    /**
     * Public, unlike logoRepeatCount. With 40, each logo lasts 41 render frames, so the two logos
     * take 82.
     */
    public static int logoFrameDelay = 40;
    /**
     * The most recently constructed screen. Other code reaches this layer through this field.
     */
    public static MenuScreen instance;
    /**
     * Static, so a second MenuScreen replaces the loading screen that every instance uses to enter
     * a level.
     */
    public static LoadingScreen loadingScreen;
    /**
     * The fonts are created at loader step 30 and used only from render; resetState disposes the
     * first five.
     */
    public static BitmapFont shopFont;
    public static BitmapFont tipsFont;
    public static BitmapFont aboutFont;
    public static BitmapFont textFont;
    public static BitmapFont ziFont;
    public static BitmapFont shuomingFont;

    // Instance fields
    public int state = 1;
    /**
     * Scratch values for hit tests and draw positions, overwritten before every use. They carry no
     * meaning from one call to the next.
     */
    public float touchX = 0.0f;
    public float touchY = 0.0f;
    public float buttonWidth = 0.0f;
    public float buttonHeight = 0.0f;
    public boolean assetsLoaded = false;
    /**
     * Which logo render shows: 0 draws logoTexture0, anything else logoTexture1.
     */
    public int logoIndex = 0;
    /**
     * Index of the level slot currently held down, or -1 for none. It also decides which slot is
     * drawn at 1.2 scale.
     */
    public int selectedLevel = -1;
    /**
     * Set by touchUp over an unlocked level and consumed by tick, which starts that level.
     */
    public boolean levelPressed = false;
    /**
     * Text and position of the one message render draws over its backdrop; showMessage sets all
     * four together.
     */
    public boolean messageVisible = false;
    public String messageText = "";
    public int messageX = 0;
    public int messageY = 0;
    /**
     * Render frames the current logo has been shown, from 0 up to logoFrameDelay.
     */
    public int logoFrame;
    public ImageRef logoTexture0;
    public ImageRef logoTexture1;
    public ImageRef backgroundTexture;
    public ImageRef numberTexture;
    /**
     * The four story panels, loaded at step 20 under the key that resetState releases once per
     * panel.
     */
    public ImageRef[] insetTextures;
    /**
     * Frame 0 of each group carries parts whose x, y, width and height are layout units relative
     * to GameData.offsetX and offsetY; they serve as hit rectangles and draw anchors, while the
     * other frames are drawn as layers or highlights.
     */
    public AnimationPlayer menuGroup;
    public AnimationPlayer selectMapGroup;
    public AnimationPlayer levelGroup;
    public AnimationPlayer[] levelButtons;
    public AnimationPlayer shopGroup;
    /**
     * Offsets of the two scrolling menu layers: scrollX runs from 0 up to 798, scrollX2 from 0
     * down to just above -screenWidth.
     */
    public int scrollX;
    public int scrollX2;
    /**
     * True while the about text covers the main menu; presses then light nothing and the next
     * release only closes it.
     */
    public boolean creditsShown;
    /**
     * Glyph table handed to every Helpers.drawNumberAligned call in render.
     */
    TextureRegion[] digitRegions;
    /**
     * Achievement screen used in state 6, built at loader step 60 and given its images at step 70.
     */
    AchievementScreen subScreen;
    /**
     * Current top-left of each story panel, changed only by tick in state 7; the start positions
     * are set at steps 80 and 90 and again when the story closes.
     */
    public int[] slideX;
    public int[] slideY;
    /**
     * Index of the story panel now sliding in, or -1 once all four are in place.
     */
    public int slideStep;
    private r pendingRegion;
    BitmapFont cachedFont;

    /**
     * Registers itself in instance and keeps the loading screen used to enter a level. No assets
     * are loaded here; that happens in state 9.
     */
    public MenuScreen(LoadingScreen ld) {
        instance = this;
        loadingScreen = ld;
    }

    /**
     * The message stays up until the next touchUp, which only dismisses it.
     */
    private void showMessage(String text, int x, int y) {
        // The caller picks the text position; the backdrop's place is fixed in render.
        messageVisible = true;
        messageText = text;
        messageX = x;
        messageY = y;
    }

    @Override
public final void resetState() {
    // Leaving the menu frees what the loader built, so the next entry must go through reset, which
    // always sends the layer to state 0 or 9 before it is used.
    state = 0;
    this.pendingRegion = null;
    this.cachedFont = null;
    // Each dispose needs the object the loader made: menuGroup at step 0, buttonAnim at 10,
    // selectMapGroup and the fonts at 30, levelGroup at 40 and shopGroup at 90.
    this.menuGroup.dispose();
    this.selectMapGroup.dispose();
    this.levelGroup.dispose();
    // backgroundTexture was loaded at step 40 with "scene" as its last argument, the name released
    // here.
    ImageRef.release("scene");
    // "juqing" is destroyed once per inset, matching the one loadRegion call made under that key
    // for each inset.
    for (int i = 0; i < this.insetTextures.length; i++) {
        ImageRef.release("juqing");
    }
    // numberTexture, which digitRegions were cut from, was loaded under this name.
    ImageRef.release("xingzi");
    this.scrollX = 0;
    this.scrollX2 = 0;
    this.creditsShown = false;
    // Level button slots may be empty, because they are created only for levels with stars.
    for (int i = 0; i < this.levelButtons.length; i++) {
        if (this.levelButtons[i] != null) {
            this.levelButtons[i].dispose();
        }
    }
    // AchievementScreen's images are released through a static call, matching the per-instance
    // load at step 70.
    AchievementScreen.releaseImages();
    // The slide arrays are rebuilt at steps 80 and 90, so dropping them here costs nothing on the
    // next load.
    this.slideX = null;
    this.slideY = null;
    this.shopGroup.dispose();
    shopFont.dispose();
    tipsFont.dispose();
    aboutFont.dispose();
    textFont.dispose();
    ziFont.dispose();
    // buttonAnim lives in GameData but is made and freed here: it is created at loader step 10 and
    // disposed when the menu leaves.
    GameData.buttonAnim.dispose();
}

    // === Lifecycle ===
    @Override
    public final void reset() {
        // A pending logo shows the logo sequence first. Otherwise the screen goes straight to
        // loading. The logo images are loaded once and kept until the sequence ends.
        if (logoPending) {
            // logoPending is never set true in this class; reset only reads it, and the end of the
            // logo sequence clears it.
            if (logoTexture0 == null)
                logoTexture0 = Helpers.loadRegion(Config.atlasDir, "logo0", "logo0");
            if (logoTexture1 == null)
                logoTexture1 = Helpers.loadRegion(Config.atlasDir, "logo1", "logo1");
            // State 0 hands over to 9 when the last logo finishes, so both paths reach the loader.
            state = 0;
        } else {
            // Loading starts from whatever loadStep holds; it is 0 after a finished load, so each
            // entry runs all eleven steps.
            state = 9;
        }
    }

    // === Input ===
    @Override
public final void onTouchDown(float sx, float sy) {
    // Presses are ignored while a button animation is playing, so a second tap cannot stack
    // another transition.
    if (GameData.buttonAnimating) return;
    // States 0, 7 and 9 have no case here, so presses there raise nothing.
    switch (state) {
        // touchDown only raises pressed flags for highlighting. The actions themselves happen in
        // touchUp. While the credits are shown, presses do not highlight menu buttons.
        case 1:
            // Part 0 is about, part 1 the sound toggle and part 2 start, as the release actions
            // for the same indices show.
            if (!this.creditsShown) {
                for (int i = 0; i < 3; i++) {
                    // Example: a part at layout (-100, 50) with offsets 400 and 240 tests screen x
                    // from 300 and screen y from 290, each up to its width or height.
                    this.touchX = this.menuGroup.getFrame(0).parts[i].x + GameData.offsetX;
                    this.touchY = this.menuGroup.getFrame(0).parts[i].y + GameData.offsetY;
                    this.buttonWidth = this.menuGroup.getFrame(0).parts[i].width;
                    this.buttonHeight = this.menuGroup.getFrame(0).parts[i].height;
                    // Hit tests use strict bounds, so a touch exactly on a button edge misses.
                    // Part rectangles are offset by GameData.offsetX and offsetY into screen
                    // space.
                    if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                            && sy > this.touchY && sy < this.touchY + this.buttonHeight) {
                        // Every part is tested with no early exit, so overlapping parts could
                        // raise more than one flag.
                        switch (i) {
                            case 0:
                                GameData.optionA = true;
                                break;
                            case 1:
                                GameData.optionB = true;
                                break;
                            case 2:
                                GameData.optionC = true;
                                break;
                        }
                    }
                }
            }
            break;
        case 2:
            // On this screen the same flags map to different parts than on the main menu: part 0
            // to optionC, part 1 to optionA and part 2 to optionB.
            for (int i = 0; i < 3; i++) {
                // Part 0 leads back to the main menu, part 1 to achievements and part 2 to the
                // story; the flags only light them here.
                this.touchX = this.selectMapGroup.getFrame(0).parts[i].x + GameData.offsetX;
                this.touchY = this.selectMapGroup.getFrame(0).parts[i].y + GameData.offsetY;
                this.buttonWidth = this.selectMapGroup.getFrame(0).parts[i].width;
                this.buttonHeight = this.selectMapGroup.getFrame(0).parts[i].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight) {
                    switch (i) {
                        case 0:
                            GameData.optionC = true;
                            break;
                        case 1:
                            GameData.optionA = true;
                            break;
                        case 2:
                            GameData.optionB = true;
                            break;
                    }
                }
            }
            break;
        case 3:
            // Parts 0 to 9 are the ten level slots of the page. Only slots whose level has a
            // nonzero unlock value react.
            for (int i = 0; i < 10; i++) {
                // The slot rectangle comes from part i of frame 0, and selectedLevel then drives
                // the enlarged drawing in render.
                this.touchX = this.levelGroup.getFrame(0).parts[i].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight
                        && GameData.levelStats[i][1] != 0) {
                    // If slots overlap, the last matching slot wins, because the loop keeps
                    // overwriting selectedLevel.
                    this.selectedLevel = i;
                }
            }
            // Parts 10 and 11 are the two page buttons, which are shared by all three level pages.
            for (int i = 10; i < 12; i++) {
                // Part 10 lights optionC, which tick turns into map select; part 11 lights
                // optionA, which tick turns into the shop.
                this.touchX = this.levelGroup.getFrame(0).parts[i].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight) {
                    switch (i) {
                        case 10:
                            GameData.optionC = true;
                            break;
                        case 11:
                            GameData.optionA = true;
                            break;
                    }
                }
            }
            break;
        case 4:
            // The second page reuses slots 0 to 9 for levels 10 to 19, so the part index is i-10.
            // For example, level 13 uses part 3.
            for (int i = 10; i < 20; i++) {
                // Level 13 tests part 3's rectangle but stores 13 in selectedLevel, so render and
                // tick work in level numbers, not slot numbers.
                this.touchX = this.levelGroup.getFrame(0).parts[i - 10].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i - 10].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i - 10].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i - 10].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight
                        && GameData.levelStats[i][1] != 0) {
                    this.selectedLevel = i;
                }
            }
            for (int i = 10; i < 12; i++) {
                this.touchX = this.levelGroup.getFrame(0).parts[i].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight) {
                    switch (i) {
                        case 10:
                            GameData.optionC = true;
                            break;
                        case 11:
                            GameData.optionA = true;
                            break;
                    }
                }
            }
            break;
        case 5:
            // The third page maps levels 20 to 29 onto parts 0 to 9.
            for (int i = 20; i < 30; i++) {
                this.touchX = this.levelGroup.getFrame(0).parts[i - 20].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i - 20].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i - 20].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i - 20].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight
                        && GameData.levelStats[i][1] != 0) {
                    this.selectedLevel = i;
                }
            }
            for (int i = 10; i < 12; i++) {
                this.touchX = this.levelGroup.getFrame(0).parts[i].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight) {
                    switch (i) {
                        case 10:
                            GameData.optionC = true;
                            break;
                        case 11:
                            GameData.optionA = true;
                            break;
                    }
                }
            }
            break;
        case 6:
            // The achievement screen handles the press itself; no pressed flag is raised in this
            // state.
            this.subScreen.onTouchMove(sx, sy);
            break;
        case 8:
            // Shop parts 8 and 9 are the two buy buttons, and part 10 goes back.
            for (int i = 8; i < 11; i++) {
                // Parts 8 and 9 play sound 2 on every press that lands, even when the purchase is
                // refused on release.
                this.touchX = this.shopGroup.getFrame(0).parts[i].x + GameData.offsetX;
                this.touchY = this.shopGroup.getFrame(0).parts[i].y + GameData.offsetY;
                this.buttonWidth = this.shopGroup.getFrame(0).parts[i].width;
                this.buttonHeight = this.shopGroup.getFrame(0).parts[i].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight) {
                    switch (i) {
                        case 8:
                            if (GameData.soundEnabled) {
                                // The sound plays on press, before touchUp decides whether the
                                // purchase goes ahead.
                                SoundPlayer.play(2);
                            }
                            GameData.optionA = true;
                            break;
                        case 9:
                            if (GameData.soundEnabled) {
                                SoundPlayer.play(2);
                            }
                            GameData.optionB = true;
                            break;
                        case 10:
                            // Back plays no sound on press; its sound comes on release, together
                            // with the animation.
                            GameData.optionC = true;
                            break;
                    }
                }
            }
            break;
    }
}

// === Render ===
@Override
public final void renderState(ClippingBatch batch) {
    // Render also runs the logo timer in state 0, so logo timing follows render calls, not tick.
    switch (state) {
        case 0:
            // Each logo fills the screen with white and is centred. It stays for logoFrameDelay+1
            // render frames, because logoFrame counts from 0 through 40 before moving on.
            if (this.logoIndex == 0) {
                // An opaque white fill covers the whole frame before the logo is drawn over it.
                batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                batch.fillRect(0.0f, 0.0f, GameData.screenWidth, GameData.screenHeight);
                // The centre comes from a shift: 800 >> 1 gives x 400 and 480 >> 1 gives y 240.
                batch.drawImage(this.logoTexture0, GameData.screenWidth >> 1, GameData.screenHeight >> 1, 3);
            } else {
                batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                batch.fillRect(0.0f, 0.0f, GameData.screenWidth, GameData.screenHeight);
                batch.drawImage(this.logoTexture1, GameData.screenWidth >> 1, GameData.screenHeight >> 1, 3);
            }
            // Every branch of this block ends in break, so state 0 never falls through into the
            // state 1 drawing.
            if (this.logoFrame < logoFrameDelay) {
                this.logoFrame++;
                break;
            } else {
                this.logoFrame = 0;
                // With logoRepeatCount 2, index 0 then index 1 are shown, and the end branch runs
                // when index 1's time is up.
                if (this.logoIndex < logoRepeatCount - 1) {
                    this.logoIndex++;
                    break;
                } else {
                    // When the sequence ends it moves to loading and drops the logo references. A
                    // later show() loads them again only if logoPending is set again.
                    logoPending = false;
                    // The switch to loading takes effect on the next tick; this frame has only
                    // drawn the logo.
                    state = 9;
                    this.logoTexture0 = null;
                    this.logoTexture1 = null;
                    break;
                }
            }
        case 1:
            // The credits dim the menu behind them with a grey, half-alpha tint. The tint is set
            // back to white before the credits text is drawn.
            if (this.creditsShown) {
                batch.setColor(0.6f, 0.6f, 0.6f, 0.5f);
            }
            // Frame 0 draws at its own layout position; the other frames use drawAt with the
            // screen centre as origin.
            this.menuGroup.getFrame(0).draw(batch);
            // With scrollX 300 and offset 400, the two copies of frame 2 sit at origins 700 and
            // -100.
            this.menuGroup.getFrame(2).drawAt(batch, this.scrollX + GameData.offsetX, GameData.offsetY);
            this.menuGroup.getFrame(2).drawAt(batch, this.scrollX + GameData.offsetX - GameData.screenWidth, GameData.offsetY);
            // With scrollX2 -300, the two copies of frame 1 sit at origins 100 and 900.
            this.menuGroup.getFrame(1).drawAt(batch, this.scrollX2 + GameData.offsetX, GameData.offsetY);
            this.menuGroup.getFrame(1).drawAt(batch, this.scrollX2 + GameData.offsetX + GameData.screenWidth, GameData.offsetY);
            // Frame 4 replaces frame 3 while optionC, raised by part 2 (start), is held.
            if (GameData.optionC) {
                this.menuGroup.getFrame(4).drawAt(batch, GameData.offsetX, GameData.offsetY);
            } else {
                this.menuGroup.getFrame(3).drawAt(batch, GameData.offsetX, GameData.offsetY);
            }
            this.menuGroup.getFrame(5).drawAt(batch, GameData.offsetX, GameData.offsetY);
            // optionA, raised by part 0 (about), shows frame 6 while held and frame 7 otherwise.
            if (GameData.optionA) {
                this.menuGroup.getFrame(6).drawAt(batch, GameData.offsetX, GameData.offsetY);
            } else {
                this.menuGroup.getFrame(7).drawAt(batch, GameData.offsetX, GameData.offsetY);
            }
            // The sound icon follows the setting: frame 9 when on, frame 8 when off.
            if (GameData.soundEnabled) {
                this.menuGroup.getFrame(9).drawAt(batch, GameData.offsetX, GameData.offsetY);
            } else {
                this.menuGroup.getFrame(8).drawAt(batch, GameData.offsetX, GameData.offsetY);
            }
            if (this.creditsShown) {
                batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                // The credits lines step down 40 pixels from 90 below the top, with a 50-pixel gap
                // after the fourth line.
                aboutFont.draw(batch, "游戏名称：让海豚飞", 50.0f, GameData.screenHeight - 90);
                aboutFont.draw(batch, "版本号：  V1.0", 50.0f, GameData.screenHeight - 130);
                aboutFont.draw(batch, "游戏类型：休闲类", 50.0f, GameData.screenHeight - 170);
                aboutFont.draw(batch, "公司名称：示例工作室", 50.0f, GameData.screenHeight - 210);
                aboutFont.draw(batch, "客服电话：000-00000000", 50.0f, GameData.screenHeight - 260);
                aboutFont.draw(batch, "免责声明：本游戏的版权归示例工作室所", 50.0f, GameData.screenHeight - 300);
                aboutFont.draw(batch, "有，游戏中的文字、图片等内容均为游戏版权所有者", 50.0f, GameData.screenHeight - 340);
                aboutFont.draw(batch, "的个人态度或立场，移动MM对此不承担任何法律责", 50.0f, GameData.screenHeight - 380);
                aboutFont.draw(batch, "任。", 50.0f, GameData.screenHeight - 420);
                break;
            }
            break;
        case 2:
            // The background is drawn first at the origin, so every frame of the group lies over
            // it.
            batch.drawImage(this.backgroundTexture, 0.0f, 0.0f, 0);
            // Frames 0 and 4 to 6 are the base layers, drawn before the lock covers and the button
            // overlays.
            this.selectMapGroup.getFrame(0).draw(batch);
            this.selectMapGroup.getFrame(4).draw(batch);
            this.selectMapGroup.getFrame(5).draw(batch);
            this.selectMapGroup.getFrame(6).draw(batch);
            // Frames 1 to 3 cover the maps that are still locked.
            for (int i = 0; i < 3; i++) {
                if (!GameData.unlocked[i]) {
                    // Frame i + 1 covers map i, so frames 1 to 3 match maps 0 to 2.
                    this.selectMapGroup.getFrame(i + 1).draw(batch);
                }
            }
            // Frame 7 goes over the lock covers and under the button overlays.
            this.selectMapGroup.getFrame(7).draw(batch);
            // The two-pass loop draws frame 8 unless optionC (part 0) is held and frame 9 unless
            // optionA (part 1) is held, so the overlay is the unpressed look.
            for (int i = 0; i < 2; i++) {
                switch (i) {
                    case 0:
                        if (!GameData.optionC) {
                            this.selectMapGroup.getFrame(8).draw(batch);
                        }
                        break;
                    default:
                        if (!GameData.optionA) {
                            this.selectMapGroup.getFrame(9).draw(batch);
                        }
                        break;
                }
            }
            // Part 9's centre anchors frame 10, drawn at 1.2 scale while optionB is held; optionB
            // comes from part 2, the story button, on press.
            if (GameData.optionB) {
                this.touchX = this.selectMapGroup.getFrame(0).parts[9].centerX() + GameData.offsetX;
                this.touchY = this.selectMapGroup.getFrame(0).parts[9].centerY() + GameData.offsetY;
                this.selectMapGroup.getFrame(10).drawScaled(batch, this.touchX, this.touchY, 1.2f, 1.2f);
            } else {
                this.touchX = this.selectMapGroup.getFrame(0).parts[9].centerX() + GameData.offsetX;
                this.touchY = this.selectMapGroup.getFrame(0).parts[9].centerY() + GameData.offsetY;
                this.selectMapGroup.getFrame(10).drawScaled(batch, this.touchX, this.touchY, 1.0f, 1.0f);
            }
            // Star total for each map over its ten levels, drawn as "total / 30". The label area
            // is split in two, and the separator sits at its midpoint. The maximum is the fixed 30
            // (ten levels with up to three stars each) and is drawn 25 pixels to the right.
            for (int i = 0; i < 3; i++) {
                // Parts 6 to 8 are the star-total boxes, one per map.
                this.touchX = this.selectMapGroup.getFrame(0).parts[i + 6].x + GameData.offsetX;
                this.touchY = this.selectMapGroup.getFrame(0).parts[i + 6].y + GameData.offsetY;
                this.buttonWidth = this.selectMapGroup.getFrame(0).parts[i + 6].width;
                this.buttonHeight = this.selectMapGroup.getFrame(0).parts[i + 6].height;
                // For map 1 the inner loop sums levels 10 to 19; if those hold 3, 3 and 2 stars
                // and the rest 0, it draws 8.
                int collected = 0;
                for (int j = i * 10; j < (i + 1) * 10; j++) {
                    collected += GameData.levelStats[j][0];
                }
                // The count is aligned within the left half of the box, width / 2, while the
                // maximum below gets a box of zero size.
                Helpers.drawNumberAligned(batch, this.digitRegions, collected + "", (int) this.touchX, (int) this.touchY, 22, 26, (int) this.buttonWidth / 2, (int) this.buttonHeight, 0);
                // Separator glyph 11 is placed at the box midpoint, at the box's top edge.
                batch.drawRegion(this.digitRegions[11], this.touchX + this.buttonWidth / 2.0f, this.touchY);
                Helpers.drawNumberAligned(batch, this.digitRegions, "30", (int) (this.touchX + this.buttonWidth / 2.0f + 25.0f), (int) this.touchY, 22, 26, 0, 0, 0);
            }
            break;
        case 3:
            batch.drawImage(this.backgroundTexture, 0.0f, 0.0f, 0);
            // Frame 0 holds the page layout; parts 0 to 9 are slot rectangles whose centres anchor
            // the slot art.
            this.levelGroup.getFrame(0).draw(batch);
            for (int i = 0; i < 10; i++) {
                // Slot art is placed by part centres, while the number labels below use the part's
                // corner.
                this.touchX = this.levelGroup.getFrame(0).parts[i].centerX() + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i].centerY() + GameData.offsetY;
                // An unlocked level with stars uses its own animation. An unlocked level without
                // stars uses frame 6, and a locked level uses frame 2. The held-down slot is drawn
                // at 1.2 scale.
                if (GameData.levelStats[i][1] == 1) {
                    if (GameData.levelStats[i][0] != 0) {
                        if (this.selectedLevel == i) {
                            // selectedLevel is set on press and cleared on the next release unless
                            // that release starts a level, so the enlarged slot mostly shows while
                            // the finger is down.
                            this.levelButtons[i].drawTransformed(batch, this.touchX, this.touchY, false, 0, 1.2f, 1.2f);
                        } else {
                            this.levelButtons[i].drawAt(batch, this.touchX, this.touchY);
                        }
                    } else if (this.selectedLevel == i) {
                        // Frame 6 is drawn unrotated at 1.2, the same enlargement the star buttons
                        // get.
                        this.levelGroup.getFrame(6).drawRotated(batch, this.touchX, this.touchY, 0.0f, 1.2f, 1.2f);
                    } else {
                        this.levelGroup.getFrame(6).drawAt(batch, this.touchX, this.touchY);
                    }
                } else {
                    // Locked slots draw frame 2 without scaling, since a press never selects them.
                    this.levelGroup.getFrame(2).drawAt(batch, this.touchX, this.touchY);
                }
            }
            // Same two-pass pattern as map select: frame 1 unless optionC (part 10) is held, frame
            // 16 unless optionA (part 11) is held.
            for (int i = 10; i < 12; i++) {
                switch (i) {
                    case 10:
                        if (!GameData.optionC) {
                            this.levelGroup.getFrame(1).draw(batch);
                        }
                        break;
                    default:
                        if (!GameData.optionA) {
                            this.levelGroup.getFrame(16).draw(batch);
                        }
                        break;
                }
            }
            // Parts 12 to 21 hold the level number labels. The first page shows numbers 1 to 10.
            for (int i = 0; i < 10; i++) {
                // Label parts 12 to 21 give their corner and size as the box for the aligned level
                // number.
                this.touchX = this.levelGroup.getFrame(0).parts[i + 12].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i + 12].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i + 12].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i + 12].height;
                // The whole label box is used for alignment here, unlike the star totals on map
                // select.
                Helpers.drawNumberAligned(batch, this.digitRegions, (i + 1) + "", (int) this.touchX, (int) this.touchY, 22, 26, (int) this.buttonWidth, (int) this.buttonHeight, 0);
            }
            break;
        case 4:
            batch.drawImage(this.backgroundTexture, 0.0f, 0.0f, 0);
            this.levelGroup.getFrame(0).draw(batch);
            // This page repeats state 3's drawing with slot i - 10; level 12 uses slot 2.
            for (int i = 10; i < 20; i++) {
                this.touchX = this.levelGroup.getFrame(0).parts[i - 10].centerX() + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i - 10].centerY() + GameData.offsetY;
                if (GameData.levelStats[i][1] == 1) {
                    if (GameData.levelStats[i][0] != 0) {
                        if (this.selectedLevel == i) {
                            this.levelButtons[i].drawTransformed(batch, this.touchX, this.touchY, false, 0, 1.2f, 1.2f);
                        } else {
                            this.levelButtons[i].drawAt(batch, this.touchX, this.touchY);
                        }
                    } else if (this.selectedLevel == i) {
                        this.levelGroup.getFrame(6).drawRotated(batch, this.touchX, this.touchY, 0.0f, 1.2f, 1.2f);
                    } else {
                        this.levelGroup.getFrame(6).drawAt(batch, this.touchX, this.touchY);
                    }
                } else {
                    this.levelGroup.getFrame(2).drawAt(batch, this.touchX, this.touchY);
                }
            }
            for (int i = 10; i < 12; i++) {
                switch (i) {
                    case 10:
                        if (!GameData.optionC) {
                            this.levelGroup.getFrame(1).draw(batch);
                        }
                        break;
                    default:
                        if (!GameData.optionA) {
                            this.levelGroup.getFrame(16).draw(batch);
                        }
                        break;
                }
            }
            // i+2 maps levels 10 to 19 onto label parts 12 to 21. Level 10 shows "11" in part 12.
            for (int i = 10; i < 20; i++) {
                this.touchX = this.levelGroup.getFrame(0).parts[i + 2].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i + 2].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i + 2].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i + 2].height;
                Helpers.drawNumberAligned(batch, this.digitRegions, (i + 1) + "", (int) this.touchX, (int) this.touchY, 22, 26, (int) this.buttonWidth, (int) this.buttonHeight, 0);
            }
            break;
        case 5:
            batch.drawImage(this.backgroundTexture, 0.0f, 0.0f, 0);
            this.levelGroup.getFrame(0).draw(batch);
            // Slot i - 20 here: level 27 uses slot 7.
            for (int i = 20; i < 30; i++) {
                this.touchX = this.levelGroup.getFrame(0).parts[i - 20].centerX() + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i - 20].centerY() + GameData.offsetY;
                if (GameData.levelStats[i][1] == 1) {
                    if (GameData.levelStats[i][0] != 0) {
                        if (this.selectedLevel == i) {
                            this.levelButtons[i].drawTransformed(batch, this.touchX, this.touchY, false, 0, 1.2f, 1.2f);
                        } else {
                            this.levelButtons[i].drawAt(batch, this.touchX, this.touchY);
                        }
                    } else if (this.selectedLevel == i) {
                        this.levelGroup.getFrame(6).drawRotated(batch, this.touchX, this.touchY, 0.0f, 1.2f, 1.2f);
                    } else {
                        this.levelGroup.getFrame(6).drawAt(batch, this.touchX, this.touchY);
                    }
                } else {
                    this.levelGroup.getFrame(2).drawAt(batch, this.touchX, this.touchY);
                }
            }
            for (int i = 10; i < 12; i++) {
                switch (i) {
                    case 10:
                        if (!GameData.optionC) {
                            this.levelGroup.getFrame(1).draw(batch);
                        }
                        break;
                    default:
                        if (!GameData.optionA) {
                            this.levelGroup.getFrame(16).draw(batch);
                        }
                        break;
                }
            }
            // i-8 maps levels 20 to 29 onto label parts 12 to 21.
            for (int i = 20; i < 30; i++) {
                // Example: level 20 reads part 12 and shows "21".
                this.touchX = this.levelGroup.getFrame(0).parts[i - 8].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i - 8].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i - 8].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i - 8].height;
                Helpers.drawNumberAligned(batch, this.digitRegions, (i + 1) + "", (int) this.touchX, (int) this.touchY, 22, 26, (int) this.buttonWidth, (int) this.buttonHeight, 0);
            }
            break;
        case 6:
            // The achievement screen draws itself; the button animation and the message below
            // still draw over it.
            this.subScreen.draw(batch);
            break;
        case 7:
            // Black fill first; the tint then goes back to white so the panels draw untinted.
            batch.setColor(0.0f, 0.0f, 0.0f, 1.0f);
            batch.fillRect(0.0f, 0.0f, GameData.screenWidth, GameData.screenHeight);
            batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            // Story panels are drawn on a black background at their current slide positions.
            for (int i = 0; i < 4; i++) {
                // All four panels draw every frame, including those still at their off-screen
                // starts.
                batch.drawImage(this.insetTextures[i], this.slideX[i], this.slideY[i], 0);
            }
            break;
        case 8:
            batch.drawImage(this.backgroundTexture, 0.0f, 0.0f, 0);
            this.shopGroup.getFrame(0).draw(batch);
            // Frame 1 marks the back button when it is not pressed. The buy buttons get a
            // 1.3-scale highlight while they are pressed.
            if (!GameData.confirmPressed()) {
                // Part 10's centre anchors frame 1, the back button's unpressed overlay.
                this.touchX = this.shopGroup.getFrame(0).parts[10].centerX() + GameData.offsetX;
                this.touchY = this.shopGroup.getFrame(0).parts[10].centerY() + GameData.offsetY;
                this.shopGroup.getFrame(1).drawAt(batch, this.touchX, this.touchY);
            }
            if (GameData.optionA) {
                // Parts 8 and 9 share highlight frame 2, enlarged to 1.3 over whichever buy button
                // is held.
                this.touchX = this.shopGroup.getFrame(0).parts[8].centerX() + GameData.offsetX;
                this.touchY = this.shopGroup.getFrame(0).parts[8].centerY() + GameData.offsetY;
                this.shopGroup.getFrame(2).drawRotated(batch, this.touchX, this.touchY, 0.0f, 1.3f, 1.3f);
            }
            if (GameData.optionB) {
                this.touchX = this.shopGroup.getFrame(0).parts[9].centerX() + GameData.offsetX;
                this.touchY = this.shopGroup.getFrame(0).parts[9].centerY() + GameData.offsetY;
                this.shopGroup.getFrame(2).drawRotated(batch, this.touchX, this.touchY, 0.0f, 1.3f, 1.3f);
            }
            // Parts 2 and 3 are the two description boxes; parts 1 and 0 mark where the fire and
            // ice counts go.
            this.touchX = this.shopGroup.getFrame(0).parts[2].x + GameData.offsetX;
            this.touchY = this.shopGroup.getFrame(0).parts[2].y + GameData.offsetY;
            this.buttonWidth = this.shopGroup.getFrame(0).parts[2].width;
            // Description text starts 10 pixels inside its box and wraps at the box width minus
            // 10.
            shopFont.drawWrapped(batch, "点击购买立即获得10个超级变身技能。", this.touchX + 10.0f, this.touchY + 10.0f, this.buttonWidth - 10.0f);
            // The second box gets the same 10-pixel inset and wrap width as the first.
            this.touchX = this.shopGroup.getFrame(0).parts[3].x + GameData.offsetX;
            this.touchY = this.shopGroup.getFrame(0).parts[3].y + GameData.offsetY;
            this.buttonWidth = this.shopGroup.getFrame(0).parts[3].width;
            shopFont.drawWrapped(batch, "点击购买立即获得10个海洋之神技能。", this.touchX + 10.0f, this.touchY + 10.0f, this.buttonWidth - 10.0f);
            this.touchX = this.shopGroup.getFrame(0).parts[1].x + GameData.offsetX;
            this.touchY = this.shopGroup.getFrame(0).parts[1].y + GameData.offsetY;
            // For the two skill counts, y is measured down from screenHeight, unlike the other
            // shop text.
            shopFont.draw(batch, GameData.fireCharges + "", this.touchX, GameData.screenHeight - this.touchY - 3.0f);
            this.touchX = this.shopGroup.getFrame(0).parts[0].x + GameData.offsetX;
            this.touchY = this.shopGroup.getFrame(0).parts[0].y + GameData.offsetY;
            // Example for either count: a part at layout y 100 on a 480-high screen gives touchY
            // 340 and text at y 480 - 340 - 3 = 137.
            shopFont.draw(batch, GameData.iceCharges + "", this.touchX, GameData.screenHeight - this.touchY - 3.0f);
            // The locked-feature notice dims the whole shop at 0.3 alpha until the next tap.
            if (!GameData.unlockedFeature && GameData.lockedNoticeShown) {
                // In this class lockedNoticeShown is set only by the buy buttons on release, and
                // only while unlockedFeature is false.
                batch.setColor(0.0f, 0.0f, 0.0f, 0.3f);
                batch.fillRect(0.0f, 0.0f, GameData.screenWidth, GameData.screenHeight);
                batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                // The notice starts 100 pixels left of the screen centre, at the centre's height.
                textFont.draw(batch, "功能暂时未开启", GameData.offsetX - 100, GameData.offsetY);
                break;
            }
            break;
    }
    // Drawn after every state, so the button animation shows on top of any screen.
    if (GameData.buttonAnimating) {
        // buttonX and buttonY hold the pressed part's centre, stored on release when the animation
        // started.
        GameData.buttonAnim.drawAt(batch, GameData.buttonX, GameData.buttonY);
    }
    // The backdrop reuses achievement image 19 and is centred by its height; a 160-pixel-high
    // image sits at y 160 on a 480-high screen.
    if (this.messageVisible) {
        // The message backdrop is centred vertically and sits at a fixed x of 218.
        batch.drawImage(AchievementScreen.achievementImages[19], 218.0f, (GameData.screenHeight - AchievementScreen.achievementImages[19].region.getRegionHeight()) / 2, 0);
        // The text position comes from showMessage; the map-select callers centre a 256-wide
        // message with (screenWidth - 256) / 2.
        tipsFont.draw(batch, this.messageText, this.messageX, this.messageY);
    }
}

// === Touch input ===
@Override
public final void onTouchUp(float sx, float sy) {
    // A visible message takes the whole tap, and nothing underneath reacts to it.
    if (this.messageVisible) {
        // Only the flag is cleared; the text stays until the next showMessage overwrites it.
        this.messageVisible = false;
        return;
    }
    // The order matters here. tapReady is set and the press state cleared even while a button
    // animation runs, so the pending transition in tick can finish.
    GameData.tapReady = true;
    this.levelPressed = false;
    // Clearing selectedLevel here means a release outside every slot drops the highlight; a
    // release over an unlocked slot sets it again below.
    this.selectedLevel = -1;
    // While an animation runs, the release is spent on the state above and no button acts.
    if (GameData.buttonAnimating) return;
    switch (state) {
        case 1:
            // While the credits are shown, a tap only closes them.
            if (this.creditsShown) {
                this.creditsShown = false;
                return;
            }
            // Only the release position decides the action; the press may have started over
            // another part.
            for (int i = 0; i < 3; i++) {
                this.touchX = this.menuGroup.getFrame(0).parts[i].x + GameData.offsetX;
                this.touchY = this.menuGroup.getFrame(0).parts[i].y + GameData.offsetY;
                this.buttonWidth = this.menuGroup.getFrame(0).parts[i].width;
                this.buttonHeight = this.menuGroup.getFrame(0).parts[i].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight) {
                    switch (i) {
                        case 0:
                            // Each action lowers its own pressed flag at once, so the highlight
                            // ends with the tap.
                            GameData.optionA = false;
                            // The credits open at once, without a button animation.
                            this.creditsShown = true;
                            break;
                        // Sound toggling stops the music or starts the menu music (index 3).
                        case 1:
                            GameData.optionB = false;
                            // Sound off also silences later effects, since every SoundPlayer.play
                            // call in this class checks soundEnabled first.
                            if (GameData.soundEnabled) {
                                GameData.soundEnabled = false;
                                SoundEffects.stop();
                            } else {
                                GameData.soundEnabled = true;
                                SoundEffects.playMusic(3);
                            }
                            break;
                        // Start goes to map select at once, without a button animation.
                        case 2:
                            if (GameData.soundEnabled) {
                                // Sound 16 marks entering a screen and is used again for the
                                // story, the map pages and the level slots.
                                SoundPlayer.play(16);
                            }
                            GameData.optionC = false;
                            state = 2;
                            break;
                    }
                }
            }
            break;
        case 2:
            // Parts 0 and 1 animate and move in tick, part 2 opens the story, and parts 3 to 5
            // open the level pages of the three maps.
            for (int i = 0; i < 6; i++) {
                // Parts 0 to 5 are tested on release, three more than the press lights.
                this.touchX = this.selectMapGroup.getFrame(0).parts[i].x + GameData.offsetX;
                this.touchY = this.selectMapGroup.getFrame(0).parts[i].y + GameData.offsetY;
                this.buttonWidth = this.selectMapGroup.getFrame(0).parts[i].width;
                this.buttonHeight = this.selectMapGroup.getFrame(0).parts[i].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight) {
                    // After a hit the scratch fields are reused for the part's centre, where the
                    // button animation will play.
                    this.touchX = this.selectMapGroup.getFrame(0).parts[i].centerX() + GameData.offsetX;
                    this.touchY = this.selectMapGroup.getFrame(0).parts[i].centerY() + GameData.offsetY;
                    GameData.buttonX = this.touchX;
                    GameData.buttonY = this.touchY;
                    switch (i) {
                        case 0:
                            if (GameData.soundEnabled) {
                                SoundPlayer.play(15);
                            }
                            GameData.buttonAnimating = true;
                            // tick then goes to state 1 for optionC here, and to state 6 for
                            // optionA from part 1.
                            GameData.optionC = true;
                            break;
                        case 1:
                            if (GameData.soundEnabled) {
                                SoundPlayer.play(15);
                            }
                            GameData.buttonAnimating = true;
                            GameData.optionA = true;
                            break;
                        case 2:
                            if (GameData.soundEnabled) {
                                SoundPlayer.play(16);
                            }
                            // The story starts from slideStep 0 and the positions left by the
                            // loader or by the last exit from the story.
                            state = 7;
                            if (GameData.soundEnabled) {
                                SoundEffects.stop();
                                // playMusic stops the current track itself; the music changes only
                                // while sound is on.
                                SoundEffects.playMusic(4);
                            }
                            // optionB was raised by this part's press and is lowered here, because
                            // no animation will clear it.
                            GameData.optionB = false;
                            break;
                        case 3:
                            if (GameData.soundEnabled) {
                                SoundPlayer.play(16);
                            }
                            // Page one has no lock test, since map 0 is unlocked at loader step
                            // 60.
                            state = 3;
                            // Level buttons are made only for levels with stars and no button yet,
                            // matching the null tests used when drawing and ticking them.
                            for (int j = 0; j < 10; j++) {
                                // Buttons created here cover levels that gained stars since the
                                // last full load.
                                if (GameData.levelStats[j][0] != 0 && this.levelButtons[j] == null) {
                                    this.levelButtons[j] = new AnimationPlayer(Config.animDir + "menu-selectlevel", "xuanguan");
                                }
                            }
                            break;
                        case 4:
                            if (GameData.soundEnabled) {
                                SoundPlayer.play(16);
                            }
                            // unlocked[1] is granted at loader step 80 from the stars on levels 0
                            // to 9, so stars earned later open the map only after the next load.
                            if (GameData.unlocked[1]) {
                                state = 4;
                                for (int j = 10; j < 20; j++) {
                                    if (GameData.levelStats[j][0] != 0 && this.levelButtons[j] == null) {
                                        this.levelButtons[j] = new AnimationPlayer(Config.animDir + "menu-selectlevel", "xuanguan");
                                    }
                                }
                            } else {
                                // (screenWidth-256)/2 centres a 256-wide message. On an 800-wide
                                // screen it starts at x=272.
                                showMessage("需要集齐15颗星星", (GameData.screenWidth - 256) / 2, GameData.screenHeight - 224);
                            }
                            break;
                        case 5:
                            if (GameData.soundEnabled) {
                                SoundPlayer.play(16);
                            }
                            // unlocked[2] likewise comes from levels 10 to 19 at the next load.
                            if (GameData.unlocked[2]) {
                                state = 5;
                                for (int j = 20; j < 30; j++) {
                                    if (GameData.levelStats[j][0] != 0 && this.levelButtons[j] == null) {
                                        this.levelButtons[j] = new AnimationPlayer(Config.animDir + "menu-selectlevel", "xuanguan");
                                    }
                                }
                            } else {
                                // The y of screenHeight - 224 comes to 256 on a 480-high screen.
                                showMessage("需要集齐20颗星星", (GameData.screenWidth - 256) / 2, GameData.screenHeight - 224);
                            }
                            break;
                    }
                }
            }
            break;
        case 3:
            for (int i = 0; i < 10; i++) {
                this.touchX = this.levelGroup.getFrame(0).parts[i].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight
                        && GameData.levelStats[i][1] != 0) {
                    this.selectedLevel = i;
                    // levelPressed is raised only on release over an unlocked slot; tick starts
                    // the level on its next run.
                    this.levelPressed = true;
                    if (GameData.soundEnabled) {
                        SoundPlayer.play(16);
                    }
                }
            }
            for (int i = 10; i < 12; i++) {
                this.touchX = this.levelGroup.getFrame(0).parts[i].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight) {
                    if (GameData.soundEnabled) {
                        // The page buttons play sound 15 and start the animation from the button's
                        // centre; the move itself waits for tick.
                        SoundPlayer.play(15);
                    }
                    this.touchX = this.levelGroup.getFrame(0).parts[i].centerX() + GameData.offsetX;
                    this.touchY = this.levelGroup.getFrame(0).parts[i].centerY() + GameData.offsetY;
                    GameData.buttonX = this.touchX;
                    GameData.buttonY = this.touchY;
                    switch (i) {
                        case 10:
                            GameData.buttonAnimating = true;
                            GameData.optionC = true;
                            break;
                        case 11:
                            GameData.buttonAnimating = true;
                            GameData.optionA = true;
                            break;
                    }
                }
            }
            break;
        case 4:
            for (int i = 10; i < 20; i++) {
                this.touchX = this.levelGroup.getFrame(0).parts[i - 10].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i - 10].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i - 10].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i - 10].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight
                        && GameData.levelStats[i][1] != 0) {
                    this.selectedLevel = i;
                    this.levelPressed = true;
                    if (GameData.soundEnabled) {
                        SoundPlayer.play(16);
                    }
                }
            }
            for (int i = 10; i < 12; i++) {
                this.touchX = this.levelGroup.getFrame(0).parts[i].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight) {
                    if (GameData.soundEnabled) {
                        SoundPlayer.play(15);
                    }
                    this.touchX = this.levelGroup.getFrame(0).parts[i].centerX() + GameData.offsetX;
                    this.touchY = this.levelGroup.getFrame(0).parts[i].centerY() + GameData.offsetY;
                    GameData.buttonX = this.touchX;
                    GameData.buttonY = this.touchY;
                    switch (i) {
                        case 10:
                            GameData.buttonAnimating = true;
                            GameData.optionC = true;
                            break;
                        case 11:
                            GameData.buttonAnimating = true;
                            GameData.optionA = true;
                            break;
                    }
                }
            }
            break;
        case 5:
            for (int i = 20; i < 30; i++) {
                this.touchX = this.levelGroup.getFrame(0).parts[i - 20].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i - 20].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i - 20].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i - 20].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight
                        && GameData.levelStats[i][1] != 0) {
                    this.selectedLevel = i;
                    this.levelPressed = true;
                    if (GameData.soundEnabled) {
                        SoundPlayer.play(16);
                    }
                }
            }
            for (int i = 10; i < 12; i++) {
                this.touchX = this.levelGroup.getFrame(0).parts[i].x + GameData.offsetX;
                this.touchY = this.levelGroup.getFrame(0).parts[i].y + GameData.offsetY;
                this.buttonWidth = this.levelGroup.getFrame(0).parts[i].width;
                this.buttonHeight = this.levelGroup.getFrame(0).parts[i].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight) {
                    if (GameData.soundEnabled) {
                        SoundPlayer.play(15);
                    }
                    this.touchX = this.levelGroup.getFrame(0).parts[i].centerX() + GameData.offsetX;
                    this.touchY = this.levelGroup.getFrame(0).parts[i].centerY() + GameData.offsetY;
                    GameData.buttonX = this.touchX;
                    GameData.buttonY = this.touchY;
                    switch (i) {
                        case 10:
                            GameData.buttonAnimating = true;
                            GameData.optionC = true;
                            break;
                        case 11:
                            GameData.buttonAnimating = true;
                            GameData.optionA = true;
                            break;
                    }
                }
            }
            break;
        case 6:
            // The tap goes to a static handler, while the press went to the sub screen instance.
            AchievementScreen.onTapStart(sx, sy);
            break;
        case 7:
            // Leaving the story puts every panel back at its start position and slideStep back to
            // 0, so the next visit plays the slide again. It also switches from the story music
            // (index 4) back to the menu music (index 3).
            if (this.slideStep == -1) {
                // Map select is the only way out of the story.
                state = 2;
                if (GameData.soundEnabled) {
                    SoundEffects.stop();
                    SoundEffects.playMusic(3);
                }
                // Panels 0 and 2 start at x -360 and panels 1 and 3 at x 800; panels 0 and 1 start
                // at y -240 and panels 2 and 3 at y 480.
                this.slideX[0] = -360;
                this.slideX[1] = 800;
                this.slideX[2] = -360;
                this.slideX[3] = 800;
                this.slideY[0] = -240;
                this.slideY[1] = -240;
                this.slideY[2] = 480;
                this.slideY[3] = 480;
                this.slideStep = 0;
                return;
            }
            return;
        case 8:
            // While the locked notice is showing, a tap only closes it.
            if (GameData.lockedNoticeShown) {
                GameData.lockedNoticeShown = false;
                return;
            }
            // Only parts 8 to 10 react; the rest of the shop layout is display only.
            for (int i = 8; i < 11; i++) {
                this.touchX = this.shopGroup.getFrame(0).parts[i].x + GameData.offsetX;
                this.touchY = this.shopGroup.getFrame(0).parts[i].y + GameData.offsetY;
                this.buttonWidth = this.shopGroup.getFrame(0).parts[i].width;
                this.buttonHeight = this.shopGroup.getFrame(0).parts[i].height;
                if (sx > this.touchX && sx < this.touchX + this.buttonWidth
                        && sy > this.touchY && sy < this.touchY + this.buttonHeight) {
                    switch (i) {
                        case 8:
                            // Buying goes through GameApp.instance.game only when unlockedFeature is
                            // set. Otherwise the locked notice is shown.
                            if (GameData.unlockedFeature) {
                                // The host handles the purchase; codes 2 and 3 belong to parts 8
                                // and 9, while tick uses code 1 for level index 2.
                                GameApp.instance.game.handleAction(2);
                            } else {
                                GameData.lockedNoticeShown = true;
                            }
                            break;
                        case 9:
                            if (GameData.unlockedFeature) {
                                GameApp.instance.game.handleAction(3);
                            } else {
                                GameData.lockedNoticeShown = true;
                            }
                            break;
                        case 10:
                            // Back animates from its centre and, through tick, returns to the
                            // level page that holds GameData.level.
                            this.touchX = this.shopGroup.getFrame(0).parts[i].centerX() + GameData.offsetX;
                            this.touchY = this.shopGroup.getFrame(0).parts[i].centerY() + GameData.offsetY;
                            GameData.buttonX = this.touchX;
                            GameData.buttonY = this.touchY;
                            GameData.optionC = true;
                            GameData.buttonAnimating = true;
                            if (GameData.soundEnabled) {
                                SoundPlayer.play(15);
                            }
                            break;
                    }
                }
            }
            break;
    }
}
    // === Update ===
    @Override
public final void onTouchDragged(float delta, float sx) {
    // Only the achievement sub screen follows a drag: it scrolls by the finger's move.
    if (this.state == 6) {
        // Scene has stored the new finger y in GameData.touchY and the previous one in lastTouchY
        // before this call.
        this.subScreen.updateScroll();
    }
}

// === Tick ===
@Override
public final void tick() {
    int i;
    // Every animation, loading step and state change here stops while GameApp.instance.game exists and
    // is paused.
    if (GameApp.instance.game == null || !GameApp.instance.game.isPaused()) {
        // State 0 has no case, because render runs the logo timer.
        switch (this.state) {
            case 1:
                // The two menu layers scroll in opposite directions at different speeds, 2 and -4
                // pixels per tick. Render draws each layer twice, one screen width apart, so the
                // wrap cannot be seen. Layer one wraps at 800, and layer two wraps at minus
                // screenWidth.
                this.scrollX += 2;
                // Example: from 798 one more tick reaches 800 and wraps to 0.
                if (this.scrollX >= 800) {
                    this.scrollX = 0;
                }
                this.scrollX2 -= 4;
                // Example on an 800-wide screen: -796 - 4 = -800 wraps to 0.
                if (this.scrollX2 <= -GameData.screenWidth) {
                    this.scrollX2 = 0;
                    return;
                }
                return;
            case 2:
                // A button press does not change state in touchUp. It starts buttonAnim at the
                // button's centre, and the move happens here once the animation reaches its last
                // frame. The move also needs tapReady, which is set only by touchUp, so it happens
                // only after the finger has been lifted.
                if (GameData.buttonAnimating) {
                    // The animation steps once per tick, and isLastFrame decides when the press
                    // completes.
                    GameData.buttonAnim.advance(0, 1);
                    if (GameData.buttonAnim.isLastFrame()) {
                        GameData.buttonAnimating = false;
                        // reset puts the shared animation back at its start for the next button.
                        GameData.buttonAnim.reset();
                        // After a normal tap both tests pass, because onTouchUp sets tapReady
                        // before it starts the animation.
                        if (GameData.confirmPressed() && GameData.tapReady) {
                            // optionC here came from part 0, so the screen returns to the main
                            // menu.
                            state = 1;
                            GameData.clearPressed();
                        } else if (GameData.cancelPressed() && GameData.tapReady) {
                            // optionA came from part 1, the achievement screen.
                            state = 6;
                            GameData.clearPressed();
                        } else if (GameData.extraPressed() && GameData.tapReady) {
                            // optionB ends the animation without a move; the story opens from
                            // onTouchUp instead.
                            GameData.clearPressed();
                        }
                    }
                }
                // With no animation running and the finger lifted, the pressed flags are cleared.
                // Without this, highlights set in touchDown would stay lit.
                if (!GameData.buttonAnimating && GameData.tapReady) {
                    // clearPressed also drops tapReady, so this clearing runs once per release.
                    GameData.clearPressed();
                    return;
                }
                return;
            case 3:
                for (i = 0; i < 10; i++) {
                    // levelButtons[i] exists whenever the star count is nonzero, because step 70
                    // and onTouchUp create buttons under the same test.
                    if (GameData.levelStats[i][0] != 0) {
                        if (GameData.levelStats[i][0] == 1) {
                            // The star count is passed as the first argument, so each level plays
                            // the variant for its count of 1, 2 or 3.
                            this.levelButtons[i].advance(1, 1);
                        } else if (GameData.levelStats[i][0] == 2) {
                            this.levelButtons[i].advance(2, 1);
                        } else if (GameData.levelStats[i][0] == 3) {
                            this.levelButtons[i].advance(3, 1);
                        }
                    }
                }
                // levelPressed is set only by a touchUp over an unlocked level, so a drag that
                // ends elsewhere starts nothing. Level index 2 opens only when unlockedFeature is
                // true. Otherwise it is routed to handleAction(1), once per tap.
                if (this.selectedLevel >= 0 && this.levelPressed && GameData.levelStats[this.selectedLevel][1] == 1) {
                    // Example: a release on slot 4 sets level 4 and switches to the game screen;
                    // slot 2 without unlockedFeature calls the host instead and leaves
                    // selectedLevel at 2 until the next release.
                    GameData.level = this.selectedLevel;
                    if (GameData.unlockedFeature || GameData.level != 2) {
                        BattleScene.updateLevelRange();
                        loadingScreen.setScreen(loadingScreen.gameScreen);
                        this.levelPressed = false;
                        this.selectedLevel = -1;
                    } else {
                        // The level index 2 path does not switch screens, so the menu stays on
                        // this page.
                        GameApp.instance.game.handleAction(1);
                        this.levelPressed = false;
                    }
                }
                // Same completion as map select, but optionC returns to map select and optionA
                // opens the shop.
                if (GameData.buttonAnimating) {
                    GameData.buttonAnim.advance(0, 1);
                    if (GameData.buttonAnim.isLastFrame()) {
                        GameData.buttonAnimating = false;
                        GameData.buttonAnim.reset();
                        if (GameData.confirmPressed() && GameData.tapReady) {
                            state = 2;
                            GameData.clearPressed();
                        } else if (GameData.cancelPressed() && GameData.tapReady) {
                            state = 8;
                            GameData.clearPressed();
                        }
                    }
                }
                if (!GameData.buttonAnimating && GameData.tapReady) {
                    GameData.clearPressed();
                    return;
                }
                return;
            case 4:
                for (i = 10; i < 20; i++) {
                    if (GameData.levelStats[i][0] != 0) {
                        if (GameData.levelStats[i][0] == 1) {
                            this.levelButtons[i].advance(1, 1);
                        } else if (GameData.levelStats[i][0] == 2) {
                            this.levelButtons[i].advance(2, 1);
                        } else if (GameData.levelStats[i][0] == 3) {
                            this.levelButtons[i].advance(3, 1);
                        }
                    }
                }
                // Same level start as on the first page, for levels 10 to 19. There is no gate
                // here on unlockedFeature.
                if (this.levelPressed && GameData.levelStats[this.selectedLevel][1] == 1) {
                    GameData.level = this.selectedLevel;
                    BattleScene.updateLevelRange();
                    loadingScreen.setScreen(loadingScreen.gameScreen);
                    this.levelPressed = false;
                    this.selectedLevel = -1;
                    if (GameData.level == 0) {
                        GameData.teachOpen = true;
                        GameScreen.instance.state = 3;
                        GameScreen.instance.teachUi = new AnimationPlayer(Config.animDir + "menu-teach", "teacher-ui");
                        GameScreen.instance.teachStep1 = new AnimationPlayer(Config.animDir + "teach1", "teacher-ui");
                        GameScreen.instance.teachStep2 = new AnimationPlayer(Config.animDir + "teach2", "teacher-ui");
                        GameScreen.instance.teachStep3 = new AnimationPlayer(Config.animDir + "teach3", "teacher-ui");
                    }
                }
                if (GameData.buttonAnimating) {
                    GameData.buttonAnim.advance(0, 1);
                    if (GameData.buttonAnim.isLastFrame()) {
                        GameData.buttonAnimating = false;
                        GameData.buttonAnim.reset();
                        if (GameData.confirmPressed() && GameData.tapReady) {
                            state = 2;
                            GameData.clearPressed();
                        } else if (GameData.cancelPressed() && GameData.tapReady) {
                            state = 8;
                            GameData.clearPressed();
                        }
                    }
                }
                if (!GameData.buttonAnimating && GameData.tapReady) {
                    GameData.clearPressed();
                    return;
                }
                return;
            case 5:
                for (i = 20; i < 30; i++) {
                    if (GameData.levelStats[i][0] != 0) {
                        if (GameData.levelStats[i][0] == 1) {
                            this.levelButtons[i].advance(1, 1);
                        } else if (GameData.levelStats[i][0] == 2) {
                            this.levelButtons[i].advance(2, 1);
                        } else if (GameData.levelStats[i][0] == 3) {
                            this.levelButtons[i].advance(3, 1);
                        }
                    }
                }
                if (this.levelPressed && GameData.levelStats[this.selectedLevel][1] == 1) {
                    GameData.level = this.selectedLevel;
                    BattleScene.updateLevelRange();
                    loadingScreen.setScreen(loadingScreen.gameScreen);
                    this.levelPressed = false;
                    this.selectedLevel = -1;
                    if (GameData.level == 0) {
                        GameData.teachOpen = true;
                        GameScreen.instance.state = 3;
                        GameScreen.instance.teachUi = new AnimationPlayer(Config.animDir + "menu-teach", "teacher-ui");
                        GameScreen.instance.teachStep1 = new AnimationPlayer(Config.animDir + "teach1", "teacher-ui");
                        GameScreen.instance.teachStep2 = new AnimationPlayer(Config.animDir + "teach2", "teacher-ui");
                        GameScreen.instance.teachStep3 = new AnimationPlayer(Config.animDir + "teach3", "teacher-ui");
                    }
                }
                if (GameData.buttonAnimating) {
                    GameData.buttonAnim.advance(0, 1);
                    if (GameData.buttonAnim.isLastFrame()) {
                        GameData.buttonAnimating = false;
                        GameData.buttonAnim.reset();
                        if (GameData.confirmPressed() && GameData.tapReady) {
                            state = 2;
                            GameData.clearPressed();
                        } else if (GameData.cancelPressed() && GameData.tapReady) {
                            state = 8;
                            GameData.clearPressed();
                        }
                    }
                }
                if (!GameData.buttonAnimating && GameData.tapReady) {
                    GameData.clearPressed();
                    return;
                }
                return;
            case 6:
                // State 6 is ticked through AchievementScreen's static update.
                AchievementScreen.update();
                return;
            case 7:
                // Slide the four story panels into place one after another
                switch (this.slideStep) {
                    case 0:
                        // Panel 0 heads for (0, 0); the offset that direction leaves in
                        // Helpers.lastVector is added each tick.
                        Helpers.direction(this.slideX[0], this.slideY[0], 0.0f, 0.0f);
                        // The int cast drops the fractional part of each step, so a panel moves by
                        // whole pixels.
                        int[] coords = this.slideX;
                        // Example: an offset of (12.7, 8.4) from (-360, -240) gives (-347, -231),
                        // since the cast truncates toward zero.
                        coords[0] = (int) (coords[0] + Helpers.lastVector[0]);
                        coords = this.slideY;
                        coords[0] = (int) (coords[0] + Helpers.lastVector[1]);
                        // Arrival is tested on x only, and then both coordinates snap to the
                        // target, so truncation cannot leave the panel short.
                        if (this.slideX[0] >= 0) {
                            this.slideX[0] = 0;
                            this.slideY[0] = 0;
                            this.slideStep = 1;
                            return;
                        }
                        return;
                    case 1:
                        // Panel 1 comes from the right, so arrival is x at or below 400.
                        Helpers.direction(this.slideX[1], this.slideY[1], 400.0f, 0.0f);
                        coords = this.slideX;
                        coords[1] = (int) (coords[1] + Helpers.lastVector[0]);
                        coords = this.slideY;
                        coords[1] = (int) (coords[1] + Helpers.lastVector[1]);
                        if (this.slideX[1] <= 400) {
                            this.slideX[1] = 400;
                            this.slideY[1] = 0;
                            this.slideStep = 2;
                            return;
                        }
                        return;
                    case 2:
                        // Panel 2 comes from the left to (0, 240).
                        Helpers.direction(this.slideX[2], this.slideY[2], 0.0f, 240.0f);
                        coords = this.slideX;
                        coords[2] = (int) (coords[2] + Helpers.lastVector[0]);
                        coords = this.slideY;
                        coords[2] = (int) (coords[2] + Helpers.lastVector[1]);
                        if (this.slideX[2] >= 0) {
                            this.slideX[2] = 0;
                            this.slideY[2] = 240;
                            this.slideStep = 3;
                            return;
                        }
                        return;
                    case 3:
                        // The last panel goes to (400, 240), completing a two-by-two layout.
                        Helpers.direction(this.slideX[3], this.slideY[3], 400.0f, 240.0f);
                        coords = this.slideX;
                        coords[3] = (int) (coords[3] + Helpers.lastVector[0]);
                        coords = this.slideY;
                        coords[3] = (int) (coords[3] + Helpers.lastVector[1]);
                        if (this.slideX[3] <= 400) {
                            this.slideX[3] = 400;
                            this.slideY[3] = 240;
                            // -1 is the only value on which touchUp in state 7 leaves the story. A
                            // tap made while the panels are still sliding is ignored.
                            this.slideStep = -1;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 8:
                if (GameData.buttonAnimating) {
                    GameData.buttonAnim.advance(0, 1);
                    if (GameData.buttonAnim.isLastFrame()) {
                        GameData.buttonAnimating = false;
                        GameData.buttonAnim.reset();
                        if (GameData.confirmPressed() && GameData.tapReady) {
                            // The shop's back button returns to the page that holds the current
                            // stage, ten stages per page. For example, level 23 returns to
                            // state 5. A level of 30 or more leaves the state unchanged.
                            if (GameData.level < 10) {
                                // Example: level 7 returns to state 3 and level 15 to state 4.
                                state = 3;
                            } else if (GameData.level < 20) {
                                state = 4;
                            } else if (GameData.level < 30) {
                                state = 5;
                            }
                            GameData.clearPressed();
                        }
                    }
                }
                if (!GameData.buttonAnimating && GameData.tapReady) {
                    GameData.clearPressed();
                    return;
                }
                return;
            case 9:
                // Assets are loaded in steps of 10, one step per tick
                switch (GameData.loadStep) {
                    // Each tick runs at most one case, and because loadStep moves from 0 in steps
                    // of 10, no value in between occurs.
                    case 0:
                        this.menuGroup = new AnimationPlayer(Config.animDir + "menu-cover", "feng-mian");
                        break;
                    case 10:
                        // buttonAnim goes into GameData, so every menu state and render share one
                        // animation.
                        GameData.buttonAnim = new AnimationPlayer(Config.animDir + "button", "tx-button");
                        break;
                    case 20:
                        // Four panels, named inset-1 to inset-4 by index plus one.
                        this.insetTextures = new ImageRef[4];
                        for (i = 0; i < this.insetTextures.length; i++) {
                            this.insetTextures[i] = Helpers.loadRegion(Config.atlasDir, "inset-" + (i + 1), "juqing");
                        }
                        break;
                    case 30:
                        // Each font pairs a .fnt file with a page texture of the same name; the
                        // texture is created directly, not through Assets, so it is not cached
                        // there.
                        TextureRegion texRegion = new TextureRegion(new Texture(Config.fontDir + "text0.png"));
                        texRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
                        textFont = new BitmapFont(Gdx.files.internal(Config.fontDir + "text0.fnt"), texRegion);
                        texRegion = new TextureRegion(new Texture(Config.fontDir + "about.png"));
                        texRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
                        aboutFont = new BitmapFont(Gdx.files.internal(Config.fontDir + "about.fnt"), texRegion);
                        texRegion = new TextureRegion(new Texture(Config.fontDir + "tips.png"));
                        texRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
                        tipsFont = new BitmapFont(Gdx.files.internal(Config.fontDir + "tips.fnt"), texRegion);
                        texRegion = new TextureRegion(new Texture(Config.fontDir + "ziShop.png"));
                        texRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
                        shopFont = new BitmapFont(Gdx.files.internal(Config.fontDir + "ziShop.fnt"), texRegion);
                        texRegion = new TextureRegion(new Texture(Config.fontDir + "zi.png"));
                        texRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
                        ziFont = new BitmapFont(Gdx.files.internal(Config.fontDir + "zi.fnt"), texRegion);
                        texRegion = new TextureRegion(new Texture(Config.fontDir + "shuoming.png"));
                        texRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
                        shuomingFont = new BitmapFont(Gdx.files.internal(Config.fontDir + "shuoming.fnt"), texRegion);
                        // selectMapGroup is built in the same step, after the fonts.
                        this.selectMapGroup = new AnimationPlayer(Config.animDir + "menu-selectmap", "scene");
                        break;
                    case 40:
                        // levelGroup uses the same file and name as the per-level buttons made
                        // later.
                        this.levelGroup = new AnimationPlayer(Config.animDir + "menu-selectlevel", "xuanguan");
                        // backgroundTexture is shared by map select, the level pages and the shop.
                        this.backgroundTexture = Helpers.loadRegion(Config.atlasDir, "background", "scene");
                        // numberTexture serves only as a source: step 50 cuts it into
                        // digitRegions.
                        this.numberTexture = Helpers.loadRegion(Config.atlasDir, "NUM1-22wide(2)", "xingzi");
                        this.digitRegions = new TextureRegion[12];
                        break;
                    case 50:
                        for (i = 0; i < this.digitRegions.length; i++) {
                            // The number strip is cut into 12 equal columns across its width, and
                            // column i starts at width*i/12. For a 264-pixel strip each digit is
                            // 22 wide and column 5 starts at x=110. Render uses column 11 as the
                            // separator between a star total and its maximum.
                            this.digitRegions[i] = new TextureRegion(this.numberTexture.region.getTexture(), (this.numberTexture.region.getRegionWidth() * i) / 12, 0, this.numberTexture.region.getRegionWidth() / 12, this.numberTexture.region.getRegionHeight());
                        }
                        break;
                    case 60:
                        // The scroll and credits state start fresh on every load.
                        this.creditsShown = false;
                        this.scrollX = 0;
                        this.scrollX2 = 0;
                        // Map 0 and level 0 are always unlocked, so a fresh profile always has
                        // something to play.
                        GameData.unlocked[0] = true;
                        // The value 1 meets the == 1 test that render and tick use for an unlocked
                        // slot.
                        GameData.levelStats[0][1] = 1;
                        // One slot per level, 30 in all. A slot is filled only when that level has
                        // a nonzero star count. Render and tick use the same test before touching
                        // a slot, so empty slots are never dereferenced there.
                        this.levelButtons = new AnimationPlayer[30];
                        // The sub screen is made one step before its images load.
                        this.subScreen = new AchievementScreen();
                        break;
                    case 70:
                        // The images loaded here are released in resetState through
                        // AchievementScreen.releaseImages.
                        this.subScreen.loadImages();
                        // Star counts can change between visits, so buttons are created again for
                        // every level that now has stars.
                        for (i = 0; i < 30; i++) {
                            // The array was replaced at step 60, so every slot starts null and
                            // only levels with stars are filled.
                            if (GameData.levelStats[i][0] != 0) {
                                instance.levelButtons[i] = new AnimationPlayer(Config.animDir + "menu-selectlevel", "xuanguan");
                            }
                        }
                        break;
                    case 80:
                        // assetsLoaded keeps enemy data, level data, scores, warm-up animations
                        // and sounds to a single load per process, even when state 9 runs again.
                        // The slide arrays below are still rebuilt on every pass.
                        if (!this.assetsLoaded) {
                            // The enemy, level and score tables must be in memory before the game
                            // screen uses them.
                            EnemyLoader.load();
                            LevelLoader.loadLevel();
                            LevelScores.load();
                            // These players are built and not stored, so their only effect is
                            // whatever their constructors load.
                            new AnimationPlayer(Config.animDir + "enemy1", "enemy1");
                            new AnimationPlayer(Config.animDir + "enemy2", "enemy2");
                            new AnimationPlayer(Config.animDir + "enemy4", "enemy4");
                            new AnimationPlayer(Config.animDir + "enemy3", "enemy3");
                            new AnimationPlayer(Config.animDir + "enemy5", "enemy5");
                            new AnimationPlayer(Config.animDir + "boss", "boss");
                            new AnimationPlayer(Config.animDir + "effect-gold", "tx-jinbi-zhuangji");
                            // Map unlocks are worked out from star totals over blocks of ten
                            // levels. Map 1 needs 15 stars from levels 0 to 9, and map 2 needs 20
                            // stars from levels 10 to 19. Unlocks are only ever set to true here,
                            // never cleared. The messages in touchUp quote the same thresholds.
                            for (i = 0; i < 3; i++) {
                                // Example: five 3-star clears on levels 0 to 9 give 15 and open
                                // map 1 during this load.
                                int totalStars = 0;
                                for (int j = i * 10; j < (i + 1) * 10; j++) {
                                    totalStars += GameData.levelStats[j][0];
                                }
                                if (i == 0 && !GameData.unlocked[1] && totalStars >= 15) {
                                    GameData.unlocked[1] = true;
                                }
                                if (i == 1 && !GameData.unlocked[2] && totalStars >= 20) {
                                    GameData.unlocked[2] = true;
                                }
                            }
                            // The order of this list fixes the music indices used by playMusic.
                            // Index 3 is menu.mp3 and index 4 is story.mp3.
                            SoundEffects.load(new String[]{Config.soundDir + "map1.mp3", Config.soundDir + "map2.mp3", Config.soundDir + "map3.mp3", Config.soundDir + "menu.mp3", Config.soundDir + "story.mp3"}, new boolean[]{true, true, true, true, true, true});
                            // The order of this list fixes the effect indices used by playEffect.
                            // For example, 2 is buy.mp3, 15 is menuitem.mp3 and 16 is
                            // selectstage.mp3.
                            SoundPlayer.load(new String[]{Config.soundDir + "birdbouncing.mp3", Config.soundDir + "bomb.mp3", Config.soundDir + "buy.mp3", Config.soundDir + "downwater.mp3", Config.soundDir + "outwater.mp3", Config.soundDir + "emeny1.mp3", Config.soundDir + "emeny2.mp3", Config.soundDir + "emeny3.mp3", Config.soundDir + "emeny4.mp3", Config.soundDir + "emeny5.mp3", Config.soundDir + "emeny6.mp3", Config.soundDir + "go.mp3", Config.soundDir + "gold.mp3", Config.soundDir + "hit.mp3", Config.soundDir + "lose.mp3", Config.soundDir + "menuitem.mp3", Config.soundDir + "selectstage.mp3", Config.soundDir + "skilladd.mp3", Config.soundDir + "stun.mp3", Config.soundDir + "summon.mp3", Config.soundDir + "tortoise.mp3", Config.soundDir + "unlock.mp3", Config.soundDir + "button.mp3", Config.soundDir + "skillerr.mp3", Config.soundDir + "win.mp3"});
                            // Each finishLoading builds its pool from the list just set, so both
                            // load calls must come first.
                            SoundEffects.finishLoading();
                            SoundPlayer.finishLoading();
                            this.assetsLoaded = true;
                        }
                        // These are the off-screen start positions of the four story panels. They
                        // must match the reset in touchUp state 7, or a replayed story would start
                        // from somewhere else.
                        this.slideX = new int[4];
                        // New arrays on each load mean no story position from an earlier visit
                        // carries over.
                        this.slideX[0] = -360;
                        this.slideX[1] = 800;
                        this.slideX[2] = -360;
                        this.slideX[3] = 800;
                        break;
                    case 90:
                        this.shopGroup = new AnimationPlayer(Config.animDir + "menu-store", "shop");
                        this.slideY = new int[4];
                        this.slideY[0] = -240;
                        this.slideY[1] = -240;
                        this.slideY[2] = 480;
                        this.slideY[3] = 480;
                        // slideStep 0 makes the next story visit start with panel 0.
                        this.slideStep = 0;
                        break;
                    case 100:
                        // The menu music, index 3, starts only while sound is on; with sound off
                        // nothing plays.
                        if (GameData.soundEnabled) {
                            SoundEffects.stop();
                            SoundEffects.playMusic(3);
                            break;
                        }
                        break;
                }
                // The loader runs one case per tick and steps by 10, so cases 0 to 100 take eleven
                // ticks. The later steps rely on this order: digitRegions is allocated at 40 and
                // filled at 50, after numberTexture has loaded at 40. subScreen is created at 60
                // and loads its images at 70. levelButtons is allocated at 60 before 70 fills it.
                // Story mode needs both slideX (set at 80) and slideY (set at 90).
                GameData.loadStep += 10;
                // Past 100 the counter goes back to 0 so the next entry into state 9 loads from
                // the start. The screen then opens on the main menu, or on the level page that
                // holds the level when returnToStage is set. For example, level 14 lands on
                // state 4.
                if (GameData.loadStep > 100) {
                    GameData.loadStep = 0;
                    this.state = 1;
                    if (GameData.returnToStage) {
                        if (GameData.level >= 0 && GameData.level < 10) {
                            this.state = 3;
                        } else if (GameData.level >= 10 && GameData.level < 20) {
                            this.state = 4;
                        } else if (GameData.level >= 20 && GameData.level < 30) {
                            this.state = 5;
                        }
                        GameData.returnToStage = false;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
}
