// Engine stand-in: a 2D vector.
package com.badlogic.gdx.math;

public class Vector2 {
    public float x;
    public float y;

    /** Sets both components and returns this vector. */
    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
