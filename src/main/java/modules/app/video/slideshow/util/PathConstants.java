/*
 * The static block runs refresh when the class loads, while basePath may still be null, which
 * gives paths starting with "null" until refresh is called again.
 */
package modules.app.video.slideshow.util;

/**
 * The app's folders under AppUtils.basePath; refresh() recomputes them once the base path is set.
 */
public class PathConstants {
    public static String rootDir;
    /**
     * A leftover file that start deletes.
     */
    public static String cleanupPath;

    static {
        refresh();
    }

    public static void refresh() {
        rootDir = AppUtils.basePath + "/IVideoMaker/.photoplay";
        cleanupPath = rootDir + "/cleanup.tmp";
    }
}
