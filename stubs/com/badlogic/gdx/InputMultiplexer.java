// Engine stand-in: the input multiplexer.
package com.badlogic.gdx;

import java.util.ArrayList;

/** Hands each event to its processors in order until one reports it handled. */
public class InputMultiplexer implements InputProcessor {
    /**
     * Adding a processor while an event is being dispatched throws ConcurrentModificationException
     * in this stub, unlike libGDX, which loops over a snapshot.
     */
    private final ArrayList<InputProcessor> processors = new ArrayList<InputProcessor>();

    /** Appends a processor. */
    public void addProcessor(InputProcessor processor) {
        processors.add(processor);
    }

    @Override
    public boolean keyDown(int keycode) {
        for (InputProcessor q : processors) if (q.keyDown(keycode)) return true;
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        for (InputProcessor q : processors) if (q.keyUp(keycode)) return true;
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        for (InputProcessor q : processors) if (q.keyTyped(character)) return true;
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        for (InputProcessor q : processors) if (q.touchDown(x, y, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        for (InputProcessor q : processors) if (q.touchUp(x, y, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        for (InputProcessor q : processors) if (q.touchDragged(x, y, pointer)) return true;
        return false;
    }
}
