// Engine stand-in: a 3D vector (the camera position).
package com.badlogic.gdx.math;

public class Vector3 {
    public float x;
    public float y;
    public float z;
}
