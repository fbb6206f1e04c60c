/*
 * Loads a sprite sheet from a resolved file path: image names, part records, frames and actions
 * are read from one data stream in that order. The parts table must exist before frames, because
 * each frame looks its parts up by index. Images come either from a TextureAtlas or from files.
 * File images are shared among all sheets through static, reference-counted lists, and dispose
 * gives back this sheet's references. The sheet also keeps a growable array of AnimationPlayer
 * entries, and read errors are printed rather than thrown, so a sheet may end up partly filled.
 */
package app.anim;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class SpriteSheet {

    // --- static texture cache with reference counts (shared across instances) ---
    private static Vector cachedNames = new Vector();
    /**
     * cachedNames, cachedTextures and refCounts are parallel: the same position in each holds one
     * image name, its ImageRef and how many loads share it. loadTexture appends to all three
     * together, and dispose removes from all three at the same position.
     */
    private static Vector cachedTextures = new Vector();
    private static Vector refCounts = new Vector();

    /**
     * entries holds registered players. capacity is its length, and entryCount is where addEntry
     * places the next one while there is room.
     */
    public AnimationPlayer[] entries;
    public int capacity;
    public int entryCount;
    public boolean fromAtlas;
    private TextureAtlas atlas;
    public byte[] data;
    public FramePart[] parts;
    public app.render.ImageRef[] textures;
    /**
     * Passed to Frame.read to choose the longer record layout; the constructor sets it false and
     * load does not change it.
     */
    public boolean loaded;
    public String path;
    public String[] imageNames;
    public Frame[] frames;
    public Action[] actions;
    private int lastIndex; // cache slot of the last hit, -1 after a fresh load

    /**
     * Returns the ImageRef for an image name, sharing file images through the static cache. A name
     * that is already cached has its count raised by one and gets the same ImageRef back, so two
     * sheets naming the same file share one texture with a count of 2. An uncached name either
     * wraps the atlas region of the same name minus its extension, which is neither cached nor
     * counted, or is loaded from file and added with a count of 1.
     */
    private app.render.ImageRef loadTexture(String name) {
        String key;
        app.render.ImageRef result;
        int refIndex = -1;
        int i = 0;
        while (true) {
            int size = cachedNames.size();
            if (i >= size) break;
            key = (String) cachedNames.get(i);
            if (key.equals(name)) {
                refIndex = i;
                break;
            }
            i++;
        }
        if (refIndex != -1) {
            int ref = ((Integer) refCounts.get(refIndex)).intValue();
            refCounts.set(refIndex, ref + 1);
            lastIndex = refIndex;
            result = (app.render.ImageRef) SpriteSheet.cachedTextures.get(refIndex);
        } else {
            result = null;
            try {
                if (false) {
                    throw (IOException) null;
                }
                if (fromAtlas) {
                    // Atlas names always end in .png as built by load, so cutting at the first dot
                    // gives the region name: a.png gives a. A name without any dot would throw
                    // StringIndexOutOfBoundsException, which is not an IOException and so reaches
                    // the outer catch in load.
                    key = name.substring(0, name.indexOf("."));
                    AtlasRegion atlasRegion = atlas.findRegion(key);
                    result = new app.render.ImageRef(atlasRegion, path);
                } else {
                    result = app.render.ImageRef.load(name);
                    // Only file images are cached, and the three lists are appended together so
                    // that their positions stay aligned.
                    cachedNames.add(name);
                    SpriteSheet.cachedTextures.add(result);
                    Integer one = new Integer(1);
                    refCounts.add(one);
                    lastIndex = -1;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads the whole sheet in format order: an image-count byte and that many UTF names, then a
     * part-count short and the part records, then a frame-count short and the frames, and finally
     * an action-count short and the actions. Each section depends on earlier ones: parts take
     * their regions from textures, and frames look up parts. Any exception that reaches the outer
     * catch is printed and ends the load, leaving later arrays null.
     */
    private void load(DataInputStream in) {
        try {
            int i = 0;
            int j = 0;

            // The count is a signed byte, so at most 127 images; a stored value above that reads
            // as negative and the array allocation throws.
            int imgCount = in.readByte();
            this.imageNames = new String[imgCount];
            this.textures = new app.render.ImageRef[imgCount];
            i = 0;
            while (i < imgCount) {
                if (this.fromAtlas) {
                    String readUTF = in.readUTF();
                    this.imageNames[i] = readUTF + ".png";
                } else {
                    String readUTF = in.readUTF();
                    // File images get the image directory from app.Config as a prefix. Atlas names
                    // are left bare so that loadTexture can cut off the extension.
                    this.imageNames[i] = app.Config.imageDir + readUTF + ".png";
                }
                app.render.ImageRef img = this.loadTexture(this.imageNames[i]);
                this.textures[i] = img;
                i = i + 1;
            }

            int partCount = (int) in.readShort();
            this.parts = new FramePart[partCount];
            i = 0;
            while (i < partCount) {
                this.parts[i] = new FramePart();
                FramePart part = this.parts[i];
                part.sheet = this;
                try {
                    part.index = i;
                    // The kind byte selects the record layout. Kind 0 has x, y, width and height
                    // shorts plus an image-index byte; kinds 1 to 3 have an int texture id plus
                    // width and height; kinds 4 and 5 have the id plus x, y, width, height, u and
                    // v. Kinds 6 to 9 have the id plus width, height, u and v, and kind 10 has the
                    // id, a UTF string and an int. Other kinds read nothing further, so the next
                    // record starts right after the kind byte.
                    part.kind = (int) in.readByte();
                    switch (part.kind) {
                        case 0:
                            j = (int) in.readShort();
                            part.x = (short) j;
                            j = (int) in.readShort();
                            part.y = (short) j;
                            j = (int) in.readShort();
                            part.width = (short) j;
                            j = (int) in.readShort();
                            part.height = (short) j;
                            j = (int) in.readByte();
                            part.imageIndex = (byte) j;
                            break;
                        case 1:
                            part.textureId = in.readInt();
                            j = (int) in.readShort();
                            part.width = (short) j;
                            j = (int) in.readShort();
                            part.height = (short) j;
                            break;
                        case 2:
                            part.textureId = in.readInt();
                            j = (int) in.readShort();
                            part.width = (short) j;
                            j = (int) in.readShort();
                            part.height = (short) j;
                            break;
                        case 3:
                            part.textureId = in.readInt();
                            j = (int) in.readShort();
                            part.width = (short) j;
                            j = (int) in.readShort();
                            part.height = (short) j;
                            break;
                        case 4:
                            part.textureId = in.readInt();
                            j = (int) in.readShort();
                            part.x = (short) j;
                            j = (int) in.readShort();
                            part.y = (short) j;
                            j = (int) in.readShort();
                            part.width = (short) j;
                            j = (int) in.readShort();
                            part.height = (short) j;
                            j = (int) in.readShort();
                            part.u = j;
                            j = (int) in.readShort();
                            part.v = j;
                            break;
                        case 5:
                            part.textureId = in.readInt();
                            j = (int) in.readShort();
                            part.x = (short) j;
                            j = (int) in.readShort();
                            part.y = (short) j;
                            j = (int) in.readShort();
                            part.width = (short) j;
                            j = (int) in.readShort();
                            part.height = (short) j;
                            j = (int) in.readShort();
                            part.u = j;
                            j = (int) in.readShort();
                            part.v = j;
                            break;
                        case 6:
                            part.textureId = in.readInt();
                            j = (int) in.readShort();
                            part.width = (short) j;
                            j = (int) in.readShort();
                            part.height = (short) j;
                            j = (int) in.readShort();
                            part.u = j;
                            j = (int) in.readShort();
                            part.v = j;
                            break;
                        case 7:
                            part.textureId = in.readInt();
                            j = (int) in.readShort();
                            part.width = (short) j;
                            j = (int) in.readShort();
                            part.height = (short) j;
                            j = (int) in.readShort();
                            part.u = j;
                            j = (int) in.readShort();
                            part.v = j;
                            break;
                        case 8:
                            part.textureId = in.readInt();
                            j = (int) in.readShort();
                            part.width = (short) j;
                            j = (int) in.readShort();
                            part.height = (short) j;
                            j = (int) in.readShort();
                            part.u = j;
                            j = (int) in.readShort();
                            part.v = j;
                            break;
                        case 9:
                            part.textureId = in.readInt();
                            j = (int) in.readShort();
                            part.width = (short) j;
                            j = (int) in.readShort();
                            part.height = (short) j;
                            j = (int) in.readShort();
                            part.u = j;
                            j = (int) in.readShort();
                            part.v = j;
                            break;
                        case 10:
                            part.textureId = in.readInt();
                            part.text = in.readUTF();
                            j = in.readInt();
                            part.value = j;
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only kind 0 sets imageIndex, so every other kind takes its region from image 0.
                // Kinds that do not read x and y cut from that texture's corner (0, 0). Atlas
                // sheets use the image's whole region and ignore the part rectangle.
                if (this.fromAtlas) {
                    this.parts[i].region = this.textures[this.parts[i].imageIndex].region;
                }
                else {
                    // Cuts the part's rectangle, in pixels, out of the image's texture. If the
                    // image entry is null, the NullPointerException here falls outside the
                    // per-part try, so it ends the whole load.
                    this.parts[i].region = new TextureRegion(this.textures[this.parts[i].imageIndex].texture, this.parts[i].x, this.parts[i].y, this.parts[i].width, this.parts[i].height);
                }
                i = i + 1;
            }

            int frameCount = (int) in.readShort();
            this.frames = new Frame[frameCount];
            i = 0;
            while (i < frameCount) {
                this.frames[i] = new Frame();
                Frame frame = this.frames[i];
                // Frames are read only after every part exists, because Frame.read resolves part
                // indices against parts.
                frame.read(i, in, this);
                i = i + 1;
            }

            int actionCount = (int) in.readShort();
            this.actions = new Action[actionCount];
            i = 0;
            while (i < actionCount) {
                this.actions[i] = new Action();
                Action action = this.actions[i];
                action.read(i, in, this);
                i = i + 1;
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Sets up an empty entries array of 16 and loads the sheet at once. The stream from
     * app.assets.FileResolver is closed by try-with-resources, and because load catches its own
     * errors, only a failure to resolve or open the stream is printed here, leaving every sheet
     * array null.
     */
    public SpriteSheet(String path, boolean useAtlas, TextureAtlas atlas) {
        this.capacity = 16;
        this.entries = new AnimationPlayer[this.capacity];
        this.entryCount = 0;
        this.data = null;
        this.path = path;
        this.fromAtlas = useAtlas;
        this.atlas = atlas;
        this.loaded = false;
        try (InputStream stream = app.assets.FileResolver.resolve(path).read()) {
            DataInputStream reader = new DataInputStream(stream);
            this.load(reader);
        } catch (Exception onLoadError) {
            onLoadError.printStackTrace();
        }
    }

    /**
     * Atlas sheets only drop the atlas. File sheets give back one reference per image name, and
     * the last reference removes the name, count and texture from the cache and frees the texture.
     * A file sheet that could not be read holds no names.
     */
    public final void dispose() {
        if (this.fromAtlas) {
            this.atlas = null;
            this.fromAtlas = false;
        }
        else {
            int count = this.imageNames == null ? 0 : this.imageNames.length;
            int i = 0;
            while (i < count) {
                String currentName;
                int misses = -1;
                int j = 0;
                while (j < cachedNames.size()) {
                    currentName = (String) cachedNames.get(j);
                    if (currentName.equals(this.imageNames[i])) {
                        misses = j;
                        break;
                    }
                    j++;
                }
                if (misses != -1) {
                    // Removing from all three lists at the same position keeps the later entries
                    // aligned, and the texture is unloaded by its path through app.assets.Assets.
                    // Example: two sheets sharing a name hold a count of 2; the first dispose
                    // lowers it to 1, and the second removes it.
                    int refs = (Integer) refCounts.get(misses);
                    if (refs == 1) {
                        cachedNames.removeElementAt(misses);
                        refCounts.removeElementAt(misses);
                        cachedTextures.removeElementAt(misses);
                        if (!this.fromAtlas) {
                            app.assets.Assets.unload(this.textures[i].path);
                        }
                        else {
                            this.textures[i] = null;
                        }
                    }
                    else if (refs > 1) {
                        refCounts.setElementAt(refs - 1, misses);
                    }
                }
                i = i + 1;
            }
        }
        // textures is cleared for atlas and file sheets alike; parts and their regions are left as
        // they are.
        this.textures = null;
    }

    /**
     * Stores at entryCount while there is room. Once entryCount equals capacity, it reuses the
     * first null slot and leaves entryCount unchanged. Only when no slot is null does it double
     * the array, copy the old entries and put the new one at the old length. Example: 16 full
     * slots become 32, the entry goes to index 16 and entryCount becomes 17, so later calls fill
     * from index 17 onward.
     */
    public final void addEntry(AnimationPlayer entry) {
        if (this.entryCount == this.capacity) {
            boolean fullAll = true;
            int j = 0;
            int len = this.entries.length;
            while (j < len && fullAll) {
                AnimationPlayer slot = this.entries[j];
                if (slot == null) {
                    this.entries[j] = entry;
                    fullAll = false;
                }
                j++;
            }
            if (fullAll) {
                this.capacity = this.capacity << 1;
                AnimationPlayer[] newArray = new AnimationPlayer[this.capacity];
                System.arraycopy(this.entries, 0, newArray, 0, this.entries.length);
                this.entries = newArray;
                this.entries[this.capacity >> 1] = entry;
                this.entryCount = this.entryCount + 1;
            }
        }
        else {
            this.entries[this.entryCount] = entry;
            this.entryCount = this.entryCount + 1;
        }
    }

    /**
     * Clears only the first slot whose entry equals the given one and leaves entryCount as it is,
     * so addEntry reuses the freed slot only once entryCount reaches capacity.
     */
    public final void removeEntry(AnimationPlayer entry) {
        int i = 0;
        while (i < this.entries.length) {
            if ((this.entries[i] != null) && (this.entries[i].equals(entry))) {
                this.entries[i] = null;
                break;
            }
            i = i + 1;
        }
    }

    @Override
    public final String toString() {
        String framesInfo = "frames=" + (this.frames == null ? "null" : this.frames.length);
        StringBuilder sb = new StringBuilder(String.valueOf(framesInfo));
        framesInfo = " action=";
        sb.append(framesInfo);
        sb.append(this.actions == null ? "null" : "" + this.actions.length);
        return sb.toString();
    }
}
