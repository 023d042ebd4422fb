/*
 * Carries one buffered ping's timestamp, query id, URL and event state, and defines the table
 * whose columns hold them.
 */
package app.offline.ping;

/**
 * One ping to buffer while offline. eventState is one-based; the row stores it zero-based.
 */
public class OfflinePing {
    /**
     * The table OfflinePingScheduler writes to; the database's owner creates it.
     */
    public static final String CREATE_TABLE = "CREATE TABLE offline_buffered_pings ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, gws_query_id TEXT, url TEXT, "
            + "event_state INTEGER)";

    /**
     * The four fields map one to one onto the columns after id, which SQLite assigns itself
     * through AUTOINCREMENT.
     */
    public long timestamp;
    public String gwsQueryId;
    public String url;
    public int eventState;

    public OfflinePing(long timestamp, String gwsQueryId, String url, int eventState) {
        this.timestamp = timestamp;
        this.gwsQueryId = gwsQueryId;
        this.url = url;
        this.eventState = eventState;
    }
}
