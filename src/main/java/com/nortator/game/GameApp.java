/*
 * Drives the app as the libGDX listener. create sizes the shared screen state, builds a game stage
 * whose camera is exposed and a menu stage centred on the screen, chains them ahead of a gesture
 * detector, and makes the loading screen. render clears the frame, draws the loading screen's
 * world pass with the game batch, then its UI pass and the loading bar with the menu batch, and
 * sleeps to hold targetFps. keyUp forwards the back key to the host callback.
 */
package com.nortator.game;

import app.render.ClippingBatch;
import app.Config;
import app.GameData;
import app.core.InputChain;
import app.core.InputStage;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.nortator.platform.ActivityCallback;

/**
 * Root listener. It builds the game and menu stages, chains their input, draws the loading scene
 * every frame and throttles to Config.fps.
 */
public final class GameApp implements ApplicationListener, InputProcessor
{
    /**
     * 初始化时调用
     */
    @Override
    public final void create()
    {
        // The size goes in first, because both stages and the menu camera read GameData's size and
        // centre.
        GameData.setScreenSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        targetFps = Config.fps;
        // A value of 0 turns throttling off. Otherwise integer division applies, so 60 fps gives a
        // 16 ms delay.
        frameDelay = targetFps == 0 ? 0 : 1000 / targetFps;
        // Catching the back key stops the platform's default back handling, so keyUp can act on
        // it.
        Gdx.input.setCatchBackKey(true);
        gameStage = new GameStage(this, GameData.screenWidth, GameData.screenHeight, new ClippingBatch());
        camera = gameStage.getCamera();
        // gameStage joins the chain before menuStage.
        addInput(gameStage);
        menuStage = new MenuStage(this, GameData.screenWidth, GameData.screenHeight, new ClippingBatch());
        // Putting the menu camera at the screen centre makes its coordinates equal screen pixels
        // with y up; on 800 x 480 the camera sits at (400, 240).
        menuStage.getCamera().position.x = GameData.centerX;
        menuStage.getCamera().position.y = GameData.centerY;
        addInput(menuStage);
        loadingScreen = new LoadingScreen();
        loadingScreen.show();
        gameInput = new InputRelay(this);
        // The detector only sees events that the stage chain leaves unhandled, because it is added
        // after that chain.
        inputProcessor = new GestureDetector(gameInput);

        // The stage chain is registered before inputProcessor, which wraps gameInput.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(inputMultiplexer);
        multiplexer.addProcessor(inputProcessor);
        Gdx.input.setInputProcessor(multiplexer);
    }

    @Override
    public final void render()
    {
        GL20 gl = Gdx.graphics.getGL20();
        // Only the colour buffer is cleared; blending is turned on for this frame and off again at
        // the end of render.
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL20.GL_BLEND);
        gameStage.update();
        menuStage.update();
        // The scene is drawn with the game stage batch. The UI and loading bar use the menu stage
        // batch, so they end up on top.
        ClippingBatch batch = gameStage.getBatch();
        // The scene is updated once, before either pass, so both passes draw the same state.
        loadingScreen.update();
        batch.begin();
        // Each pass resets the colour after begin, so tints left by earlier drawing are not
        // carried in.
        batch.resetColor();
        loadingScreen.draw(batch);
        batch.end();
        batch = menuStage.getBatch();
        batch.begin();
        batch.resetColor();
        // The UI pass draws first, so the loading bar, shown only while loadStep is nonzero, lies
        // over it.
        loadingScreen.drawUi(batch);

