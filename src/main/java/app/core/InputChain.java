package app.core;

import com.badlogic.gdx.o;
import com.badlogic.gdx.p;

/**
 * The game's stages in the order they take input.
 */
public class InputChain extends o {
    public void add(p stage) {
        a(stage);
    }
}
