/*
 * A single instance, created on first use under a lock, whose database field stays null until
 * start code assigns it.
 */
package modules.app.video.slideshow.data;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the app's online.db, opened at start.
 */
public class DatabaseHolder {
    private static DatabaseHolder instance;
    public SQLiteDatabase database;

    public static synchronized DatabaseHolder getInstance() {
        if (instance == null) {
            instance = new DatabaseHolder();
        }
        return instance;
    }
}
