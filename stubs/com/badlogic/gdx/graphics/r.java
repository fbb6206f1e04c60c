// Engine stand-in: texture filters.
package com.badlogic.gdx.graphics;

public enum r {
    Nearest, Linear
}
