/*
 * Layer that takes no action on touch and draws nothing, holding only the Scene it was created
 * for.
 */
package app.entity;

import app.Layer;
import app.Scene;

import app.render.ClippingBatch;

/**
 * 空屏幕
 */
public final class NullView extends Layer {
    public NullView(Scene s) {
        owner = s;
    }

    @Override
     public final void onTouchDragged(float x, float y) {
    }

    @Override
     public final void onTouchDown(float x, float y) {
    }

    @Override
     public final void onTouchUp(float x, float y) {
    }

    @Override
     public final void draw(ClippingBatch g) {
    }

    public Scene owner;
}
