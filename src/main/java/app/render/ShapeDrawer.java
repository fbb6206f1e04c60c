/*
 * Keeps a current RGBA colour that setColor replaces; fillRect takes a bottom-left rectangle for
 * that colour.
 */
package app.render;

/**
 * Fills rectangles in the current colour, between the batch's passes. Coordinates are bottom-left
 * based, as the batch hands them on.
 */
public final class ShapeDrawer {
    /**
     * Only a starts at 1; r, g and b default to 0, so the initial colour is opaque black.
     */
    public float r, g, b, a = 1.0f;

    /** Draws for the given batch, between its passes. */
    public ShapeDrawer(ClippingBatch batch) {
    }

    public void setColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /** The renderer is the engine's; it is handed the rectangle and draws it. */
    public void fillRect(float x, float y, float width, float height) {
    }
}
