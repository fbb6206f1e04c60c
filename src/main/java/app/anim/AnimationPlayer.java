/*
 * Plays frame animations from a SpriteSheet, sharing its loaded atlas and sheet with other
 * players. The shared copies live in static parallel Vectors keyed by path, each with a reference
 * count. The loading constructor finds or creates the atlas and sheet and bumps their counts. Each
 * tick, advance (or play) moves frameTime forward and steps frames and repeat counts, and the draw
 * methods render the current frame. dispose releases both counts, freeing each resource when its
 * last holder goes.
 */
package app.anim;

import app.Config;
import app.GameData;

import app.render.ClippingBatch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.Vector;

/**
 * 帧动画生成类，可以播放某一类动画。
 */
public final class AnimationPlayer {
    /**
     * Added to frameTime on each advance; a frame ends once frameTime reaches its duration.
     */
    private  int speed;
    private boolean mirrored;
    public float scaleX;
    public float scaleY;
    /**
     * Set when the requested action is out of range or the repeat count runs out; cleared at the
     * start of every advance.
     */
    public  boolean finished;
    public boolean initialized;
    public int frameIndex;
    public int frameTime;
    /**
     * True after a wrap back to frame 0, false once a later frame is reached.
     */
    public boolean atStart;
    /**
     * Cycles still to play; 0 means the next advance takes its times argument.
     */
    public int repeatsLeft;
    public int animIndex;

    private AnimationListener listener;
    public SpriteSheet data;
    public TextureAtlas sprite;
    public String spriteKey;
    /**
     * spriteKeys, sprites and spriteRefCounts are parallel: one index describes one atlas, so
     * every add or remove must touch all three. ImageRef.release and Helpers.loadRegion use them
     * too.
     */
    public static Vector spriteKeys = new Vector();
    public static Vector sprites = new Vector();
    public static Vector spriteRefCounts = new Vector();
    public static Vector entries = new Vector();
    public static Vector offsets = new Vector();
    public static Vector sizes = new Vector();
    /**
     * binPaths, binData and binRefCounts are parallel in the same way for loaded SpriteSheets.
     */
    public static Vector binPaths = new Vector();

    public static Vector binData = new Vector();
    public static Vector binRefCounts = new Vector();

    /**
     * Leaves data null, so frame access, advance and draw need a player built with the loading
     * constructor.
     */
    public AnimationPlayer() {
        finished = false;
        atStart = true;
        repeatsLeft = 0;
        initialized = false;
        speed = Config.frameStep;
        mirrored = false;
        scaleX = 1.0F;
        scaleY = 1.0F;
    }

    /**
     * Keys the atlas as Config.atlasPath + name and the sheet by path, reusing cached copies when
     * present.
     */
    public AnimationPlayer(String path, String name) {
        speed = Config.frameStep;
        mirrored = false;
        scaleX = 1.0F;
        scaleY = 1.0F;
        finished = false;
        atStart = true;
        repeatsLeft = 0;
        initialized = true;
        Object key1 = Config.atlasPath + name;
        int idx = spriteKeys.indexOf(key1);
        if (idx != -1) {
            sprite = (TextureAtlas) sprites.elementAt(idx);
            spriteKey = (String) spriteKeys.elementAt(idx);
            int i = ((Integer) spriteRefCounts.elementAt(idx)).intValue();
            // Each sharer adds one, so dispose frees the atlas only when the last holder leaves.
            spriteRefCounts.setElementAt(new Integer(i + 1), idx);
        } else {
            sprite = new TextureAtlas(Gdx.files.internal((String) (key1)));
            spriteKey = (String) key1;
            spriteKeys.addElement(key1);
            sprites.addElement(sprite);
            spriteRefCounts.addElement(new Integer(1));
        }
        // Normalising first lets "hero" and "hero.bin" hit the same cache entry.
        if (!path.endsWith(".bin")) {
            path += ".bin";
        }
        idx = binPaths.indexOf(path);
        if (idx != -1) {
            SpriteSheet ds = (SpriteSheet) binData.elementAt(idx);
            int j = ((Integer) binRefCounts.elementAt(idx)).intValue();
            binRefCounts.setElementAt(new Integer(j + 1), idx);
            data = ds;
        } else {
            SpriteSheet ds = new SpriteSheet(path, initialized, sprite);
            binPaths.addElement(path);
            binData.addElement(ds);
            binRefCounts.addElement(new Integer(1));
            data = ds;
        }
        // Registers this player with the sheet; dispose unregisters it.
        data.addEntry(this);
    }
     public final Frame getFrame(int idx) {
        return data.frames[idx];
    }

