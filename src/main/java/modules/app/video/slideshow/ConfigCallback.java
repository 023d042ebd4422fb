/*
 * Caches the fetched config text under KEY_REMOTE_CONFIG, replacing any earlier value.
 */
package modules.app.video.slideshow;

import android.util.Log;

import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;

import modules.app.video.slideshow.util.KeyValueStore;

/**
 * Receives the remote config that RestHelper.getConfig fetched and keeps its text in the
 * KeyValueStore. It never changes appConfig.purchased; a failed fetch is logged and the app runs on.
 */
public class ConfigCallback {
    public static final String KEY_REMOTE_CONFIG = "remote_config";
    public final IVideoMakerApplication application;

    public ConfigCallback(IVideoMakerApplication application) {
        this.application = application;
    }

    public void onResponse(String config) {
        // KeyValueStore writes with apply, so the new value can be read at once while the disk
        // write finishes in the background.
        KeyValueStore.getInstance().put(KEY_REMOTE_CONFIG, config);
    }

    public void onFailure(Throwable t) {
        // Goes straight to android.util.Log, so Logger's enabled flag and level do not silence it.
        Log.w("ConfigCallback", "Remote config not fetched: " + t);
    }
}
