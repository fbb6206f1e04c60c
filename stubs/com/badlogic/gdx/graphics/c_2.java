// Engine stand-in: the GL calls the game makes. The renderer stand-in draws nothing.
package com.badlogic.gdx.graphics;

public interface c_2 {
    void glClear(int mask);

    void glEnable(int cap);

    void glDisable(int cap);

    void glScissor(int x, int y, int width, int height);
}
