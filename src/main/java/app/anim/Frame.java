/*
 * Holds one frame of a sprite sheet as a list of parts, each with a position, an orientation kind
 * and optional extra values, and draws them through a ClippingBatch. read must run first: it fills
 * parallel per-part arrays and resolves each part against the owning sheet's parts table, which
 * SpriteSheet.load builds before it reads frames. draw and drawAt place the parts around an
 * origin, drawScaled ignores orientation, and drawRotated turns the whole frame about a point
 * while keeping each part's own turn. Every drawing method scales by scaleX and scaleY, multiplied
 * by the caller's scale where one is given.
 */
package app.anim;

import java.io.DataInputStream;

public final class Frame {

    /**
     * Set by read; no drawing method here reads it.
     */
    private SpriteSheet sheet;
    public int index;
    /**
     * baseScale, scaleX and scaleY default to 1, and read overwrites them only when the sheet's
     * loaded flag is set. Drawing uses scaleX and scaleY, while no method here reads baseScale.
     */
    public float baseScale = 1.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    /**
     * parts, xs, ys, kinds and the arrays down to tintIndex are parallel, all sized by read to the
     * frame's part count, so index i in each describes the same placed part. xs and ys are that
     * part's top-left offset from the drawing origin before scaling.
     */
    public FramePart[] parts;
    public short[] xs;
    public short[] ys;
    /**
     * Orientation code per part: 0 draws as is, 1 flips top to bottom, 2 flips left to right, 3
     * turns 180 degrees, and 4 to 7 make a quarter turn with a flip chosen by the scale signs.
     * read fills it only when the sheet is not loaded, so on loaded sheets every entry stays 0.
     * Values outside 0 to 7 draw nothing in drawParts and drawRotated.
     */
    public byte[] kinds;
    public int[] offsetX;
    public int[] offsetY;
    public int[] offsetZ;
    public float[] angles;
    public float[] skewX;
    public float[] skewY;
    public int[] alphaIndex;
    public int[] tintIndex;
    /**
     * One ColorTint per tint record read after the parts; the array is empty when the record count
     * is 0.
     */
    public ColorTint[] tints;
    /**
     * pivotX, pivotY, width, height and depth come only from the loaded-sheet header, and no
     * drawing method here reads them.
     */
    public int pivotX;
    public int pivotY;
    public int width;
    public int height;
    public int depth;

