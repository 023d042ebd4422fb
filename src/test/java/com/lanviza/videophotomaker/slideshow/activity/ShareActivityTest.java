/*
 * Runs ShareActivity through Robolectric with a save_path extra and an is_start_from_notify extra.
 * The tests check the playing fragment, the notification event, when the shared interstitial is
 * shown, recreation, and back handling. The interstitial manager is a singleton, so noAd clears
 * its loaded flag and listener before each test, and each test sets adLoaded to choose whether an
 * ad is shown.
 */
package com.lanviza.videophotomaker.slideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ads.common.manager.InterstitialAdManager;
import app.video.maker.main.activity.ShareAdListener;
import app.video.maker.main.activity.ShareBackAdListener;
import app.video.maker.main.fragment.VideoPlayFragment;

import com.lanviza.videophotomaker.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * This is the same instance the activity gets, so the test can read and set its fields.
     */
    private final InterstitialAdManager ads = InterstitialAdManager.getInstance(RuntimeEnvironment.getApplication());
    private Map<?, ?> received;

    @Before
    public void noAd() {
        ads.adLoaded = false;
        ads.listener = null;
    }

    @Subscribe
    public void onEvent(Map<?, ?> event) {
        received = event;
    }

    private static ShareActivity share(String path, boolean fromNotify) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("save_path", path).putExtra("is_start_from_notify", fromNotify);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** A saved video this run made; the host registers its media info. */
    private static String savedVideo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved.mp4");
        // One byte is enough, because the shadow player uses the registered media info, not the
        // file's content.
        Files.write(file.toPath(), new byte[] {0});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file.getPath();
    }

    private static VideoPlayFragment fragment(ShareActivity activity) {
        // Returns null when no fragment was added to main_container.
        return (VideoPlayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void playsTheSavedVideoInTheFragment() throws Exception {
        String path = savedVideo();
        ShadowMediaPlayer player = shadowOf(fragment(share(path, false)).videoView.mediaPlayer);
        assertEquals(DataSource.toDataSource(path), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void emptyPathOpensWithoutFragment() {
        ShareActivity activity = share("", false);
        assertNull(fragment(activity));
        assertNotNull(activity.findViewById(R.id.main_container));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void notificationStartPostsItsType() {
        EventBus.getDefault().register(this);
        try {
            share("", true);
        } finally {
            // Unregistering in finally keeps this object off the shared bus even if setup throws.
            EventBus.getDefault().unregister(this);
        }
        assertEquals("is_start_from_notify", received.get("type"));
    }

    @Test
    public void interstitialShowsOnlyWhenLoaded() {
        share("", false);
        assertNull(ads.listener);
        ads.adLoaded = true;
        ShareActivity activity = share("", false);
        assertSame(ShareAdListener.INSTANCE, ads.listener);
        // Showing the ad clears the loaded flag, and the activity keeps running afterwards.
        assertFalse(ads.isAdLoaded());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recreationKeepsOneFragmentAndShowsNoSecondAd() throws Exception {
        ads.adLoaded = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("save_path", savedVideo());
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        // Clears what the first creation did, so any listener seen after recreate comes from the
        // recreated activity.
        ads.listener = null;
        ads.adLoaded = true;
        ShareActivity recreated = controller.recreate().get();
        // Recreation must reuse the restored fragment instead of adding a second one, and must not
        // show another ad.
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().size());
        assertNull(ads.listener);
    }

    @Test
    public void backWithFragmentLeavesThroughIt() throws Exception {
        ShareActivity activity = share(savedVideo(), false);
        // Back must finish the activity even with a fragment attached, and the fragment must still
        // be found afterwards.
        activity.onBackPressed();
        // Plain back would pop the fragment off the back stack and stay.
        assertNotNull(fragment(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutFragmentShowsLoadedAdThenFinishesElseGoesBack() {
        ShareActivity activity = share("", false);
        ads.adLoaded = true;
        activity.onBackPressed();
        // With a loaded ad, back shows it through ShareBackAdListener, and the activity still
        // finishes.
        assertTrue(ads.listener instanceof ShareBackAdListener);
        assertTrue(activity.isFinishing());

        // Only the listener is reset here; a plain back on a second activity must show no ad and
        // still finish.
        ads.listener = null;
        ShareActivity plain = share("", false);
        plain.onBackPressed();
        assertNull(ads.listener);
        assertTrue(plain.isFinishing());
    }
}
