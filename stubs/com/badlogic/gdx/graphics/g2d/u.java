// Engine stand-in: a named region of a texture atlas.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class u extends y {
    public final String name;

    public u(Texture texture, int x, int y, int width, int height, String name) {
        super(texture, x, y, width, height);
        this.name = name;
    }
}