     public final void reset() {
        frameIndex = 0;
        frameTime = 0;
        animIndex = 0;
        finished = false;
        atStart = true;
        repeatsLeft = 0;
    }

     /**
      * frameTime is tested before it is increased. With durations {2,2}, speed 1 and times 1,
      * frame 0 lasts ticks one to three and frame 1 ticks three to five. On tick five the last
      * frame wraps, repeatsLeft reaches 0 and finished is set. With times 0 or less, the count
      * goes below zero and never equals 0, so the action loops without finishing.
      */
     public final void advance(int anim, int times) {
        boolean mark = false;
        finished = false;
        // An out-of-range action or frame index only reports finished and leaves all other state
        // unchanged.
        if (anim >= data.actions.length) {
            finished = true;
        } else if (data.actions[animIndex].frames.length <= frameIndex) {
            finished = true;
        } else {
            // Switching action restarts at frame 0 and clears the count, so the new times is taken
            // below.
            if (animIndex != anim) {
                animIndex = anim;
                frameIndex = 0;
                frameTime = 0;
                repeatsLeft = 0;
            }
            // Only a used-up count, or a new action's, is replaced, so passing the same times every
            // tick does not restart it.
            if (repeatsLeft == 0) {
                repeatsLeft = times;
            }
            if (frameTime >= data.actions[animIndex].durations[frameIndex]) {
                frameTime = 0;
                if (frameIndex < data.actions[animIndex].frames.length - 1) {
                    frameIndex++;
                    atStart = false;
                } else {
                    atStart = true;
                    frameIndex = 0;
                    repeatsLeft--;
                    if (repeatsLeft == 0) {
                        finished = true;
                        mark = true;
                    }
                }
            }
            frameTime += speed;
            if (mark && listener != null) {
                AnimationListener current = listener;
            }
        }
    }

     /**
      * Draws the current frame centred on the screen.
      */
     public final void draw(ClippingBatch g) {
        drawAt(g, GameData.screenWidth / 2, GameData.screenHeight / 2);
    }

     public final void drawAt(ClippingBatch g, float x, float y) {
        data.actions[animIndex].frames[frameIndex].drawAt(g, x, y);
    }

     /**
      * Passes m and the origin through to the frame; flip negates originX to mirror about the
      * anchor.
      */
     public final void drawTransformed(ClippingBatch g, float x, float y, boolean flip, int m, float originX, float originY) {
        Frame frame = data.actions[animIndex].frames[frameIndex];
        if (flip) {
            boolean mirror = mirrored;
            frame.drawRotated(g, x, y, m, -originX, originY);
        } else {
            boolean mirror = mirrored;
            frame.drawRotated(g, x, y, m, originX, originY);
        }
    }

     /**
      * Continues the current action with its remaining count; a count of 0 is replaced by 0, which
      * loops.
      */
     public final void play() {
        advance(animIndex, repeatsLeft);
    }

    public final  boolean isLastFrame() {
        return frameIndex == data.actions[animIndex].frames.length - 1;
    }

     /**
      * Releases one reference to the atlas and one to the sheet. A count of 1 removes the entry
      * from every parallel vector at the same index and disposes the resource.
      */
     public final void dispose() {
        int idx = binPaths.indexOf(data.path);
        int idx2 = spriteKeys.indexOf(spriteKey);
        if (idx2 != -1) {
            int refCount = ((Integer) spriteRefCounts.elementAt(idx2)).intValue();
            if (refCount > 1) {
                refCount--;
                spriteRefCounts.setElementAt(new Integer(refCount), idx2);
            } else {
                spriteKeys.removeElementAt(idx2);
                sprites.removeElementAt(idx2);
                sprite.dispose();
                sprite = null;
                spriteRefCounts.removeElementAt(idx2);
            }
        }
        if (idx == -1) {
            // A sheet missing from the cache is only logged, and the player stays registered with
            // it.
            System.err.println("error occurs when clear the Playerr[" + data.path + "]");
        } else {
            int refCount = ((Integer) binRefCounts.elementAt(idx)).intValue();
            if (refCount > 1) {
                refCount--;
                binRefCounts.setElementAt(new Integer(refCount), idx);
            } else {
                binPaths.removeElementAt(idx);
                binData.removeElementAt(idx);
                data.dispose();
                binRefCounts.removeElementAt(idx);
            }
            // Runs whether or not the sheet was just disposed.
            data.removeEntry(this);
        }
    }

     public final int getFrameIndex() {
        return frameIndex;
    }
}
