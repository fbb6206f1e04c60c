/*
 * Decodes one action from a sheet's binary stream, keeping per frame a Frame shared with the sheet
 * and its hold time in ticks.
 */
package app.anim;

import java.io.DataInputStream;

/**
 * One action of a sheet: the frames it plays in order and how many ticks each one holds.
 */
public final class Action {
    public int index;
    public Frame[] frames;
    public int[] durations;

    /**
     * Reads a short frame count, then per frame a short index into sheet.frames and a short
     * duration in ticks. The sheet's frames must already be read.
     */
    protected final void read(int index, DataInputStream in, SpriteSheet sheet) {
        this.index = index;
        try {
            int frameCount = in.readShort();
            this.frames = new Frame[frameCount];
            this.durations = new int[frameCount];
            for (int i = 0; i < frameCount; i++) {
                // An index past sheet.frames throws, and the catch only prints it; later slots
                // then stay null in frames and 0 in durations.
                this.frames[i] = sheet.frames[in.readShort()];
                this.durations[i] = in.readShort();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
