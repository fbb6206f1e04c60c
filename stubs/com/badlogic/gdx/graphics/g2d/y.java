// Engine stand-in: a texture region under the short name the game uses.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class y extends TextureRegion {
    public y(Texture texture) {
        super(texture);
    }

    public y(Texture texture, int x, int y, int width, int height) {
        super(texture, x, y, width, height);
    }
}
