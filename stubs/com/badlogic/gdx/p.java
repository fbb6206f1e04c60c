// Engine stand-in: the input processor. Each method returns true when it handled the event.
package com.badlogic.gdx;

public interface p {
    /** Key down. */
    boolean a(int keycode);

    /** Key up. */
    boolean b(int keycode);

    /** Key typed. */
    boolean a(char character);

    /** Touch down, in screen pixels with y down. */
    boolean a(int x, int y, int pointer, int button);

    /** Touch up. */
    boolean b(int x, int y, int pointer, int button);

    /** Touch dragged. */
    boolean a(int x, int y, int pointer);
}
