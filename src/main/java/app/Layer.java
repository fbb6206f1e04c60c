/*
 * Base of every screen: each hook is empty, so a subclass that overrides none of them draws
 * nothing and ignores input. Scene calls reset and resetState on switches, tick, draw and
 * renderState each frame, and the touch hooks with screen coordinates.
 */
package app;

import app.render.ClippingBatch;

/**
 * One screen of the game. Scene calls these slots on the current layer; a layer overrides the
 * ones it needs.
 */
public abstract class Layer {
    /** Enter: the layer has just become current. */
    public void reset() {
    }

    /** Leave: another layer takes over. */
    public void resetState() {
    }

    /** One tick of the layer's logic, every frame. */
    public void tick() {
    }

    /** World pass, drawn with the game camera. */
    public void draw(ClippingBatch batch) {
    }

    /** UI pass, drawn over the world with the screen camera. */
    public void renderState(ClippingBatch batch) {
    }

    public void onTouchDown(float x, float y) {
    }

    public void onTouchDragged(float x, float y) {
    }

    public void onTouchUp(float x, float y) {
    }
}
