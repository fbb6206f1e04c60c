// Engine stand-in: the graphics module. It knows the screen size and the frame rate; it draws nothing.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

public final class Graphics {
    private final int width;
    private final int height;
    private final GL20 gl;
    int framesPerSecond;

    public Graphics(int width, int height, GL20 gl) {
        this.width = width;
        this.height = height;
        this.gl = gl;
    }

    /** The GL context. */
    public GL20 getGL20() {
        return gl;
    }

    /** Screen width in pixels. */
    public int getWidth() {
        return width;
    }

    /** Screen height in pixels. */
    public int getHeight() {
        return height;
    }

    /** Frames rendered in the last second. */
    public int getFramesPerSecond() {
        return framesPerSecond;
    }

    /** Called by the backend after each frame it renders. */
    public void frameRendered(long nowMillis) {
        frames++;
        // With secondStart at zero the first frame already sets the rate to 1; libGDX reports 0
        // for the first second.
        if (nowMillis - secondStart >= 1000) {
            framesPerSecond = frames;
            frames = 0;
            secondStart = nowMillis;
        }
    }

    private int frames;
    private long secondStart;
}
