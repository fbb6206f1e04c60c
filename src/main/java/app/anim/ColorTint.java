/*
 * A rectangle inherited from app.util.Rect plus an index. Frame.read builds one per tint record,
 * clone copies all five values into a new instance, and toString prints only the rectangle.
 */
package app.anim;

public final class ColorTint extends app.util.Rect {

    public static final int[] palette = {0xFFFFFF00, 0xFFFF0000, 0xFF0000FF, 0xFF00FF00, 0xFFFFFFFF};
    public int index;

    @Override
    public final Object clone() {
        ColorTint clone = new ColorTint();
        clone.x = this.x;
        clone.y = this.y;
        clone.width = this.width;
        clone.height = this.height;
        clone.index = this.index;
        return clone;
    }

    @Override
    public final String toString() {
        String val = "[" + this.x + ",";
        return val + this.y + "," + this.width + "," + this.height + "]";
    }
}
