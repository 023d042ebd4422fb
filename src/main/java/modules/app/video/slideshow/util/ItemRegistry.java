/*
 * One shared list, null until assigned; MediaPreloader locks the list itself while appending to
 * it.
 */
package modules.app.video.slideshow.util;

import java.util.List;

/**
 * The media items the editor lists: filled by MediaPreloader, shown by VideoMakerActivity.
 */
public class ItemRegistry {
    public static List<MediaItem> items;
}
