/*
 * SpriteBatch that takes top-left, y-down coordinates shifted by translateX/translateY and flips
 * them to libGDX's y-up space against GameData.screenHeight. Clipping uses the GL scissor test,
 * scaled to pixels by GameData.clipScale and the view scale. begin resets the translation and
 * clip, and end always turns scissoring off, so a clip lasts one begin/end pass. The fonts are
 * static, so the first instance that finds the font file loads them for all. Rectangle fills go
 * through a ShapeDrawer on this batch.
 */
package app.render;

import app.Config;
import app.GameData;

import app.assets.FileResolver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * 渲染器。
 */
public final class ClippingBatch extends SpriteBatch {
    /**
     * Shape drawer on this batch, used by fillRect and kept in step with setColor.
     */
    private ShapeDrawer innerBatch;
    /**
     * Static and loaded once; later instances reuse these fonts.
     */
    public static BitmapFont fontRegular;

    public static BitmapFont fontItalic;

    public static BitmapFont fontBold;
    private static String fontName = "font";
    private static String boldFontName = "font_bold";
    private static String italicFontName = "font_italic";
    private static String font1Name = "font1";
    private boolean noFont;
    /**
     * Current clip rectangle in y-up coordinates; begin sets it to the full screen at -baseX,
     * -baseY.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Clip rectangle in force before the latest setClip.
     */
    private int savedX;
    private int savedY;
    private int savedWidth;
    private int savedHeight;
    private OrthographicCamera transform;
    private int offsetX;
    private int offsetY;
    private TextureRegion tempRegion;
    public int translateX;
    public int translateY;
    public int baseX;
    public int baseY;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    /**
     * Multiply the scissor rectangle together with GameData.clipScaleX/Y; both start at 1.
     */
    private float viewScaleX;
    private float viewScaleY;
    /**
     * Set only by resetColor.
     */
    private int color;
    private float colorR;
    private float colorG;
    private float colorB;
    private float colorA;

    /**
     * Each begin restores translation to the base offset and the clip to full screen, so clips and
     * translations do not carry over between passes.
     */
    @Override
    public final void begin() {
        super.begin();
        translateX = baseX;
        translateY = baseY;
        x = -baseX;
        y = -baseY;
        width = GameData.screenWidth;
        height = GameData.screenHeight;
    }

    /**
     * noFont records a missing regular font file. Fonts load only if none are loaded yet and the
     * file exists.
     */
    public ClippingBatch() {
        tempRegion = new TextureRegion();
        viewScaleX = 1.0F;
        viewScaleY = 1.0F;
        innerBatch = new ShapeDrawer(this);
        if (!FileResolver.resolve(Config.fontPath + fontName + ".fnt").exists()) {
            noFont = true;
            System.err.println("Warning! no font file! unable to drawString");
        }
        // Goes on only when fontRegular is null and the .fnt file exists.
        if (!((fontRegular != null) ? false : FileResolver.resolve(Config.fontPath + fontName + ".fnt").exists())) {
            return;
        }
        fontRegular = new BitmapFont(FileResolver.resolve(Config.fontPath + fontName + ".fnt"));
        if (GameData.italicFontEnabled) {
            fontItalic = new BitmapFont(
                    FileResolver.resolve(Config.fontPath + italicFontName + ".fnt"), FileResolver
                    .resolve(Config.fontPath + italicFontName + ".png"));
        } else {
            // Without the italic flag, italic text uses the regular font.
            fontItalic = fontRegular;
        }
        if (GameData.boldFontEnabled) {
            fontBold = new BitmapFont(
                    FileResolver.resolve(Config.fontPath + boldFontName + ".fnt"), FileResolver
                    .resolve(Config.fontPath + boldFontName + ".png"));
        } else {
            fontBold = fontRegular;
        }
    }

    /**
     * Takes a rectangle in top-left, y-down coordinates. The previous rectangle is saved first
     * because begin() below overwrites the clip fields. x and y are then moved by
     * translateX/translateY, which begin() has just set to the base offset.
     */
    public final void setClip(int x, int y, int width, int height) {
        savedX = this.x;
        savedY = this.y;
        savedWidth = this.width;
        savedHeight = this.height;
        // Ending and beginning again flushes sprites already queued, so they keep the old scissor
        // state.
        end();
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        begin();
        x += translateX;
        y += translateY;
        // Flips to y-up; with screenHeight 480, y 100 and height 50, the clip starts at y 330.
        y = GameData.screenHeight - y - height;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // The full-screen rectangle matches what begin() sets, so it turns clipping off instead of
        // scissoring.
        if (x == -baseX && y == -baseY && width == GameData.screenWidth && height == GameData.screenHeight) {
            Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
        } else {
            // Converts the logical rectangle to pixels; offsetX/offsetY shift the result.
            Gdx.gl.glScissor(0 + offsetX + (int) (x * GameData.clipScaleX * viewScaleX),
                    0 + offsetY + (int) (y * GameData.clipScaleY * viewScaleY),
                    (int) (width * GameData.clipScaleX * viewScaleX),
                    (int) (height * GameData.clipScaleY * viewScaleY));
            Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        }
    }

