// Engine stand-in: the input module. The backend hands every event to the processor set here.
package com.badlogic.gdx;

public final class Input {
    public p processor;

    /** Sets the processor that receives all input. */
    public void setInputProcessor(p processor) {
        this.processor = processor;
    }

    /** Asks for the back key to reach the game; the backend always hands it on. */
    public void c() {
    }
}
