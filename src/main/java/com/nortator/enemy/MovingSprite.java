/*
 * Drives a tappable enemy that walks sideways across the level and reacts to a tap with a hit
 * animation, after which it either walks on or fades out and spawns a laser effect. update runs
 * once per frame: it picks the animation from facing and state, moves the sprite while in state 0,
 * advances the state machine and recomputes the minimap coordinates that drawHud uses for the
 * shadow marker. onTouch and explode both put the sprite into hit state 1. draw applies the fade
 * alpha only in state 2 and mirrors the sprite when direction is nonzero.
 */
package com.nortator.enemy;

import app.sound.SoundPlayer;
import com.nortator.game.GameScreen;
import app.GameData;
import app.anim.AnimationPlayer;
import app.render.ClippingBatch;
import app.render.ImageRef;

public final class MovingSprite extends Enemy {
    
    AnimationPlayer spriteSheet;
    
    int facing;
    
    /**
     * Alpha used while dying; it starts at 1.0 and update subtracts 0.033 from it in state 2, so
     * it takes about 31 updates to reach zero.
     */
    float fade;
    
    int soundType;
    
    /**
     * Set on the first frame of a hit so the sound and the 5-unit nudge happen once per hit;
     * cleared on the hit animation's last frame.
     */
    boolean soundPlayed;
    
    /**
     * Keeps the hit pause from being triggered more than once per hit, reset together with
     * soundPlayed.
     */
    boolean stateSent;
    
    public ImageRef shadowTexture;
    
    public float screenX;
    
    public float screenY;
    
    /**
     * Controls only the minimap marker drawn by drawHud; cleared once the sprite is killed,
     * separate from the inherited visible flag.
     */
    boolean visible2;
    
    public MovingSprite(AnimationPlayer spriteSheet2, float x, float y, int direction2, float xSpeed, int facing2, int effectStyle, int hp, ImageRef shadowTexture2, int soundType2) {
        stateSent = false;
        soundPlayed = false;
        visible2 = true;
        
        spriteSheet = spriteSheet2;
        posX = x;
        posY = y;
        direction = direction2;
        speed = xSpeed;
        done = false;
        facing = facing2;
        state = 0;
        energy = hp;
        fade = 1.0f;
        visible = false;
        effect = effectStyle;
        shadowTexture = shadowTexture2;
        screenX = 0.0f;
        screenY = 0.0f;
        offScreen = false;
        soundType = soundType2;
        killed = false;
    }
    
