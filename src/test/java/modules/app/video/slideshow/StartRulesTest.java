/*
 * Checks three start-up helpers. Logger must honour both its enabled flag and its level.
 * MediaPreloader must group the images a media provider returns by folder into ItemRegistry.
 * CacheCleaner must empty the temp folder under PathConstants.rootDir while keeping online.db in
 * the cache directory.
 */
package modules.app.video.slideshow;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import modules.app.video.slideshow.media.preload.MediaPreloader;
import modules.app.video.slideshow.util.ItemRegistry;
import modules.app.video.slideshow.util.MediaItem;
import modules.app.video.slideshow.util.PathConstants;
import modules.app.video.slideshow.util.image.CacheCleaner;
import modules.app.video.slideshow.util.log.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {
    /**
     * Answers every query with the same three images, two in DCIM and one in Pics. The preloader
     * should therefore find two folders, with DCIM first and a count of 2.
     */
    public static class Images extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "bucket_display_name"});
            c.addRow(new Object[]{"/sd/DCIM/a.jpg", "DCIM"});
            c.addRow(new Object[]{"/sd/Pics/b.jpg", "Pics"});
            c.addRow(new Object[]{"/sd/DCIM/c.jpg", "DCIM"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void loggerWritesOnlyWhileEnabledAndAtLevel() {
        // Logged before enabled is set, so it must not appear even at level 6.
        Logger.log(6, "T", "off");
        Logger.enabled = true;
        Logger.setLevel(5);
        // Level 4 is below the set level 5 and is dropped, while 5 is kept, so the level filter is
        // inclusive.
        Logger.log(4, "T", "low");
        Logger.log(5, "T", "kept");
        // Reset because enabled is static and would otherwise carry over.
        Logger.enabled = false;
        assertEquals(1, ShadowLog.getLogsForTag("T").size());
        assertEquals("kept", ShadowLog.getLogsForTag("T").get(0).msg);
    }

    @Test
    public void mediaPreloaderGroupsImagesByFolder() {
        // With no provider registered, preloading must leave the registry empty.
        MediaPreloader.preload();
        assertTrue(ItemRegistry.items.isEmpty());
        Robolectric.setupContentProvider(Images.class, "media");
        // A fresh list, so the second preload starts from no items.
        ItemRegistry.items = new ArrayList<>();
        MediaPreloader.preload();
        // Three rows become two items. Each folder is a file path without its file name, listed in
        // first-seen order with the number of images in it.
        assertEquals(2, ItemRegistry.items.size());
        MediaItem dcim = ItemRegistry.items.get(0);
        assertEquals("/sd/DCIM", dcim.path);
        assertEquals("DCIM", dcim.name);
        assertEquals(2, dcim.count);
        assertEquals(1, ItemRegistry.items.get(1).count);
    }

    @Test
    public void cacheCleanerEmptiesTempButLeavesOnlineDb() throws Exception {
        // The file sits one level below temp. The listing length then checks that temp itself is
        // kept but left empty.
        File sub = new File(PathConstants.rootDir, "temp/sub");
        sub.mkdirs();
        new File(sub, "x.jpg").createNewFile();
        CacheCleaner.cleaner.clean();
        assertEquals(0, sub.getParentFile().list().length);
        // online.db is expected to exist in the cache directory and to survive the clean.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "online.db").exists());
    }
}
