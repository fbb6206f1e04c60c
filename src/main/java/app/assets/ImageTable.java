/*
 * Three parallel arrays read at the same index; all are empty, so any lookup over them finds
 * nothing.
 */
package app.assets;

/**
 * Sizes of the loose images whose region is smaller than their file: names[i] is cut to
 * widths[i] x heights[i] from the top-left. Every image of the game comes from an atlas, so none
 * is listed.
 */
public final class ImageTable {
    public static String[] names = {};
    public static int[] widths = {};
    public static int[] heights = {};
}
