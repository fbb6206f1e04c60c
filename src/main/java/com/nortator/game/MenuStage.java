/*
 * Handles touches for the menu layer in the same way GameStage does for the game layer. It
 * converts coordinates with the owner's menuStage camera and calls the loadingScreen ui touch
 * methods. It does not override key handling, and every touch handler returns false.
 */
package com.nortator.game;

import app.render.ClippingBatch;
import app.GameData;
import app.core.InputStage;
import com.badlogic.gdx.math.Vector2;

final class MenuStage extends InputStage
{
    final GameApp owner;

    final Vector2 touchPoint = new Vector2();

    MenuStage(GameApp r, float width, float height, ClippingBatch batch)
    {
        super(width, height, batch);
        owner = r;
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer)
    {
        owner.menuStage.getCamera().update();
        toStageCoordinates(touchPoint.set(x, y));
        // y is flipped against GameData.screenHeight before forwarding, as in GameStage.
        owner.loadingScreen.uiTouchDragged(touchPoint.x, GameData.screenHeight - touchPoint.y, pointer);
        return false;
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button)
    {
        owner.menuStage.getCamera().update();
        toStageCoordinates(touchPoint.set(x, y));
        owner.loadingScreen.uiTouchDown(touchPoint.x, GameData.screenHeight - touchPoint.y, pointer);
        return false;
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button)
    {
        owner.menuStage.getCamera().update();
        toStageCoordinates(touchPoint.set(x, y));
        owner.loadingScreen.uiTouchUp(touchPoint.x, GameData.screenHeight - touchPoint.y, pointer);
        return false;
    }
}
