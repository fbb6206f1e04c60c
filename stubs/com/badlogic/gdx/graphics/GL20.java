// Engine stand-in: the GL calls the game makes. The renderer stand-in draws nothing.
package com.badlogic.gdx.graphics;

public interface GL20 {
    int GL_COLOR_BUFFER_BIT = 0x4000;
    int GL_BLEND = 0x0BE2;
    int GL_SCISSOR_TEST = 0x0C11;

    void glClear(int mask);

    void glEnable(int cap);

    void glDisable(int cap);

    void glScissor(int x, int y, int width, int height);
}
