/*
 * Mutable float rectangle given by its corner position and size, with centre helpers.
 */
package app.util;

public class Rect {
    public float centerX() {
        return x + width/2.0f;
    }

    public float centerY() {
        return y + height/2.0f;
    }

    public Rect() {
    }

    public float x;
    public float y;
    public float width;
    public float height;
}
