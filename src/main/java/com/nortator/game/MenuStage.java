package com.nortator.game;

import app.render.ClippingBatch;
import app.GameData;
import app.core.InputStage;
import com.badlogic.gdx.math.i;

/**
 * UI counterpart of GameStage. Touches go to loadingScreen's ui handlers. Key events use the
 * default InputStage handling.
 */
final class MenuStage extends InputStage
{
    final GameScreen3 owner;

    final i touchPoint = new i();

    MenuStage(GameScreen3 r, float width, float height, ClippingBatch batch)
    {
        super(width, height, batch);
        owner = r;
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer)
    {
        owner.menuStage.a_().a();
        toStageCoordinates(touchPoint.a(x, y));
        // Y is flipped against screen height, as in GameStage.
        owner.loadingScreen.uiTouchDragged(touchPoint.g, GameData.screenHeight - touchPoint.h, pointer);
        // Touch events are never reported as handled.
        return false;
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button)
    {
        owner.menuStage.a_().a();
        toStageCoordinates(touchPoint.a(x, y));
        owner.loadingScreen.uiTouchDown(touchPoint.g, GameData.screenHeight - touchPoint.h, pointer);
        return false;
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button)
    {
        owner.menuStage.a_().a();
        toStageCoordinates(touchPoint.a(x, y));
        owner.loadingScreen.uiTouchUp(touchPoint.g, GameData.screenHeight - touchPoint.h, pointer);
        return false;
    }
}
