/*
 * Restarts the application by calling onCreate again and checks what start-up sets up. The tests
 * cover the saved purchase and ads loader, remote config fetched from a local ConfigServer, the
 * online database, the choice of base path, fonts, the crash handler and the splash-to-main flow
 * with app-open ads. Each test first changes preferences, static fields or system properties, then
 * calls onCreate so they are read again.
 */
package modules.app.video.slideshow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;
import com.lanviza.videophotomaker.slideshow.activity.SplashActivity;
import com.lanviza.videophotomaker.slideshow.activity.VideoMakerActivity;
import com.tsoft.adsmod.core.AppOpenManager;

import config.server.ConfigServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import modules.ads.holder.AdmobHolder;
import modules.app.video.slideshow.data.DatabaseHolder;
import modules.app.video.slideshow.util.AppUtils;
import modules.app.video.slideshow.util.KeyValueStore;
import modules.app.video.slideshow.util.PathConstants;
import modules.app.video.slideshow.widget.text.TypefaceTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final IVideoMakerApplication app = (IVideoMakerApplication) RuntimeEnvironment.getApplication();

    /**
     * Writes the saved config with commit, which is synchronous, before onCreate reads it.
     * Clearing AdmobHolder.loader lets the assert show whether this start created a loader.
     */
    private void restartWithSaved(String json) {
        app.getSharedPreferences("save_config", 0).edit().putString("app_config", json).commit();
        AdmobHolder.loader = null;
        app.onCreate();
    }

    @Test
    public void savedPurchaseSetsUpNoAdsAndBadJsonFallsBack() {
        // A saved purchase leaves the loader null, so no ads are set up. Malformed JSON falls back
        // to purchased false, and ads are set up.
        restartWithSaved("{\"purchased\":true}");
        assertTrue(IVideoMakerApplication.appConfig.purchased);
        assertNull(AdmobHolder.loader);
        restartWithSaved("{bad");
        assertFalse(IVideoMakerApplication.appConfig.purchased);
        assertNotNull(AdmobHolder.loader);
    }

    @Test
    public void remoteConfigIsKeptAndServerDownLeavesAppRunning() throws Exception {
        // The file ConfigServer serves by default, read here as the expected body.
        String expected = new String(Files.readAllBytes(Paths.get("stubs/config/server/config.json")));
        // Port 0 lets the server pick a free port, and config.server points the app at it.
        System.setProperty("config.server", "http://127.0.0.1:" + ConfigServer.start(0));
        try {
            app.onCreate();
            // The fetch completes asynchronously, so this polls up to 100 times, 50 ms apart.
            for (int i = 0; i < 100 && !expected.equals(KeyValueStore.getInstance().get("remote_config")); i++) {
                Thread.sleep(50);
            }
            assertEquals(expected, KeyValueStore.getInstance().get("remote_config"));
        } finally {
            // Stopped before the second start, so that start finds the server down.
            ConfigServer.stop();
        }
        ShadowLog.clear();
        // With the server down, start-up must still complete and set instance. It must also log
        // under ConfigCallback and keep the value saved from the first fetch.
        app.onCreate();
        assertSame(app, IVideoMakerApplication.instance);
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("ConfigCallback").isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Cleared before the asserts, so a failing assert does not leave the property set for
        // later tests.
        System.clearProperty("config.server");
        assertFalse(ShadowLog.getLogsForTag("ConfigCallback").isEmpty());
        assertEquals(expected, KeyValueStore.getInstance().get("remote_config"));
    }

    @Test
    public void onlineDbHasMemoryTable() {
        // Looks in sqlite_master for a table named memory in the database that DatabaseHolder
        // holds.
        try (Cursor c = DatabaseHolder.getInstance().database.rawQuery(
                "select name from sqlite_master where type='table' and name=?", new String[]{"memory"})) {
            assertTrue(c.moveToFirst());
        }
        assertTrue(new File(app.getCacheDir(), "online.db").exists());
    }

    @Test
    public void basePathIsInternalUntilStorageIsMounted() {
        // Clearing internalDir makes onCreate resolve it again. With storage not mounted, the
        // internal files dir becomes basePath.
        IVideoMakerApplication.internalDir = null;
        app.onCreate();
        assertEquals(app.getFilesDir().getAbsolutePath(), AppUtils.basePath);
        // Once external storage is mounted and externalDir is cleared, the external files dir
        // becomes basePath.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IVideoMakerApplication.externalDir = null;
        app.onCreate();
        assertEquals(app.getExternalFilesDir(null).getAbsolutePath(), AppUtils.basePath);
    }

    @Test
    public void everyFontFileReachesTypefaceTextView() {
        // Counts the real font assets from the working directory. Each file must produce one entry
        // in tfList, and none of the entries may be null.
        int files = new File("src/main/assets/fonts").list().length;
        assertEquals(files, TypefaceTextView.tfList.size());
        assertFalse(TypefaceTextView.tfList.contains(null));
    }

    @Test
    public void uncaughtExceptionIsLoggedThenHandedOn() throws Exception {
        Throwable[] handedOn = new Throwable[1];
        // Installed before onCreate as the handler already in place. The app is expected to log
        // the crash first and then hand the exception on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            app.onCreate();
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("boom-crash");
            });
            thread.start();
            thread.join();
        } finally {
            // Reset so later tests do not inherit the capturing handler.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        // The crash log sits under rootDir/log, and rootDir must lie inside basePath.
        String log = new String(Files.readAllBytes(Paths.get(PathConstants.rootDir, "log/crash.log")));
        assertTrue(log.contains("boom-crash"));
        assertTrue(PathConstants.rootDir.startsWith(AppUtils.basePath));
        assertTrue(handedOn[0] instanceof IllegalStateException);
    }

    @Test
    public void splashOpensVideoMakerAndAppOpenAdsSkipOnlySplash() {
        // setup runs create, start and resume, so AppOpenManager has already asked about the
        // splash and was refused.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Boolean.FALSE, AppOpenManager.lastAnswer);
        // Advancing the looper by DELAY_MS lets the splash start VideoMakerActivity and finish
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DELAY_MS));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(VideoMakerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Starting the main screen with that same intent must be answered true by canShowAdOn.
        Robolectric.buildActivity(VideoMakerActivity.class, next).setup();
        assertEquals(Boolean.TRUE, AppOpenManager.lastAnswer);
    }
}
