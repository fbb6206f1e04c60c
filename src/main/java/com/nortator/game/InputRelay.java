package com.nortator.game;

import com.badlogic.gdx.input.GestureDetector;

/**
 * Holds only its owner. GameApp wraps it in inputProcessor.
 */
final class InputRelay implements GestureDetector.GestureListener
{
    final GameApp owner;

    InputRelay(GameApp r)
    {
        owner = r;
    }
}
