// Engine stand-in: the orthographic camera.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.math.Vector3;

public class OrthographicCamera {
    /** Position (the point shown at the viewport centre). */
    public final Vector3 position = new Vector3();
    /** Zoom: world units per screen pixel. */
    public float zoom = 1.0f;
    public final float viewportWidth;
    public final float viewportHeight;

    public OrthographicCamera(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        position.x = viewportWidth / 2;
        position.y = viewportHeight / 2;
    }

    /** Update: the stand-in keeps no matrices, so nothing needs recomputing. */
    public void update() {
    }
}
