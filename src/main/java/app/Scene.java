/*
 * Routes frames and touches to one current Layer and performs layer switches. show must run before
 * any other call, because every method dereferences current. World-coordinate touches are accepted
 * and dropped. Screen-coordinate touches also record the finger's y in GameData for scrolling.
 */
package app;

import app.entity.NullView;
import app.render.ClippingBatch;

/**
 * Owns the current layer: switches layers and hands each frame and each screen touch to it.
 */
public class Scene {
    public Layer current;
    public Layer mainScreen;
    public Layer gameScreen;

    /** Starts on an empty layer; subclasses make their screens after this. */
    public void show() {
        current = new NullView(this);
    }

    /** The old layer leaves, then the new one enters. */
    public void setScreen(Layer layer) {
        // resetState runs while current still names the old layer, so that layer can free its
        // assets before the new layer's reset.
        current.resetState();
        current = layer;
        layer.reset();
    }

    public void update() {
        current.tick();
    }

    public void draw(ClippingBatch batch) {
        current.draw(batch);
    }

    public void drawUi(ClippingBatch batch) {
        current.renderState(batch);
    }

    /** Touches in world coordinates (they follow the game camera); every layer works in screen coordinates. */
    public void touchDown(float x, float y, int pointer) {
    }

    public void touchDragged(float x, float y, int pointer) {
    }

    public void touchUp(float x, float y, int pointer) {
    }

    /** Touches in screen coordinates, y down. */
    public void uiTouchDown(float x, float y, int pointer) {
        // Both y fields start equal on touch down, so the first drag measures from the press
        // point.
        GameData.lastTouchY = y;
        GameData.touchY = y;
        current.onTouchDown(x, y);
    }

    public void uiTouchDragged(float x, float y, int pointer) {
        GameData.lastTouchY = GameData.touchY;
        GameData.touchY = y;
        current.onTouchDragged(x, y);
    }

    public void uiTouchUp(float x, float y, int pointer) {
        current.onTouchUp(x, y);
    }
}
