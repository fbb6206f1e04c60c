// Engine stand-in: a 2D vector.
package com.badlogic.gdx.math;

public class i {
    public float g;
    public float h;

    /** Sets both components and returns this vector. */
    public i a(float x, float y) {
        g = x;
        h = y;
        return this;
    }
}