        // 启动游戏时展示的加载动画
        if (GameData.loadStep != 0)
        {
            // Every position comes from image 1's size, so images 0 and 1 are centred together.
            // Image 2 sits at a fixed y of 350.
            batch.drawImage(
                    GameData.loadingImages[1],
                    (GameData.screenWidth - GameData.loadingImages[1].region.getRegionWidth()) / 2,
                    (GameData.screenHeight - GameData.loadingImages[1].region.getRegionHeight()) / 2,
                    0);
            // Image 2 is drawn before the clip is set, so it shows whole; only image 0 below is
            // cut by loadStep.
            batch.drawImage(
                    GameData.loadingImages[2],
                    (GameData.screenWidth - GameData.loadingImages[1].region.getRegionWidth()) / 2,
                    350,
                    0);
            // loadingProgress is a percentage of image 1's width. For example, 40 on a 500 px
            // image clips to 200 px, revealing that much of image 0.
            batch.setClip(
                    (GameData.screenWidth - GameData.loadingImages[1].region.getRegionWidth()) / 2,
                    (GameData.screenHeight - GameData.loadingImages[1].region.getRegionHeight()) / 2,
                    (int) (GameData.loadingImages[1].region.getRegionWidth() / 100f * GameData.loadStep),
                    GameData.loadingImages[1].region.getRegionHeight());
            batch.drawImage(
                    GameData.loadingImages[0],
                    (GameData.screenWidth - GameData.loadingImages[1].region.getRegionWidth()) / 2,
                    (GameData.screenHeight - GameData.loadingImages[1].region.getRegionHeight()) / 2,
                    0);
        }
        batch.end();
        // lastFrameTime is taken after the previous sleep, so this measures only this frame's
        // update and draw time.
        long frameTime = System.currentTimeMillis() - lastFrameTime;
        // With Config.fps at 0, targetFps is 0 and none of the sleeping runs.
        if (targetFps > 0)
        {
            if (frameTime < frameDelay)
            {
                try
                {
                    // Example at 30 fps: frameDelay is 33, so a 20 ms frame sleeps 13 ms.
                    Thread.sleep(frameDelay - frameTime);
                }
                catch (InterruptedException e)
                {
                    // An interrupted sleep only prints the trace; the frame still finishes.
                    e.printStackTrace();
                }
            }
            else
            {
                try
                {
                    // When over budget, the thread still yields briefly instead of running
                    // straight into the next frame.
                    Thread.sleep(0, 1);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
        lastFrameTime = System.currentTimeMillis();
        if (debugFps)
        {
            // While debugFps is set, the rate is printed at most once every 10 seconds.
            if (System.currentTimeMillis() - lastFpsLog > 10000)
            {
                System.out.println("fps=" + Gdx.graphics.getFramesPerSecond());
                lastFpsLog = System.currentTimeMillis();
            }
        }
        gl.glDisable(GL20.GL_BLEND);
    }

    @Override
    public final boolean keyDown(int keycode)
    {
        return false;
    }

    @Override
    public final boolean keyUp(int keycode)
    {
        // Android back key
        if (keycode == Input.Keys.BACK)
        {
            game.onBackPressed();
            // Refreshes through the static instance after the back handler runs.
            GameApp.instance.game.refresh();
        }
        // Returns false even for the back key, reporting it unhandled to whatever delivered it.
        return false;
    }

    @Override
    public final boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button)
    {
        return false;
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button)
    {
        return false;
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer)
    {
        return false;
    }

    public GameApp(ActivityCallback game)
    {
        // Publishing this object before create runs lets other classes reach the host callback
        // through GameApp.instance.game.
        instance = this;
        this.game = game;
    }

    /**
     * Last constructed GameApp; MenuScreen reaches the host through it for purchases and pause
     * checks.
     */
    public static GameApp instance;

    public OrthographicCamera camera;

    public ActivityCallback game;

    public static boolean debugFps = false;

    /**
     * These initial values are replaced with Config.fps when create() runs.
     */
    private int targetFps = 60;

    /**
     * Computed from the 60 initialiser when the object is built: 1000 / 60 = 16.
     */
    private int frameDelay = 1000 / targetFps;

    /**
     * Starts at 0, so the first frame's measured time is the whole clock value; it never sleeps
     * the full delay and takes the short yield instead.
     */
    private long lastFrameTime;

    /**
     * Also starts at 0, so with debugFps set the first line prints on the first frame.
     */
    private long lastFpsLog;

    public LoadingScreen loadingScreen;

    public InputStage gameStage, menuStage;

    InputRelay gameInput;

    GestureDetector inputProcessor;

    /**
     * Built with the object, so addInput may run as soon as create starts.
     */
    private InputChain inputMultiplexer = new InputChain();

    /**
     * Appends to the chain that create() installs ahead of inputProcessor.
     */
    private void addInput(InputProcessor input)
    {
        inputMultiplexer.add(input);
    }
}
