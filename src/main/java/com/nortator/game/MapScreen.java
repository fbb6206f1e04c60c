/*
 * Owns the animated background for the current map group and its music. loadMap picks the group
 * from GameData.level divided by 10 and builds the matching AnimationPlayer. When sound is
 * enabled, it stops the current sound and starts the music with the same index. updateMap reloads
 * only when the group changes. draw and drawOverlay both use background, so loadMap must run
 * before either.
 */
package com.nortator.game;

import app.sound.SoundEffects;
import app.anim.AnimationPlayer;
import app.render.ClippingBatch;
import app.Config;
import app.GameData;

public final class MapScreen
{
    public static void prepare()
    {
    }

    public final void dispose()
    {
        background.dispose();
    }

    public final void draw(ClippingBatch batch)
    {
        background.getFrame(0).draw(batch);
        background.getFrame(1).draw(batch);
        background.getFrame(2).draw(batch);
        background.play();
        // 动画
        background.drawAt(batch, GameData.centerX + scrollX, GameData.centerY);

        background.getFrame(3).draw(batch);
        // The offset grows by 3 per draw and wraps: 960 becomes 963, which resets to 0, so drawn
        // offsets run from 0 to 960.
        scrollX += 3;
        if (scrollX > 960)
        {
            scrollX = 0;
        }
    }

    public final void loadMap()
    {
        // Levels 0-9 give 0, 10-19 give 1, and 20-29 give 2; only these three indices have a case
        // here.
        mapIndex = GameData.level / 10;
        switch (mapIndex)
        {
            case 0:
                background = new AnimationPlayer(Config.animDir + "map1", "bg");
                if (GameData.soundEnabled)
                {
                    SoundEffects.stop();
                    SoundEffects.playMusic(0);
                }
                break;
            case 1:
                background = new AnimationPlayer(Config.animDir + "map2", "map2");
                if (GameData.soundEnabled)
                {
                    SoundEffects.stop();
                    SoundEffects.playMusic(1);
                }
                break;
            case 2:
                background = new AnimationPlayer(Config.animDir + "map3", "map3");
                if (GameData.soundEnabled)
                {
                    SoundEffects.stop();
                    SoundEffects.playMusic(2);
                }
                break;
        }
    }

    public final void drawOverlay(ClippingBatch batch)
    {
        background.getFrame(4).draw(batch);
    }

    public final void updateMap()
    {
        int mapId = GameData.level / 10;
        if (mapId != mapIndex)
        {
            // The current player is disposed before loadMap replaces it.
            background.dispose();
            loadMap();
        }
    }

    /**
     * Static, so playStageMusic can read the current group without an instance.
     */
    public static int mapIndex = 0;
    public AnimationPlayer background;
    /**
     * 46 and 20 units of 80, giving 3680 by 1600.
     */
    public int mapWidth = 46 * 80;
    public int mapHeight = 20 * 80;

    float scrollX = 0;

    public static void playStageMusic()
    {
        switch (MapScreen.mapIndex)
        {
            case 0:
                if (GameData.soundEnabled)
                {
                    SoundEffects.stop();
                    SoundEffects.playMusic(0);
                }
                break;
            case 1:
                if (GameData.soundEnabled)
                {
                    SoundEffects.stop();
                    SoundEffects.playMusic(1);
                }
                break;
            case 2:
                if (GameData.soundEnabled)
                {
                    SoundEffects.stop();
                    SoundEffects.playMusic(2);
                }
                break;
        }
    }
}
