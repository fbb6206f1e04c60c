package com.nortator.game;

import com.badlogic.gdx.d.c_2;

/**
 * Holds only its owner. GameScreen3 wraps it in inputProcessor.
 */
final class InputRelay implements c_2
{
    final GameScreen3 owner;

    InputRelay(GameScreen3 r)
    {
        owner = r;
    }
}
