// Engine stand-in: the input processor. Each method returns true when it handled the event.
package com.badlogic.gdx;

/**
 * libGDX's interface also declares mouseMoved and scrolled.
 */
public interface InputProcessor {
    boolean keyDown(int keycode);

    boolean keyUp(int keycode);

    boolean keyTyped(char character);

    /** Touch down, in screen pixels with y down. */
    boolean touchDown(int x, int y, int pointer, int button);

    boolean touchUp(int x, int y, int pointer, int button);

    boolean touchDragged(int x, int y, int pointer);
}
