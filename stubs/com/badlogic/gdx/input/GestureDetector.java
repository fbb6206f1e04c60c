// Engine stand-in: the gesture detector. The game's gesture listener handles no gesture, so no event is consumed.
package com.badlogic.gdx.input;

import com.badlogic.gdx.InputProcessor;

public class GestureDetector implements InputProcessor {
    /** The gesture listener; the game's listener overrides none of its callbacks. */
    public interface GestureListener {
    }

    final GestureListener listener;

    public GestureDetector(GestureListener listener) {
        this.listener = listener;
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
        // Always false here, without calling the listener; libGDX runs gesture detection and
        // passes on the listener's answer.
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
