// Engine stand-in: the gesture listener; the game's listener overrides none of its callbacks.
package com.badlogic.gdx.d;

public interface c_2 {
}