    /**
     * Draws each part so that its centre lands at the origin plus the scaled centre offset, with
     * the batch's rotation origin at the part's own centre so that flips and turns happen in
     * place. Example with scale 1, origin (100, 50) and a 20 by 10 part at xs 4, ys 6: the centre
     * is (14, 11), drawX and drawY are 114 and 61, and case 0 draws the region at (104, 56), which
     * is the part's top-left shifted by the origin.
     */
    private void drawParts(app.render.ClippingBatch batch, float originX, float originY) {
        // The cell size is fixed at 1, so sx and sy are just the frame's scaleX and scaleY.
        float cellW = 1.0f;
        float cellH = 1.0f;
        for (int i = 0; i < this.parts.length; i++) {
            int kind = (int) this.kinds[i];
            FramePart part = this.parts[i];
            float sx = this.scaleX * cellW;
            float sy = this.scaleY * cellH;
            // part.width and part.height are shorts, so halving them is integer division: a width
            // of 21 counts as 10, which drops half a pixel from the centre offset.
            float posX = (float) (this.xs[i] + part.width / 2);
            float posY = (float) (this.ys[i] + part.height / 2);
            float drawX = (posX * sx) + originX;
            float drawY = (posY * sy) + originY;
            switch (kind) {
                case 0:
                    batch.draw(part.region, (posX * sx) + (originX - (part.width / 2)), drawY - (part.height / 2), part.width / 2, part.height / 2, part.width, part.height, sx, sy, 0.0f);
                    break;
                case 1:
                    // A negative sy with the origin at the part centre mirrors the part top to
                    // bottom without moving its centre.
                    batch.draw(part.region, drawX - (part.width / 2), drawY - (part.height / 2), part.width / 2, part.height / 2, part.width, part.height, sx, -sy, 0.0f);
                    break;
                case 2:
                    batch.draw(part.region, drawX - (part.width / 2), drawY - (part.height / 2), part.width / 2, part.height / 2, part.width, part.height, -sx, sy, 0.0f);
                    break;
                case 3:
                    // Placement is the same as case 0; a half turn about the centre leaves the
                    // footprint unchanged.
                    batch.draw(part.region, drawX - (part.width / 2), drawY - (part.height / 2), part.width / 2, part.height / 2, part.width, part.height, sx, sy, 180.0f);
                    break;
                case 4: {
                    // A quarter turn swaps the visible width and height, so the draw corner is
                    // moved by half their difference, scaled. For the 20 by 10 part at (4, 6),
                    // scale 1, origin (100, 50): the difference is 5 - 10 = -5, adjustX = 14 - 5 -
                    // 10 = -1 and adjustY = 11 + 5 - 5 = 11. The region is drawn at (99, 61) and,
                    // turned about its centre (109, 66), covers x 104 to 114 and y 56 to 76. That
                    // is a 10 by 20 box whose corner is again the origin plus (4, 6).
                    float adjustX = (posX * sx) + ((float) ((part.height / 2) - (part.width / 2))) * sx;
                    float adjustY = (posY * sy) - ((float) ((part.height / 2) - (part.width / 2))) * sy;
                    adjustX = adjustX - (part.width / 2);
                    adjustY = adjustY - (part.height / 2);
                    // sx / sy is negative only when the two scales have opposite signs, and then a
                    // different axis is negated than in the else branch. With an sy of 0 the
                    // quotient is infinite or NaN, and both NaN and positive infinity take the
                    // else branch.
                    if (sx / sy < 0.0f) {
                        batch.draw(part.region, originX + adjustX, originY + adjustY, part.width / 2, part.height / 2, part.width, part.height, -sx, sy, 270.0f);
                    } else {
                        batch.draw(part.region, originX + adjustX, originY + adjustY, part.width / 2, part.height / 2, part.width, part.height, sx, -sy, 270.0f);
                    }
                    break;
                }
                case 5: {
                    float adjustX = (posX * sx) + ((float) ((part.height / 2) - (part.width / 2))) * sx;
                    float adjustY = (posY * sy) - ((float) ((part.height / 2) - (part.width / 2))) * sy;
                    adjustX = adjustX - (part.width / 2);
                    adjustY = adjustY - (part.height / 2);
                    if (sx / sy < 0.0f) {
                        // Case 5 uses the same shift as case 4 with a 90-degree turn. With
                        // opposite-sign scales it draws unflipped; otherwise it negates both
                        // scales.
                        batch.draw(part.region, originX + adjustX, originY + adjustY, part.width / 2, part.height / 2, part.width, part.height, sx, sy, 90.0f);
                    } else {
                        batch.draw(part.region, originX + adjustX, originY + adjustY, part.width / 2, part.height / 2, part.width, part.height, -sx, -sy, 90.0f);
                    }
                    break;
                }
                case 6: {
                    // Cases 6 and 7 write posX * sx out as two terms but compute the same shift as
                    // cases 4 and 5. They differ only in the rotation and in which scales are
                    // negated.
                    float adjustX = (float) this.xs[i] * sx + ((float) (part.width / 2)) * sx + ((float) ((part.height / 2) - (part.width / 2))) * sx;
                    float adjustY = (float) this.ys[i] * sy + ((float) (part.height / 2)) * sy - ((float) ((part.height / 2) - (part.width / 2))) * sy;
                    adjustX = adjustX - (part.width / 2);
                    adjustY = adjustY - (part.height / 2);
                    if (sx / sy < 0.0f) {
                        batch.draw(part.region, originX + adjustX, originY + adjustY, part.width / 2, part.height / 2, part.width, part.height, sx, sy, 270.0f);
                    } else {
                        batch.draw(part.region, originX + adjustX, originY + adjustY, part.width / 2, part.height / 2, part.width, part.height, -sx, -sy, 270.0f);
                    }
                    break;
                }
                case 7: {
                    float adjustX = (float) this.xs[i] * sx + ((float) (part.width / 2)) * sx + ((float) ((part.height / 2) - (part.width / 2))) * sx;
                    float adjustY = (float) this.ys[i] * sy + ((float) (part.height / 2)) * sy - ((float) ((part.height / 2) - (part.width / 2))) * sy;
                    adjustX = adjustX - (part.width / 2);
                    adjustY = adjustY - (part.height / 2);
                    if (sx / sy < 0.0f) {
                        batch.draw(part.region, originX + adjustX, originY + adjustY, part.width / 2, part.height / 2, part.width, part.height, -sx, sy, 90.0f);
                    } else {
                        batch.draw(part.region, originX + adjustX, originY + adjustY, part.width / 2, part.height / 2, part.width, part.height, sx, -sy, 90.0f);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Reads one frame record from the sheet's stream, which must be positioned at the record's
     * start. The field order below is the file format, and SpriteSheet.load reads the next frame
     * straight after. Any exception, such as end of stream or a bad part index, is printed, and
     * the frame keeps whatever was filled so far.
     */
    protected final void read(int index, DataInputStream in, SpriteSheet sheet) {
        this.index = index;
        this.sheet = sheet;
        try {
            // The header is present only when the sheet's loaded flag is set. Otherwise the scales
            // stay at 1 and the other header fields stay at 0.
            if (sheet.loaded) {
                this.width = in.readShort();
                this.height = in.readShort();
                this.depth = in.readShort();
                this.baseScale = in.readFloat();
                this.scaleX = in.readFloat();
                this.scaleY = in.readFloat();
                this.pivotX = in.readShort();
                this.pivotY = in.readShort();
            }
            // readShort is signed, so a count above 32767 comes back negative; the array
            // allocation then throws and the read ends in the catch below.
            int partCount = in.readShort();
            this.xs = new short[partCount];
            this.ys = new short[partCount];
            this.kinds = new byte[partCount];
            this.offsetX = new int[partCount];
            this.offsetY = new int[partCount];
            this.offsetZ = new int[partCount];
            this.angles = new float[partCount];
            this.skewX = new float[partCount];
            this.skewY = new float[partCount];
            this.alphaIndex = new int[partCount];
            this.tintIndex = new int[partCount];
            this.parts = new FramePart[partCount];
            for (int i = 0; i < partCount; i++) {
                int partIndex = in.readShort();
                // Resolves the stored index against the sheet's parts table, so that table must be
                // filled before frames are read. An index outside it throws and ends this frame's
                // read.
                FramePart part = sheet.parts[partIndex];
                this.xs[i] = in.readShort();
                this.ys[i] = in.readShort();
                // Loaded sheets carry offsets, angle, skew, alpha and tint indices per part but no
                // kind byte. Other sheets carry only the kind byte. As a result kinds stays 0 on
                // loaded sheets, and the offset, alpha and tint arrays stay 0 on the others.
                if (sheet.loaded) {
                    this.offsetX[i] = in.readShort();
                    this.offsetY[i] = in.readShort();
                    this.offsetZ[i] = in.readShort();
                    this.angles[i] = in.readFloat();
                    this.skewX[i] = in.readFloat();
                    this.skewY[i] = in.readFloat();
                    this.alphaIndex[i] = in.readShort();
                    this.tintIndex[i] = in.readShort();
                } else {
                    this.kinds[i] = in.readByte();
                    this.angles[i] = 0.0f;
                    this.skewX[i] = 0.0f;
                    this.skewY[i] = 0.0f;
                }
                this.parts[i] = part;
            }
            // The tint count is a signed byte: 0 gives an empty array, and a stored value above
            // 127 reads as negative and throws.
            int tintCount = (int) in.readByte();
            this.tints = new ColorTint[tintCount];
            for (int i = 0; i < tintCount; i++) {
                ColorTint tint = new ColorTint();
                tint.index = in.readShort();
                tint.x = in.readShort();
                tint.y = in.readShort();
                tint.width = in.readShort();
                tint.height = in.readShort();
                this.tints[i] = tint;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses half of app.GameData's screenWidth and screenHeight as the origin, so part offsets are
     * measured from the screen centre.
     */
    public final void draw(app.render.ClippingBatch batch) {
        this.drawParts(batch, app.GameData.screenWidth / 2, app.GameData.screenHeight / 2);
    }

    public final void drawAt(app.render.ClippingBatch batch, float x, float y) {
        this.drawParts(batch, x, y);
    }

    /**
     * Places each part at its scaled top-left offset from (x, y) and ignores kinds, so no flips or
     * turns are applied and parts are not centred. The caller's scale multiplies the frame's: a
     * frame scaleX of 2 and a caller scaleX of 0.5 give 1.
     */
    public final void drawScaled(app.render.ClippingBatch batch, float x, float y, float scaleX, float scaleY) {
        for (int i = 0; i < this.parts.length; i++) {
            FramePart part = this.parts[i];
            float sx = this.scaleX * scaleX;
            float sy = this.scaleY * scaleY;
            float drawX = (float) this.xs[i] * sx + x;
            float drawY = (float) this.ys[i] * sy + y;
            // With rotation 0, the origin (0, height) only sets where scaling is anchored: the
            // region is scaled about that local point, not about its centre.
            batch.draw(part.region, drawX, drawY, 0.0f, part.height, part.width, part.height, sx, sy, 0.0f);
        }
    }

    /**
     * Rotates the whole frame by angle degrees about (x, y). Each part's scaled centre is
     * converted to polar form, turned by -angle and converted back. The region is then drawn
     * centred there, while the batch rotates it by angle plus the kind's own turn. Flips follow
     * the same scale-negation rules as in drawParts.
     */
    public final void drawRotated(app.render.ClippingBatch batch, float x, float y, float angle, float scaleX, float scaleY) {
        for (int i = 0; i < this.parts.length; i++) {
            int kind = (int) this.kinds[i];
            FramePart part = this.parts[i];
            float sx = this.scaleX * scaleX;
            float sy = this.scaleY * scaleY;
            switch (kind) {
                case 0: {
                    // Centre of the unturned part in frame space, before scaling.
                    float cx = (float) (this.xs[i] + part.width / 2);
                    float cy = (float) (this.ys[i] + part.height / 2);
                    double dist = Math.sqrt((double) ((cx * sx) * (cx * sx) + (cy * sy) * (cy * sy)));
                    double rad = Math.atan2((double) (cy * sy), (double) (cx * sx));
                    // 0.017453292 is pi / 180 and turns degrees into radians. Example: centre (14,
                    // 11), scales 1, angle 90. dist is about 17.8, rot is the centre's angle minus
                    // a quarter turn, and (px, py) becomes (11, -14). Subtracting half the 20 by
                    // 10 size draws the region at (x + 1, y - 19). With angle 0 the same part
                    // lands at (x + 4, y + 6), matching drawParts case 0.
                    double rot = rad - (0.017453292f * angle);
                    float px = (float) (dist * Math.cos(rot));
                    float py = (float) (dist * Math.sin(rot));
                    // Subtracting half the unturned size turns the centre into the region's
                    // drawing corner. The batch then rotates about width/2, height/2, which keeps
                    // that centre fixed.
                    px = px - (part.width / 2);
                    py = py - (part.height / 2);
                    batch.draw(part.region, x + px, y + py, part.width / 2, part.height / 2, part.width, part.height, sx, sy, angle);
                    break;
                }
                case 1: {
                    float cx = (float) (this.xs[i] + part.width / 2);
                    float cy = (float) (this.ys[i] + part.height / 2);
                    double dist = Math.sqrt((double) ((cx * sx) * (cx * sx) + (cy * sy) * (cy * sy)));
                    double rad = Math.atan2((double) (cy * sy), (double) (cx * sx));
                    double rot = rad - (0.017453292f * angle);
                    float px = (float) (dist * Math.cos(rot));
                    float py = (float) (dist * Math.sin(rot));
                    px = px - (part.width / 2);
                    py = py - (part.height / 2);
                    batch.draw(part.region, x + px, y + py, part.width / 2, part.height / 2, part.width, part.height, sx, -sy, angle);
                    break;
                }
                case 2: {
                    float cx = (float) (this.xs[i] + part.width / 2);
                    float cy = (float) (this.ys[i] + part.height / 2);
                    double dist = Math.sqrt((double) ((cx * sx) * (cx * sx) + (cy * sy) * (cy * sy)));
                    double rad = Math.atan2((double) (cy * sy), (double) (cx * sx));
                    double rot = rad - (0.017453292f * angle);
                    float px = (float) (dist * Math.cos(rot));
                    float py = (float) (dist * Math.sin(rot));
                    px = px - (part.width / 2);
                    py = py - (part.height / 2);
                    batch.draw(part.region, x + px, y + py, part.width / 2, part.height / 2, part.width, part.height, -sx, sy, angle);
                    break;
                }
                case 3: {
                    float cx = (float) (this.xs[i] + part.width / 2);
                    float cy = (float) (this.ys[i] + part.height / 2);
                    double dist = Math.sqrt((double) ((cx * sx) * (cx * sx) + (cy * sy) * (cy * sy)));
                    double rad = Math.atan2((double) (cy * sy), (double) (cx * sx));
                    double rot = rad - (0.017453292f * angle);
                    float px = (float) (dist * Math.cos(rot));
                    float py = (float) (dist * Math.sin(rot));
                    px = px - (part.width / 2);
                    py = py - (part.height / 2);
                    batch.draw(part.region, x + px, y + py, part.width / 2, part.height / 2, part.width, part.height, sx, sy, angle + 180.0f);
                    break;
                }
                case 4: {
                    // Quarter-turn kinds swap width and height when finding the centre, because
                    // the turned footprint is height wide and width tall.
                    float cx = (float) (this.xs[i] + part.height / 2);
                    float cy = (float) (this.ys[i] + part.width / 2);
                    double dist = Math.sqrt((double) ((cx * sx) * (cx * sx) + (cy * sy) * (cy * sy)));
                    double rad = Math.atan2((double) (cy * sy), (double) (cx * sx));
                    double rot = rad - (0.017453292f * angle);
                    float px = (float) (dist * Math.cos(rot));
                    float py = (float) (dist * Math.sin(rot));
                    px = px - (part.width / 2);
                    py = py - (part.height / 2);
                    // Same opposite-sign test as in drawParts, choosing which scale to negate for
                    // the quarter-turn kinds.
                    if (sx / sy < 0.0f) {
                        batch.draw(part.region, x + px, y + py, part.width / 2, part.height / 2, part.width, part.height, -sx, sy, angle + 270.0f);
                    } else {
                        batch.draw(part.region, x + px, y + py, part.width / 2, part.height / 2, part.width, part.height, sx, -sy, angle + 270.0f);
                    }
                    break;
                }
                case 5: {
                    float cx = (float) (this.xs[i] + part.height / 2);
                    float cy = (float) (this.ys[i] + part.width / 2);
                    double dist = Math.sqrt((double) ((cx * sx) * (cx * sx) + (cy * sy) * (cy * sy)));
                    double rad = Math.atan2((double) (cy * sy), (double) (cx * sx));
                    double rot = rad - (0.017453292f * angle);
                    float px = (float) (dist * Math.cos(rot));
                    float py = (float) (dist * Math.sin(rot));
                    px = px - (part.width / 2);
                    py = py - (part.height / 2);
                    if (sx / sy < 0.0f) {
                        batch.draw(part.region, x + px, y + py, part.width / 2, part.height / 2, part.width, part.height, sx, sy, angle + 90.0f);
                    } else {
                        batch.draw(part.region, x + px, y + py, part.width / 2, part.height / 2, part.width, part.height, -sx, -sy, angle + 90.0f);
                    }
                    break;
                }
                case 6: {
                    float cx = (float) (this.xs[i] + part.height / 2);
                    float cy = (float) (this.ys[i] + part.width / 2);
                    double dist = Math.sqrt((double) ((cx * sx) * (cx * sx) + (cy * sy) * (cy * sy)));
                    double rad = Math.atan2((double) (cy * sy), (double) (cx * sx));
                    double rot = rad - (0.017453292f * angle);
                    float px = (float) (dist * Math.cos(rot));
                    float py = (float) (dist * Math.sin(rot));
                    px = px - (part.width / 2);
                    py = py - (part.height / 2);
                    if (sx / sy < 0.0f) {
                        batch.draw(part.region, x + px, y + py, part.width / 2, part.height / 2, part.width, part.height, sx, sy, angle + 270.0f);
                    } else {
                        batch.draw(part.region, x + px, y + py, part.width / 2, part.height / 2, part.width, part.height, -sx, -sy, angle + 270.0f);
                    }
                    break;
                }
                case 7: {
                    float cx = (float) (this.xs[i] + part.height / 2);
                    float cy = (float) (this.ys[i] + part.width / 2);
                    double dist = Math.sqrt((double) ((cx * sx) * (cx * sx) + (cy * sy) * (cy * sy)));
                    double rad = Math.atan2((double) (cy * sy), (double) (cx * sx));
                    double rot = rad - (0.017453292f * angle);
                    float px = (float) (dist * Math.cos(rot));
                    float py = (float) (dist * Math.sin(rot));
                    px = px - (part.width / 2);
                    py = py - (part.height / 2);
                    if (sx / sy < 0.0f) {
                        batch.draw(part.region, x + px, y + py, part.width / 2, part.height / 2, part.width, part.height, -sx, sy, angle + 90.0f);
                    } else {
                        batch.draw(part.region, x + px, y + py, part.width / 2, part.height / 2, part.width, part.height, sx, -sy, angle + 90.0f);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Only negates the angle and passes everything else to drawRotated; the scales are unchanged.
     */
    public final void drawMirrored(app.render.ClippingBatch batch, float x, float y, float angle, float scaleX, float scaleY) {
        this.drawRotated(batch, x, y, -angle, scaleX, scaleY);
    }
}
