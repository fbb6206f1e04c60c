// Engine stand-in: the engine's static holder under the short name the game also uses.
package com.badlogic.gdx;

/** Static holder: b is the graphics, d the input, e the asset files. */
public final class g {
    public static Graphics b;
    public static Input d;
    public static Files e;
}
