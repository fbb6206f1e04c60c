package com.nortator.game;

import com.badlogic.gdx.input.GestureDetector;

/**
 * Holds only its owner. GameScreen3 wraps it in inputProcessor.
 */
final class InputRelay implements GestureDetector.GestureListener
{
    final GameScreen3 owner;

    InputRelay(GameScreen3 r)
    {
        owner = r;
    }
}
