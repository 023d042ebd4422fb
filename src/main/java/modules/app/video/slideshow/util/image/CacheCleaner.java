/*
 * A static Cleaner whose clean method removes everything inside rootDir/temp but keeps the temp
 * folder itself.
 */
package modules.app.video.slideshow.util.image;

import java.io.File;

import modules.app.video.slideshow.util.PathConstants;

/**
 * Cleans the app's own temporary folder at start.
 */
public class CacheCleaner {
    public static Cleaner cleaner = new Cleaner();

    public static class Cleaner {
        /**
         * Empties PathConstants.rootDir/temp; the cache dir, which holds online.db, is not touched.
         */
        public void clean() {
            deleteContents(new File(PathConstants.rootDir, "temp"));
        }

        private static void deleteContents(File dir) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                // Children are deleted first because File.delete fails on a directory that is not
                // empty.
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                // Failed deletes are ignored, so a file that cannot be removed stays and the rest
                // are still deleted.
                file.delete();
            }
        }
    }
}
