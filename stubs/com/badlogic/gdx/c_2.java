// Engine stand-in: the application listener.
package com.badlogic.gdx;

/** a() runs once when the application starts, b() once per frame. */
public interface c_2 {
    void a();

    void b();
}
