// Engine stand-in: the orthographic camera.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Vector3;

public class j {
    /** Position (the point shown at the viewport centre). */
    public final Vector3 a = new Vector3();
    /** Zoom: world units per screen pixel. */
    public float o = 1.0f;
    public final float viewportWidth;
    public final float viewportHeight;

    public j(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        a.a = viewportWidth / 2;
        a.b = viewportHeight / 2;
    }

    /** Update: the stand-in keeps no matrices, so nothing needs recomputing. */
    public void a() {
    }
}