    @Override
    public final void update() {
        // The first argument to advance selects the animation: facing 0 uses 0 for walking and 2
        // for hit, other facings use 1 and 3, and dying uses 4 either way.
        if (facing == 0) {
            switch (state) {
                case 0:
                    spriteSheet.advance(0, 1);
                    break;
                case 1:
                    spriteSheet.advance(2, 1);
                    break;
                case 2:
                    fade -= 0.033f;
                    if (fade <= 0.0f) {
                        done = true;
                    }
                    spriteSheet.advance(4, 1);
                    break;
                case 5:
                    spriteSheet.advance(2, 1);
                    break;
                default:
                    break;
            }
        } else {
            switch (state) {
                case 0:
                    spriteSheet.advance(1, 1);
                    break;
                case 1:
                    spriteSheet.advance(3, 1);
                    break;
                case 2:
                    fade -= 0.033f;
                    if (fade <= 0.0f && energy < 100) {
                        done = true;
                    }
                    spriteSheet.advance(4, 1);
                    break;
            }
        }
        // State 0 walks until the sprite passes the level bound, which sets done and offScreen;
        // state 5 waits for its animation to end, then spawns a laser and switches to dying.
        switch (state) {
            case 0:
                if (!GameData.paused) {
                    if (direction == 0) {
                        posX -= speed;
                        if (posX < GameData.leftBound) {
                            done = true;
                            offScreen = true;
                            break;
                        }
                    } else {
                        posX += speed;
                        if (posX > GameData.rightBound) {
                            done = true;
                            offScreen = true;
                            break;
                        }
                    }
                }
                break;
            case 5:
                if (spriteSheet.isLastFrame()) {
                    state = 2;
                    GameScreen.instance.scene.addLaser(posX, posY, effect);
                    break;
                }
                break;
            case 1:
                // On the first frame of a hit, plays sound 5 or 6 depending on soundType and
                // shifts posY 5 units toward the player's posY.
                if (spriteSheet.getFrameIndex() == 0 && !soundPlayed) {
                    if (GameData.soundEnabled) {
                        if (soundType == 1) {
                            SoundPlayer.play(5);
                        } else {
                            SoundPlayer.play(6);
                        }
                    }
                    if (posY >= GameScreen.instance.player.posY) {
                        posY -= 5.0f;
                    } else {
                        posY += 5.0f;
                    }
                    soundPlayed = true;
                }
                if (spriteSheet.getFrameIndex() == 0 && !stateSent) {
                    // Requests a two-tick hit pause, once per hit.
                    GameData.hitPauseTimer = 2;
                    stateSent = true;
                }
                // On the last hit frame both flags are cleared so the next hit replays them;
                // energy below 100 means the hit was fatal.
                if (spriteSheet.isLastFrame()) {
                    soundPlayed = false;
                    stateSent = false;
                    if (energy < 100) {
                        GameScreen.instance.scene.addLaser(posX, posY, effect);
                        state = 2;
                        break;
                    } else {
                        state = 0;
                        break;
                    }
                }
                break;
        }
        // position on the minimap
        int range = GameData.rightBound - GameData.leftBound;
        // Maps the level span onto a 134-pixel minimap that starts at x 134, so leftBound gives
        // 134 and rightBound gives 268. Y maps 1600 world units onto 82 pixels: posY -560 gives 0
        // and posY 1040 gives 82.
        screenX = (posX - GameData.leftBound) * 134.0f / range + 134.0f;
        screenY = (posY + 560.0f) * 82.0f / 1600.0f + 0.0f;
    }
    
    @Override
    public final void draw(ClippingBatch batch) {
        // Only the dying state is translucent; the colour is reset to opaque white after drawing
        // so later draws on the batch are not faded.
        if (state == 2) {
            batch.setColor(1.0f, 1.0f, 1.0f, fade);
        }
        if (direction == 0) {
            spriteSheet.drawAt(batch, posX, posY);
        } else {
            spriteSheet.drawTransformed(batch, posX, posY, true, 0, 1.0f, 1.0f);
        }
        batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
    
    @Override
    public final boolean onCollide(float x, float y) {
        // Collisions never affect this enemy; only taps through onTouch damage it.
        return false;
    }
    
    @Override
    public final void drawHud(ClippingBatch batch) {
        if (visible2) {
            batch.drawImage(shadowTexture, screenX, screenY, 0);
        }
    }
    
    @Override
    public final boolean isDone() {
        return this.done;
    }
    
    @Override
    public final boolean onTouch(float x, float y) {
        // Only a walking sprite reacts; taps during the hit or dying animation miss.
        if (state == 0) {
            float dy = posY - y;
            float dx = posX - x;
            if (Math.sqrt(dy * dy + dx * dx) < GameData.touchRadius) {
                // Each tap costs 100 energy. With hp 200 the energy drops to 100, the sprite
                // survives and walks again after the hit animation; with hp 100 it drops to 0 and
                // the sprite is killed.
                energy -= 100;
                if (energy < 100) {
                    killed = true;
                    visible2 = false;
                }
                state = 1;
                if (GameData.soundEnabled) {
                    SoundPlayer.play(13);
                }
                // Returning true reports the tap as consumed by this enemy.
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final void explode() {
        // Marks the sprite killed and starts the hit animation without reducing energy.
        killed = true;
        visible2 = false;
        state = 1;
    }
    
    @Override
    public final boolean isKilled() {
        return this.killed;
    }
}
