/*
 * Bundles the one Context that OfflinePingScheduler is built with next to the ping.
 */
package app.offline.ping;

import android.content.Context;

/**
 * What OfflinePingScheduler needs besides the ping: the context the offline task service is
 * looked up with.
 */
public class PingDependencies {
    public Context context;

    public PingDependencies(Context context) {
        this.context = context;
    }
}
