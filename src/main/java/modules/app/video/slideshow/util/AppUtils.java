/*
 * Holds static values that the rest of the app reads without a context; each one keeps its Java
 * default until start code assigns it.
 */
package modules.app.video.slideshow.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;

/**
 * Process-wide values set up at start: storage base path, sizes, screen density and JSON mapper.
 */
public class AppUtils {
    public static Gson jsonMapper;
    public static String basePath;
    public static float unitSize;
    public static Application application;
    public static Context context;
    public static int defaultSize;
    public static float cornerRadius;
    public static boolean initialized;
    public static float density;

    /**
     * Converts dp to pixels with the system density, so it works before init.
     */
    public static int toPixels(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Reads the screen density and points PathConstants at the current base path.
     */
    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // basePath must be assigned before this call; otherwise rootDir keeps the path starting
        // with "null" that it got when PathConstants first loaded.
        PathConstants.refresh();
    }
}
