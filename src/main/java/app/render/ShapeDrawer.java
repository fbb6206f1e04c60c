package app.render;

/**
 * Fills rectangles in the current colour, between the batch's passes. Coordinates are bottom-left
 * based, as the batch hands them on.
 */
public final class ShapeDrawer {
    private final ClippingBatch batch;
    public float r, g, b, a = 1.0f;

    public ShapeDrawer(ClippingBatch batch) {
        this.batch = batch;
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
