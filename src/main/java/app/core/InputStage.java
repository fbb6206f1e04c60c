/*
 * Pairs an orthographic camera with a batch and converts screen touches into the camera's
 * coordinates. Every input callback returns false, so events pass on to the next processor in a
 * multiplexer. update must run each frame before drawing.
 */
package app.core;

import app.render.ClippingBatch;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.InputProcessor;

/**
 * A stage: a camera over a width x height view, the batch drawn with it, and the input it turns
 * into stage coordinates. Handles no event itself.
 */
public class InputStage implements InputProcessor {
    private final OrthographicCamera camera;
    private final ClippingBatch batch;

    public InputStage(float width, float height, ClippingBatch batch) {
        // The camera starts at the origin, so the view is centred on (0, 0) until a caller moves
        // it, as GameApp does for the menu stage.
        this.camera = new OrthographicCamera(width, height);
        this.batch = batch;
    }

    /** The stage's camera. */
    public OrthographicCamera getCamera() {
        return camera;
    }

    public ClippingBatch getBatch() {
        return batch;
    }

    /** Brings the camera up to date before the frame is drawn. */
    public void update() {
        camera.update();
    }

    /**
     * Screen pixels (y down) to stage coordinates (y up) through the camera: the screen centre
     * maps to the camera position, and zoom scales the distance from it.
     */
    public Vector2 toStageCoordinates(Vector2 screen) {
        // Example on an 800 x 480 view at zoom 1 with the camera at (400, 240): screen (100, 40)
        // becomes x 400 + (100 - 400) = 100 and y 240 + (240 - 40) = 440. The passed vector is
        // overwritten and returned.
        screen.x = camera.position.x + (screen.x - camera.viewportWidth / 2) * camera.zoom;
        screen.y = camera.position.y + (camera.viewportHeight / 2 - screen.y) * camera.zoom;
        return screen;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }
}
