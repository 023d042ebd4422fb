// Stand-in for the mobile ads SDK: its exception logger, writing to android.util.Log.
package lib.app.base.logging;

import android.util.Log;

public class Logger {
    public static final String TAG = "Ads";

    public static void logException(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
