// Engine stand-in: the part of the engine's static holder that the game reads under its real name.
package com.badlogic.gdx;

/** Static holder: asset files and the GL context, set by the Android backend stand-in. */
public final class Gdx {
    public static Files files;
    public static com.badlogic.gdx.graphics.c_2 g;
}
