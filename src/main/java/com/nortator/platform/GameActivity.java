/*
 * Hosts the game on Android: onCreate hands the asset manager to SoundPlayer, sets the menu's logo
 * flag and starts GameApp with this activity as its callback. The game calls onLoadStart once its
 * screens exist; that call reads saved progress and starts the billing thread, so it must come
 * before any purchase. handleAction sends an order to that thread and sets purchasing, which makes
 * isPaused hold the game until the reply handler clears it. The other callbacks write progress
 * through SaveManager, and the back key moves between the game's and the menu's states.
 */
package com.nortator.platform;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.GameData;
import app.sound.SoundPlayer;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.nortator.game.GameScreen;
import com.nortator.game.MenuScreen;
import com.nortator.game.GameApp;
import com.nortator.game.LoadingScreen;
import data.save.SaveManager;
import mm.sms.purchasesdk.RequestData;
import mm.sms.purchasesdk.StatusCode;
import mm.sms.purchasesdk.TaskThread;

/**
 * The game's Android host: starts the game, keeps its progress, runs its purchases through the
 * billing thread and answers the back key.
 */
public class GameActivity extends AndroidApplication implements ActivityCallback {
    /** Charges one skill pack adds. */
    static final int PACK_CHARGES = 10;

    /**
     * Set by onPause and cleared by onResume; the game sees it only through isPaused.
     */
    private boolean paused;
    /** What is being bought (1 the full game, 2 fire, 3 ice), or 0 while no purchase runs. */
    private int purchasing;
    /**
     * Null until onLoadStart runs, so handleAction needs that call first, and onDestroy checks for
     * null.
     */
    private TaskThread billing;

    /**
     * Bound to the main looper, so replies from the billing thread run on the main thread rather
     * than the billing thread.
     */
    private final Handler billingReplies = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message reply) {
            // Only replies with code 2 are handled here; any other reply is ignored.
            if (reply.what == 2) {
                if (reply.arg1 == StatusCode.ORDER_OK) {
                    grant(((RequestData) reply.obj).action);
                }
                // Cleared whether or not the order succeeded, so a failed or cancelled purchase
                // also lets the game go on.
                purchasing = 0;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoundPlayer.assets = getAssets();
        MenuScreen.logoPending = true;
        initialize(new GameApp(this));
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused = false;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (billing != null) billing.quit();
        super.onDestroy();
    }

    /** Reads the saved progress before the menu loads, and starts billing. */
    @Override
    public void onLoadStart() {
        SaveManager.load(this);
        billing = new TaskThread("billing");
        billing.start();
        billing.setReplyHandler(billingReplies);
        // The reply handler is set before this first request goes out, so its reply has somewhere
        // to arrive.
        billing.getRequestHandler().obtainMessage(0, new RequestData(0)).sendToTarget();
    }

    /** Writes the game's progress to storage. */
    @Override
    public void refresh() {
        SaveManager.saveLevels();
        SaveManager.saveStats();
    }

    /** An achievement was just unlocked: keep it. */
    @Override
    public void refreshHud() {
        SaveManager.saveStats();
    }

    @Override
    public boolean isPaused() {
        return paused || purchasing != 0;
    }

    /** Keeps the charges left. */
    @Override
    public void onSkillUsed() {
        SaveManager.saveStats();
    }

    @Override
    public void showEvent(int event) {
        // Offers from a level use the same codes as menu purchases, so both take one path.
        handleAction(event);
    }

    /** Starts a purchase; the game waits until the billing reply comes. */
    @Override
    public void handleAction(int action) {
        // A second request while one runs is dropped, not queued.
        if (purchasing != 0) return;
        purchasing = action;
        Message order = billing.getRequestHandler().obtainMessage(2, new RequestData(action));
        order.arg1 = action;
        order.sendToTarget();
    }

    /**
     * Code 1 unlocks the full game, and 2 and 3 add PACK_CHARGES; for example, 3 fire charges
     * become 13. Any other code changes nothing but still saves.
     */
    private void grant(int action) {
        if (action == 1) {
            GameData.unlockedFeature = true;
        } else if (action == 2) {
            GameData.fireCharges += PACK_CHARGES;
        } else if (action == 3) {
            GameData.iceCharges += PACK_CHARGES;
        }
        SaveManager.saveStats();
    }

    /**
     * Back pauses a level in play, steps the menu back one page the way its Back buttons do, and
     * leaves the game from the main menu.
     */
    @Override
    public void onBackPressed() {
        if (LoadingScreen.instance.current == LoadingScreen.instance.gameScreen) {
            // In a level, back only turns state 1 into 2; every other game state ignores it and
            // never reaches the menu.
            if (GameScreen.instance.state == 1) {
                GameScreen.instance.state = 2;
            }
            return;
        }
        MenuScreen menu = MenuScreen.instance;
        switch (menu.state) {
            case 1:
                finish();
                break;
            case 2:
                menu.state = 1;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                menu.state = 2;
                break;
            case 8:
                // Returns to the map page that holds the current level: levels 0 to 9 give state
                // 3, 10 to 19 give 4, and level 25 gives 5. Menu states not listed ignore back.
                menu.state = 3 + GameData.level / 10;
                break;
        }
    }
}
