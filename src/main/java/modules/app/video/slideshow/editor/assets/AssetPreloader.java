/*
 * Loads every frame sticker group by index so that later lookups get the store's cached result;
 * the first exception stops the loop and is only printed.
 */
package modules.app.video.slideshow.editor.assets;

import app.framer.data.FrameStickerStore;

/**
 * Parses the built-in frame sticker groups ahead of use.
 */
public class AssetPreloader {
    public static void preload() {
        try {
            FrameStickerStore store = FrameStickerStore.getInstance();
            for (int i = 0; i < store.groups.size(); i++) {
                store.loadGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
