/*
 * Image handle pairing a TextureRegion with the key it came from. It is built either from a whole
 * Texture, cropped to the size listed in ImageTable, or from a TextureAtlas region. release takes
 * part in the atlas cache that AnimationPlayer keeps.
 */
package app.render;

import app.Config;

import app.assets.Assets;
import app.assets.ImageTable;

import app.anim.AnimationPlayer;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public final class ImageRef {
    public Texture texture;
    public TextureRegion region;

    /**
     * Lets ensureLoaded call Assets.load only once.
     */
    private boolean firstUse;
    public AtlasRegion atlasRegion;
    public String path;

    private ImageRef(Texture texture, TextureRegion region, String path) {
        firstUse = true;
        this.texture = texture;
        this.region = region;
        this.path = path;
    }

    /**
     * Atlas-backed form: texture stays null and region is the atlas region itself.
     */
    public ImageRef(AtlasRegion r, String path) {
        firstUse = true;
        region = r;
        atlasRegion = r;
        this.path = path;
    }

    /**
     * Drops one reference to the atlas shared with AnimationPlayer, keyed atlasPath + key; the
     * last one removes its cache entries and disposes the atlas. Unknown keys are ignored.
     */
    public final static void release(String key) {
        Object key1 = Config.atlasPath + key;
        int idx = AnimationPlayer.spriteKeys.indexOf(key1);
        TextureAtlas atlas = null;
        if (idx != -1) {
            int refCount = ((Integer) AnimationPlayer.spriteRefCounts.elementAt(idx)).intValue();
            if (refCount > 1) {
                refCount--;
                AnimationPlayer.spriteRefCounts.setElementAt(new Integer(refCount), idx);
            } else {
                AnimationPlayer.spriteKeys.removeElementAt(idx);
                atlas = (TextureAtlas) AnimationPlayer.sprites.get(idx);
                AnimationPlayer.sprites.removeElementAt(idx);
                atlas.dispose();
                AnimationPlayer.spriteRefCounts.removeElementAt(idx);
            }
        }
    }

    /**
     * Strips one leading slash, so "/ui/a.png" becomes "ui/a.png". The first ImageTable name that
     * ends the key gives a crop from (0,0) at the listed width and height. With no match, the
     * whole texture is used and a warning is printed.
     */
    public static final ImageRef load(String key) {
        if (key.startsWith("/")) {
            key = key.substring(1);
        }
        Texture texture = Assets.getTexture(key);
        TextureRegion region = null;
        int size[] = null;
        for (int i = 0; i < ImageTable.names.length; i++) {
            if (key.endsWith(ImageTable.names[i])) {
                size = new int[2];
                size[0] = ImageTable.widths[i];
                size[1] = ImageTable.heights[i];
                break;
            }
        }
        if (size == null) {
            System.err.println("Warning: No such image(" + key + ") with res descriptions.");
            region = new TextureRegion(texture);
        } else {
            region = new TextureRegion(texture, 0, 0, size[0], size[1]);
        }
        return new ImageRef(texture, region, key);
    }

    /**
     * Asks Assets to load the path on the first call only.
     */
    public final void ensureLoaded() {
        if (firstUse) {
            Assets.load(path);
            firstUse = false;
        }
    }

}
