/*
 * Each tap is split into a down, one frame and an up at the same point, followed by one second of
 * frames. Each frame, runFor builds a line naming the screen and its state, compares it with the
 * last one, and prints it only when it has changed.
 */
package com.nortator.platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command's runner: runs the game's Activity for -Dseconds, taps at -Dtaps ("x,y x,y",
 * screen pixels, one a second after the seconds have run) and prints the screen and its state
 * whenever they change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class Start {
    private String last = "";

    @Test
    public void run() {
        Play.launch();
        runFor(Double.parseDouble(System.getProperty("seconds", "5")));
        // An empty taps property splits into one empty string, which the isEmpty check skips.
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) continue;
            String[] xy = tap.split(",");
            System.out.println("tap " + tap);
            Play.down(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            Play.frames(1);
            Play.up(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            runFor(1);
        }
    }

    private void runFor(double seconds) {
        // 30 frames per second: the default 5 seconds gives 150 frames, and each tap's 1 gives 30.
        for (int i = 0; i < seconds * 30; i++) {
            Play.frames(1);
            String now = Play.inLevel() ? "level screen, state " + Play.levelState() : "menu screen, state " + Play.menuState();
            if (!now.equals(last)) System.out.println(String.format("%6.2fs  %s", android.os.SystemClock.uptimeMillis() / 1000.0, now));
            last = now;
        }
    }
}
