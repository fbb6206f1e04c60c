// Engine stand-in: the input multiplexer.
package com.badlogic.gdx;

import java.util.ArrayList;

/** Hands each event to its processors in order until one reports it handled. */
public class o implements p {
    private final ArrayList<p> processors = new ArrayList<p>();

    /** Appends a processor. */
    public void a(p processor) {
        processors.add(processor);
    }

    @Override
    public boolean a(int keycode) {
        for (p q : processors) if (q.a(keycode)) return true;
        return false;
    }

    @Override
    public boolean b(int keycode) {
        for (p q : processors) if (q.b(keycode)) return true;
        return false;
    }

    @Override
    public boolean a(char character) {
        for (p q : processors) if (q.a(character)) return true;
        return false;
    }

    @Override
    public boolean a(int x, int y, int pointer, int button) {
        for (p q : processors) if (q.a(x, y, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean b(int x, int y, int pointer, int button) {
        for (p q : processors) if (q.b(x, y, pointer, button)) return true;
        return false;
    }

    @Override
    public boolean a(int x, int y, int pointer) {
        for (p q : processors) if (q.a(x, y, pointer)) return true;
        return false;
    }
}