    /**
     * Goes through the overridden ten-argument draw, so translation, scale and the y flip apply.
     */
    public final void drawRotated(ImageRef ref, float x, float y, float angle) {
        // rotates about the image centre
        draw(ref.region, x, y, ref.region.getRegionWidth() / 2, ref.region.getRegionHeight() / 2,
                ref.region.getRegionWidth(), ref.region.getRegionHeight(), 1.0F, 1.0F, angle);
    }

    /**
     * Anchor bits: 0x20 puts the bottom edge at y, 2 centres vertically, 8 puts the right edge at
     * x and 1 centres horizontally. 0 becomes 20, which sets none of these bits and so anchors at
     * the top-left. A 30x40 image with 0x20|8 at (100,100) is drawn from (70,60).
     */
    public final void drawImage(ImageRef ref, float x, float y, int anchor) {
        if (anchor == 0) {
            anchor = 20;
        }
        if ((anchor & 0x20) != 0) {
            y -= ref.region.getRegionHeight();
        } else if ((anchor & 2) != 0) {
            y -= ref.region.getRegionHeight() >>> 1;
        }
        if ((anchor & 8) != 0) {
            x -= ref.region.getRegionWidth();
        } else if ((anchor & 1) != 0) {
            x -= ref.region.getRegionWidth() >>> 1;
        }
        draw(ref.region, x, y, ref.region.getRegionWidth() / 2, ref.region.getRegionHeight() / 2,
                ref.region.getRegionWidth(), ref.region.getRegionHeight(), 1.0F, 1.0F, 0.0F);
    }

    /**
     * Flips using the unscaled region height, while the drawn size is multiplied by scaleX/scaleY.
     */
    @Override
    public final void draw(TextureRegion region, float x, float y) {
        x += translateX;
        y += translateY;
        super.draw(region, x, GameData.screenHeight - y - region.getRegionHeight(),
                region.getRegionWidth() * scaleX, region.getRegionHeight() * scaleY);
    }

    @Override
    public final void draw(TextureRegion region, float x, float y, float width, float height) {
        x += translateX;
        y += translateY;
        super.draw(region, x, GameData.screenHeight - y - height, width * scaleX, height * scaleY);
    }

    /**
     * The origin is not translated; scaleX/scaleY multiply the caller's stretch factors.
     */
    @Override
    public final void draw(TextureRegion region, float x, float y, float originX, float originY,
                        float width, float height, float stretchX, float stretchY, float rotate) {
        x += translateX;
        y += translateY;
        super.draw(region, x, GameData.screenHeight - y - height, originX, originY, width, height,
                stretchX * scaleX, stretchY * scaleY, rotate);
    }

    public final void setTransform(OrthographicCamera value) {
        transform = value;
    }

    @Override
    public final void draw(Texture texture, float[] spriteVertices, int offset, int count) {
        super.draw(texture, spriteVertices, offset, count);
    }

    /**
     * Uses super.end and super.begin so the queued sprites are flushed before the rectangle while
     * the scissor stays on.
     */
    public final void fillRect(float x, float y, float width, float height) {
        super.end();
        x += translateX;
        y += translateY;
        innerBatch.fillRect(x, GameData.screenHeight - y - height, width, height);
        super.begin();
    }

    public final void drawRegion(TextureRegion img, float x, float y) {
        draw(img, x, y, 0.0F, 0.0F, img.getRegionWidth(), img.getRegionHeight(), 1.0F, 1.0F, 0.0F);
    }

    /**
     * Turning scissoring off here keeps a clip from leaking into drawing outside this batch.
     */
    @Override
    public final void end() {
        super.end();
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
    }

    /**
     * Keeps sprite tint and shape colour the same.
     */
    @Override
    public final void setColor(float colorScaleR, float colorScaleG, float colorScaleB, float colorScaleA) {
        super.setColor(colorScaleR, colorScaleG, colorScaleB, colorScaleA);
        innerBatch.setColor(colorScaleR, colorScaleG, colorScaleB, colorScaleA);
    }

    /**
     * Sets the shape colour to opaque black; the sprite tint is left as it was.
     */
    public final void resetColor() {
        color = -16777216;
        colorR = 0.0F;
        colorG = 0.0F;
        colorB = 0.0F;
        colorA = 1.0F;
        if (colorA == 0.0F) {
            colorA = 1.0F;
        }
        innerBatch.setColor(colorR, colorG, colorB, colorA);
    }
}
