// Engine stand-in: the engine's static holder.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

/** Static holder: the graphics, input, asset files and GL context, set by the Android backend stand-in. */
public final class Gdx {
    public static Graphics graphics;
    public static Input input;
    public static Files files;
    public static GL20 gl;
}
