/*
 * Queries MediaStore for image paths, newest first, and groups them by parent directory. It then
 * appends one MediaItem per directory to the shared list. Directories keep the order in which
 * their newest image was seen, and the list is only appended to, never cleared.
 */
package modules.app.video.slideshow.media.preload;

import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import modules.app.video.slideshow.util.AppUtils;
import modules.app.video.slideshow.util.ItemRegistry;
import modules.app.video.slideshow.util.MediaItem;

/**
 * Lists the device's images, one MediaItem per folder, into ItemRegistry.items.
 */
public class MediaPreloader {
    public static void preload() {
        // Fills the list that was current when the preload started.
        List<MediaItem> items = ItemRegistry.items;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // No media provider leaves the list as it is.
        try (Cursor cursor = AppUtils.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return;
            }
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            // LinkedHashMap keeps first-seen order: rows /x/a.jpg, /y/b.jpg and /x/c.jpg give /x
            // with count 2, then /y with count 1.
            Map<String, MediaItem> folders = new LinkedHashMap<>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (path == null) {
                    continue;
                }
                String folder = new File(path).getParent();
                MediaItem item = folders.get(folder);
                if (item == null) {
                    // The display name comes from the folder's first row, which is its newest
                    // image; the thumbnail is left null.
                    folders.put(folder, new MediaItem(folder, cursor.getString(nameColumn), null, 1));
                } else {
                    item.count++;
                }
            }
            // The list is locked only for the append, after all rows have been counted.
            synchronized (items) {
                items.addAll(folders.values());
            }
        } catch (Exception e) {
            // A missing column, a null context or a null list ends up here, and the list is left
            // unchanged.
            e.printStackTrace();
        }
    }
}
