// Engine stand-in: the gesture detector. The game's gesture listener handles no gesture, so no event is consumed.
package com.badlogic.gdx.d;

import com.badlogic.gdx.p;

public class a_2 implements p {
    final c_2 listener;

    public a_2(c_2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean a(int keycode) {
        return false;
    }

    @Override
    public boolean b(int keycode) {
        return false;
    }

    @Override
    public boolean a(char character) {
        return false;
    }

    @Override
    public boolean a(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean b(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean a(int x, int y, int pointer) {
        return false;
    }
}
