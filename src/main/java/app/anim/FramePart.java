/*
 * One drawable piece of a sprite sheet, holding its kind, source rectangle, image index, texture
 * region and kind-specific extras. SpriteSheet.load fills it, and textureId stays -1 unless the
 * record's kind carries one.
 */
package app.anim;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class FramePart {

    public SpriteSheet sheet;
    public TextureRegion region;
    public int textureId;
    public short x;
    public short y;
    public byte imageIndex;
    public int kind;
    public short width;
    public short height;
    public int index;
    public int u;
    public int v;
    public String text;
    public int value;

    public FramePart() {
        this.textureId = -1;
    }

    /**
     * Centre of the part's rectangle: x 10 and width 30 give 25.
     */
    public float centerX() {
        return x + width / 2.0f;
    }

    public float centerY() {
        return y + height / 2.0f;
    }
}
