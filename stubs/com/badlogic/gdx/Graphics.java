// Engine stand-in: the graphics module. It knows the screen size and the frame rate; it draws nothing.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.c_2;

public final class Graphics {
    private final int width;
    private final int height;
    private final c_2 gl;
    int framesPerSecond;

    public Graphics(int width, int height, c_2 gl) {
        this.width = width;
        this.height = height;
        this.gl = gl;
    }

    /** The GL context. */
    public c_2 b() {
        return gl;
    }

    /** Screen width in pixels. */
    public int d() {
        return width;
    }

    /** Screen height in pixels. */
    public int e() {
        return height;
    }

    /** Frames rendered in the last second. */
    public int g() {
        return framesPerSecond;
    }

    /** Called by the backend after each frame it renders. */
    public void frameRendered(long nowMillis) {
        frames++;
        if (nowMillis - secondStart >= 1000) {
            framesPerSecond = frames;
            frames = 0;
            secondStart = nowMillis;
        }
    }

    private int frames;
    private long secondStart;
}
