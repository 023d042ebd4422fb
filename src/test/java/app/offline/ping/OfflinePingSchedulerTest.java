/*
 * Tests OfflinePingScheduler.apply against a fresh in-memory database: apply stores one buffered
 * ping row and then asks AdUtilities.offlineTaskService to schedule the sender. Each test sets
 * that static service itself, because it is shared across tests. Each test reads the table back
 * through rows().
 */
package app.offline.ping;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import lib.app.base.logging.Logger;
import lib.sdk.services.core.ads.runtime.util.AdUtilities;
import lib.sdk.services.core.ads.runtime.util.OfflineTaskService;
import lib.sdk.services.core.dynamic.ObjectWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OfflinePingSchedulerTest {
    private SQLiteDatabase db;
    /**
     * Built for each test instance from the Robolectric application; its context is the object the
     * scheduler wraps.
     */
    private final PingDependencies deps = new PingDependencies(RuntimeEnvironment.getApplication());
    private final OfflinePing ping = new OfflinePing(1234L, "q1", "https://example.invalid/p", 3);

    @After
    public void tearDown() {
        db.close();
    }

    @Before
    public void setUp() {
        // A null path gives an in-memory database, so each test starts with an empty table.
        db = SQLiteDatabase.create(null);
        db.execSQL(OfflinePing.CREATE_TABLE);
    }

    private String rows() {
        StringBuilder sb = new StringBuilder();
        // Each row becomes its four columns joined by commas and ended by ';', so an empty table
        // gives an empty string.
        try (Cursor c = db.rawQuery("SELECT timestamp, gws_query_id, url, event_state FROM offline_buffered_pings", null)) {
            while (c.moveToNext()) {
                sb.append(c.getLong(0)).append(',').append(c.getString(1)).append(',')
                        .append(c.getString(2)).append(',').append(c.getInt(3)).append(';');
            }
        }
        return sb.toString();
    }

    @Test
    public void applyWritesOneRowAndSchedulesTheSender() {
        OfflineTaskService service = new OfflineTaskService();
        AdUtilities.offlineTaskService = service;
        assertNull(new OfflinePingScheduler(deps, ping).apply(db));
        // The stored event state is 2, even though the ping was built with 3.
        assertEquals("1234,q1,https://example.invalid/p,2;", rows());
        assertEquals(1, service.scheduled.size());
        // The scheduled wrapper must wrap exactly the dependencies' context.
        assertSame(deps.context, service.scheduled.get(0).wrapped);
    }

    @Test
    public void withoutServiceTheRowStays() {
        AdUtilities.offlineTaskService = null;
        new OfflinePingScheduler(deps, ping).apply(db);
        // With no service, the row is still written; only the scheduling is skipped.
        assertEquals("1234,q1,https://example.invalid/p,2;", rows());
    }

    @Test
    public void remoteExceptionIsLoggedAndTheRowStays() {
        AdUtilities.offlineTaskService = new OfflineTaskService() {
            @Override
            public void scheduleOfflinePingSender(ObjectWrapper<?> wrapper) throws RemoteException {
                throw new RemoteException("down");
            }
        };
        new OfflinePingScheduler(deps, ping).apply(db);
        // A failed scheduling call does not roll back the row, and the exception is logged under
        // Logger.TAG with the throwable attached.
        assertEquals("1234,q1,https://example.invalid/p,2;", rows());
        assertEquals("down", ShadowLog.getLogsForTag(Logger.TAG).get(0).throwable.getMessage());
    }

    @Test
    public void nullDependenciesThrowBeforeAnyRow() {
        AdUtilities.offlineTaskService = new OfflineTaskService();
        // Null dependencies fail with a NullPointerException before any insert and before any
        // scheduling.
        assertThrows(NullPointerException.class, () -> new OfflinePingScheduler(null, ping).apply(db));
        assertEquals("", rows());
        assertTrue(AdUtilities.offlineTaskService.scheduled.isEmpty());
    }
}
