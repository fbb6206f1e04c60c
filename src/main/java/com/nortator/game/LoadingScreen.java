package com.nortator.game;

import app.util.Helpers;
import app.Config;
import app.GameData;
import app.Scene;

/**
 * Creates the two screens on show and loads the three loading-bar images.
 */
public final class LoadingScreen extends Scene
{
    public LoadingScreen()
    {
        // The most recently constructed instance becomes the global one.
        instance = this;
    }

    @Override
    public final void show()
    {
        super.show();
        mainScreen = new MenuScreen(this);
        gameScreen = new GameScreen();

        // GameApp.instance must already be set before show() runs.
        GameApp.instance.game.onLoadStart();
        GameApp.instance.game.refresh();

        // loadingImages needs at least three slots. GameApp draws all three while
        // loadingProgress is nonzero.
        GameData.loadingImages[0] = Helpers.loadRegion(Config.imageDir, "load0", "loading");
        GameData.loadingImages[1] = Helpers.loadRegion(Config.imageDir, "load1", "loading");
        GameData.loadingImages[2] = Helpers.loadRegion(Config.imageDir, "load2", "loading");
        setScreen(mainScreen);
    }

    public static LoadingScreen instance;
}
