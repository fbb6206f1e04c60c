package app.core;

import app.render.ClippingBatch;

import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.math.i;
import com.badlogic.gdx.InputProcessor;

/**
 * A stage: a camera over a width x height view, the batch drawn with it, and the input it turns
 * into stage coordinates. Handles no event itself.
 */
public class InputStage implements InputProcessor {
    private final j camera;
    private final ClippingBatch batch;

    public InputStage(float width, float height, ClippingBatch batch) {
        this.camera = new j(width, height);
        this.batch = batch;
    }

    /** The stage's camera. */
    public j a_() {
        return camera;
    }

    public ClippingBatch getBatch() {
        return batch;
    }

    /** Brings the camera up to date before the frame is drawn. */
    public void update() {
        camera.a();
    }

    /**
     * Screen pixels (y down) to stage coordinates (y up) through the camera: the screen centre
     * maps to the camera position, and zoom scales the distance from it.
     */
    public i toStageCoordinates(i screen) {
        screen.g = camera.a.a + (screen.g - camera.viewportWidth / 2) * camera.o;
        screen.h = camera.a.b + (camera.viewportHeight / 2 - screen.h) * camera.o;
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
