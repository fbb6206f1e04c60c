// Engine stand-in: the input module. The backend hands every event to the processor set here.
package com.badlogic.gdx;

public final class Input {
    /** Key codes, as Android gives them. */
    public static final class Keys {
        public static final int BACK = 4;
    }

    public InputProcessor processor;

    /** Sets the processor that receives all input. */
    public void setInputProcessor(InputProcessor processor) {
        this.processor = processor;
    }

    /** Asks for the back key to reach the game; the backend always hands it on. */
    public void setCatchBackKey(boolean catchBack) {
    }
}
