/*
 * level starts at 0, so every Android priority passes until setLevel raises it; for example,
 * setLevel(Log.WARN) drops info messages, since Log.INFO is 4 and Log.WARN is 5.
 */
package modules.app.video.slideshow.util.log;

import android.util.Log;

/**
 * The app's log: writes through android.util.Log while enabled and at or above the set level.
 */
public class Logger {
    public static final String TAG = "IVideoMaker";
    public static boolean enabled = true;
    private static int level;

    public static void setLevel(int minLevel) {
        level = minLevel;
    }

    public static void info(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void log(int priority, String tag, String msg) {
        if (enabled && priority >= level) {
            Log.println(priority, tag, msg);
        }
    }
}
