/*
 * Holds asset folder prefixes and a few fixed runtime settings as mutable static fields; callers
 * build file paths by joining a prefix and a name, for example animDir with "menu-cover".
 */
package app;

/**
 * Where the game's files sit inside the assets, and the fixed settings. Several names stand for the
 * same folder because the screens name it differently.
 */
public final class Config {
    /** Animation sheets (name + ".bin"). */
    public static String animDir = "anim/";
    /**
     * Each alias copies animDir's value when the class initialises, so assigning animDir later
     * leaves animPath, assetPrefix, BASE and heroDir on the old folder.
     */
    public static String animPath = animDir;
    public static String assetPrefix = animDir;
    public static String BASE = animDir;
    public static String heroDir = animDir;

    /** Texture atlases and their page images. */
    public static String atlasPath = "atlas/";

    /** Labels kept with regions loaded from an atlas; loose images would sit in imageDir. */
    public static String imageDir = "image/";
    /**
     * The same copy rule holds for the imageDir aliases, and for dataDir's and fontDir's below:
     * each alias must be reassigned on its own.
     */
    public static String imagePath = imageDir;
    public static String imageAtlas = imageDir;
    public static String atlasDir = imageDir;
    public static String atlas = imageDir;

    /** Level, score and enemy tables. */
    public static String dataDir = "data/";
    public static String dataPath = dataDir;
    public static String levelDir = dataDir;

    /** Bitmap fonts (.fnt and .png). */
    public static String fontDir = "font/";
    public static String fontPath = fontDir;

    public static String effectDir = "effect/";
    public static String soundDir = "sound/";

    /**
     * Frame-rate throttle of GameApp; 0 leaves pacing to the backend, which renders 30 frames
     * a second.
     */
    public static int fps = 0;

    /** Ticks an animation advances per call. */
    public static int frameStep = 1;

    public static boolean showFps = false;
}
