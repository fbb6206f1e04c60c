package com.nortator.platform;

/**
 * What the game asks of the Android host.
 */
public interface ActivityCallback {
    /** The back key was released. */
    void onBackPressed();

    /** The host brings its own state in line with the game's. */
    void refresh();

    /** The screens exist and the menu is about to load. */
    void onLoadStart();

    /** Called every frame while the achievement popup shows. */
    void refreshHud();

    /** True while the game's logic must wait (the app is paused or a purchase runs). */
    boolean isPaused();

    /** A skill was cast (or its hint shown). */
    void onSkillUsed();

    /** An offer from a level: 1 the full game, 2 fire charges, 3 ice charges. */
    void showEvent(int event);

    /** A purchase from the menu: 1 the full game, 2 fire charges, 3 ice charges. */
    void handleAction(int action);
}
