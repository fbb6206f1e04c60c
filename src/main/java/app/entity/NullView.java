package app.entity;

import app.Layer;
import app.Scene;

import app.render.ClippingBatch;

/**
 * 空屏幕
 */
public final class NullView extends Layer {
    /**
     * A layer that ignores input and draws nothing; owner only records the scene passed in.
     */
    public NullView(Scene s) {
        owner = s;
    }

    @Override
     public final void onDrag(float x, float y) {
    }

    @Override
     public final void onPress(float x, float y) {
    }

    @Override
     public final void onRelease(float x, float y) {
    }

    @Override
     public final void draw(ClippingBatch g) {
    }

    public Scene owner;
}
