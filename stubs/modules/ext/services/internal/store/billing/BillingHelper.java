// Stand-in for the Play billing library.
package modules.ext.services.internal.store.billing;

import android.os.Bundle;
import android.util.Log;

/** Logging and reading of the service's answer bundles. */
public final class BillingHelper {
    private BillingHelper() {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    /** RESPONSE_CODE of an answer (0 when it has none); a missing answer is an error (6). */
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            warn(tag, "No answer from the billing service.");
            return 6;
        }
        // A non-int RESPONSE_CODE reads as 0 here; the Play billing library returns 6 instead.
        return bundle.getInt("RESPONSE_CODE");
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
