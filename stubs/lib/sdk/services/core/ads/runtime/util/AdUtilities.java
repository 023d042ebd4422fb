// Stand-in for the mobile ads SDK: looks up the offline task service; none is registered by default.
package lib.sdk.services.core.ads.runtime.util;

import android.content.Context;

public class AdUtilities {
    /**
     * The service the ads runtime would bind; whoever hosts the runtime registers it here.
     */
    public static OfflineTaskService offlineTaskService;

    public static OfflineTaskService getOfflineTaskService(Context context) {
        return offlineTaskService;
    }
}
