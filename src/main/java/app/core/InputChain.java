/*
 * Thin InputMultiplexer whose add appends a processor, so earlier additions see each event first.
 */
package app.core;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

/**
 * The game's stages in the order they take input.
 */
public class InputChain extends InputMultiplexer {
    public void add(InputProcessor stage) {
        addProcessor(stage);
    }
}
