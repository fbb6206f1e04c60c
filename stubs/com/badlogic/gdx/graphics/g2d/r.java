// Engine stand-in: a region type the game only declares a field of.
package com.badlogic.gdx.graphics.g2d;

public class r {
}
