// Engine stand-in: the application listener.
package com.badlogic.gdx;

/** create() runs once when the application starts, render() once per frame. */
public interface ApplicationListener {
    /**
     * libGDX's interface also has resize, pause, resume and dispose.
     */
    void create();

    void render();
}
