/*
 * Stores one offline ping as a row in the offline_buffered_pings table of the database given to
 * apply, then asks the offline task service, when one exists, to schedule the offline ping sender.
 * The row is inserted first, whether or not scheduling later succeeds.
 */
package app.offline.ping;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;

import java.util.Objects;

import lib.app.base.logging.Logger;
import lib.sdk.services.core.ads.runtime.util.AdUtilities;
import lib.sdk.services.core.ads.runtime.util.OfflineTaskService;
import lib.sdk.services.core.dynamic.ObjectWrapper;

public final class OfflinePingScheduler implements DatabaseOperation {

    public final PingDependencies dependencies;
    public final OfflinePing ping;

    public OfflinePingScheduler(PingDependencies dependencies, OfflinePing ping) {
        this.dependencies = dependencies;
        this.ping = ping;
    }

    @Override
    public final Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // A null dependencies throws NullPointerException here, before any row is written.
        Objects.requireNonNull(dependencies);
        ContentValues cv = new ContentValues();
        // Column values come straight from the ping; an eventState of 1, for example, is stored as
        // 0.
        cv.put("timestamp", ping.timestamp);
        cv.put("gws_query_id", ping.gwsQueryId);
        cv.put("url", ping.url);
        // The event state is stored zero-based.
        cv.put("event_state", ping.eventState - 1);
        database.insert("offline_buffered_pings", null, cv);

        OfflineTaskService service = AdUtilities.getOfflineTaskService(dependencies.context);
        // With no service, nothing is scheduled and the row just stays buffered.
        if (service != null) {
            try {
                service.scheduleOfflinePingSender(new ObjectWrapper<>(dependencies.context));
            } catch (RemoteException e) {
                // The exception is logged, not rethrown, so the inserted row stays and apply still
                // returns normally.
                Logger.logException("Failed to schedule offline ping sender.", e);
            }
        }
        return null;
    }
}
