/*
 * Static helpers for random numbers, atlas-region loading, stream opening, digit-image number
 * drawing and a fixed-length direction vector. All randomness comes from the one shared Random.
 * loadRegion shares AnimationPlayer's atlas cache, so each call must be balanced by
 * ImageRef.release for the same pack. The digit helpers and direction keep their working values in
 * static fields, so they are not safe to call from several threads at once.
 */
package app.util;

import app.anim.AnimationPlayer;

import app.render.ClippingBatch;
import app.render.ImageRef;

import app.Config;

import app.assets.FileResolver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.DataInputStream;
import java.util.Random;

public final class Helpers {
    /**
     * Unsigned shift makes the value non-negative before the modulo, so the result is in min..max
     * inclusive; with 3 and 5, value % 3 + 3 gives 3 to 5.
     */
    public static int randomInt(int min, int max) {
        return (random.nextInt() >>> 1) % (max - min + 1) + min;
    }

    /**
     * Adds one reference per call, whether the atlas is new or cached; the ImageRef keeps named as
     * its path.
     */
    public static ImageRef loadRegion(String named, String path, String pack) {
        Object key = Config.atlasPath + pack;
        int indexOf = AnimationPlayer.spriteKeys.indexOf(key);
        TextureAtlas atlas = null;
        if (indexOf != -1) {
            atlas = (TextureAtlas) AnimationPlayer.sprites.elementAt(indexOf);
            int refCount = ((Integer) AnimationPlayer.spriteRefCounts.elementAt(indexOf)
                    ).intValue();
            AnimationPlayer.spriteRefCounts.setElementAt(new Integer(refCount + 1), indexOf);
        } else {
            atlas = new TextureAtlas(Gdx.files.internal((String) key));
            AnimationPlayer.spriteKeys.addElement(key);
            AnimationPlayer.sprites.addElement(atlas);
            AnimationPlayer.spriteRefCounts.addElement(new Integer(1));
        }
        return new ImageRef(atlas.findRegion(path), named);
    }

    public static DataInputStream openStream(String file) {
        return new DataInputStream(FileResolver.resolve(file).read());
    }

    /**
     * Each character minus 48 indexes digits, so n may hold only '0'-'9'. Digits sit 20 apart,
     * starting at x + w/2 - length*9.5, so "12" with w 100 starts at 31 and 51. They are drawn at
     * 1.5 times size.
     */
    public static void drawNumber(ClippingBatch g, TextureRegion[] digits, String n, int x, int y, int w, int h) {
        float l = (float) n.length();
        for (int i = 0; i < n.length(); i++) {
            digit = n.charAt(i) - 48;
            g.draw(digits[digit], i * 20 + (x + (w / 2 - l / 2.0F * 19.0F)), (h - 25) / 2 + y, 0, 0, digits[digit].getRegionWidth(), digits[digit].getRegionHeight(), 1.5f, 1.5f, 0);
        }
    }

    public static void drawNumberAligned(ClippingBatch g, TextureRegion[] digits, String n, int x, int y, int bias, int h, int w, int ch, int lineHeight) {
        // With zero width or cell height the digits are left-aligned, bias apart, starting at x +
        // lineHeight.
        if (w == 0 || ch == 0) {
            for (int i = 0; i < n.length(); i++) {
                digit = n.charAt(i) - 48;
                g.draw(digits[digit], bias * i + x + lineHeight, y);
            }
        } else {
            float l = (float) n.length();
            for (int i = 0; i < n.length(); i++) {
                digit = n.charAt(i) - 48;
                // Centres the digits horizontally in w, bias + lineHeight apart, and vertically in
                // ch.
                g.draw(digits[digit], x + (w / 2 - l / 2.0F * (lineHeight / 2 + bias)) + (bias + lineHeight) * i, (ch - h) / 2 + y);
            }
        }
    }

    public static boolean randomBool() {
        // Negative odd values give -1 here, so true only for even values, about half the time.
        return (random.nextInt() % 2 == 0);
    }

    /**
     * Scales the difference so |vx| + |vy| = 20; (0,0) to (3,1) gives (15,5). Equal points give
     * 0/0, which is NaN. The array returned is also stored in lastVector.
     */
    public static float[] direction(float x1, float y1, float x2, float y2) {
        lastVector = new float[2];
        x2 -= x1;
        y2 -= y1;
        float w = Math.abs(x2);
        float h = Math.abs(y2);
        lastVector[0] = x2 / (w + h) * 20.0F;
        lastVector[1] = y2 / (w + h) * 20.0F;
        return lastVector;
    }

    public static float[] lastVector;
    /**
     * Scratch value shared by both digit-drawing methods.
     */
    private static int digit;
    public static Random random = new Random();
}
