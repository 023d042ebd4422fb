/*
 * A plain mutable holder; MediaPreloader creates it with count 1 and a null thumbnail, then adds
 * one to count for each further image.
 */
package modules.app.video.slideshow.util;

import android.graphics.Bitmap;

/**
 * One entry of ItemRegistry.items: a folder of images with its name, thumbnail and image count.
 */
public class MediaItem {
    public String path;
    public String name;
    public Bitmap thumbnail;
    public int count;

    public MediaItem(String path, String name, Bitmap thumbnail, int count) {
        this.path = path;
        this.name = name;
        this.thumbnail = thumbnail;
        this.count = count;
    }
}
