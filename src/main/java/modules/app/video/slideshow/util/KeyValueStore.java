/*
 * A single instance, created on first use, that looks up the prefs file on every call, so
 * IVideoMakerApplication.appContext must be set before the first put or get.
 */
package modules.app.video.slideshow.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;

/**
 * A small key/value store in the app's prefs file key_value_store.
 */
public class KeyValueStore {
    private static KeyValueStore instance;

    public static synchronized KeyValueStore getInstance() {
        if (instance == null) {
            instance = new KeyValueStore();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return IVideoMakerApplication.appContext.getSharedPreferences("key_value_store", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        prefs().edit().putString(key, value).apply();
    }

    public String get(String key) {
        // A key that is absent gives null.
        return prefs().getString(key, null);
    }
}
