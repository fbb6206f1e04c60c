/*
 * Routes raw input for the game layer. Key events go first to the owning GameApp and then to the
 * InputStage handling, whose result is returned. Touch events are converted to stage coordinates,
 * have y flipped against GameData.screenHeight and are passed to the owner's loadingScreen. Touch
 * handlers return false, so touches are reported as not handled.
 */
package com.nortator.game;

import app.render.ClippingBatch;
import app.GameData;
import app.core.InputStage;
import com.badlogic.gdx.math.Vector2;

final class GameStage extends InputStage
{
    GameStage(GameApp r, float width, float height, ClippingBatch batch)
    {
        super(width, height, batch);
        owner = r;
    }

    @Override
    public final boolean keyTyped(char character)
    {
        owner.keyTyped(character);
        return super.keyTyped(character);
    }

    @Override
    public final boolean keyDown(int keycode)
    {
        owner.keyDown(keycode);
        return super.keyDown(keycode);
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer)
    {
        // The owner's camera is refreshed before each conversion; all three touch handlers follow
        // this same order.
        owner.camera.update();
        toStageCoordinates(touchPoint.set(x, y));
        // y is sent as screenHeight minus the stage y; for example, stage y 100 on a screen height
        // of 480 becomes 380.
        owner.loadingScreen.touchDragged(touchPoint.x, GameData.screenHeight - touchPoint.y, pointer);
        return false;
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button)
    {
        owner.camera.update();
        toStageCoordinates(touchPoint.set(x, y));
        owner.loadingScreen.touchDown(touchPoint.x, GameData.screenHeight - touchPoint.y, pointer);
        return false;
    }

    @Override
    public final boolean keyUp(int keycode)
    {
        owner.keyUp(keycode);
        return super.keyUp(keycode);
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button)
    {
        owner.camera.update();
        toStageCoordinates(touchPoint.set(x, y));
        owner.loadingScreen.touchUp(touchPoint.x, GameData.screenHeight - touchPoint.y, pointer);
        return false;
    }

    final GameApp owner;

    /**
     * One vector shared by every touch handler; conversion writes into it, so its values hold only
     * until the next event.
     */
    final Vector2 touchPoint = new Vector2();
}
