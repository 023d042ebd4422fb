/*
 * Drives ProActivity through Robolectric. The tests cover the screen's content and year plan
 * state, price loading with and without sku details, the purchase click that saves the app config,
 * closing, and the promo video's lifecycle. Each test builds a fresh activity with setup, which
 * runs create, start and resume. The tests read IVideoMakerApplication statics and in places
 * change them.
 */
package com.lanviza.videophotomaker.slideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.video.maker.main.SkuDetailsCallback;

import com.android.billingclient.api.SkuDetails;
import com.lanviza.videophotomaker.R;
import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;
import com.lanviza.videophotomaker.slideshow.baselibs.view.TextureVideoView;

import java.util.Collections;

import modules.core.billing.api.BillingBaseImp;
import modules.core.billing.api.BillingStatuses;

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
public class ProActivityTest {
    private DataSource video;

    @Before
    public void registerVideo() {
        // The host's part: Robolectric's player knows the promo video's length.
        video = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(
                "android.resource://com.lanviza.videophotomaker/" + R.raw.ivideomakerpro));
        // Robolectric's player can prepare only a data source that has registered media info; 1000
        // ms is the length and 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static ActivityController<ProActivity> pro() {
        return Robolectric.buildActivity(ProActivity.class).setup();
    }

    @Test
    public void showsLogoFeaturesAndYearPlanOpenOnlyWhileNotPurchased() {
        ProActivity activity = pro().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.iv1)).getDrawable());
        assertEquals(activity.getString(R.string.no_ads_watermark), activity.feature1TextView.getText().toString());
        assertEquals(activity.getString(R.string.pro_exclusive_transitions_and_effects), activity.feature2TextView.getText().toString());
        assertEquals(activity.getString(R.string.all_the_advanced_features), activity.feature3TextView.getText().toString());
        assertTrue(activity.yearLayout.isEnabled());

        // After the flag is set, a newly built second activity must come up with the year plan
        // disabled.
        IVideoMakerApplication.appConfig.purchased = true;
        assertFalse(pro().get().yearLayout.isEnabled());
    }

    @Test
    public void skuQueryWithoutPlayStoreHidesLoading() {
        ProActivity activity = pro().get();
        // Under Robolectric the billing client never becomes ready, so the sku query gets no
        // answer. The activity hides the loading view, leaves the price hidden and keeps
        // skuDetails null.
        assertFalse(((BillingBaseImp) IVideoMakerApplication.instance.billingClient).isReady());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.GONE, activity.priceTextView2.getVisibility());
        assertNull(activity.skuDetails);
    }

    @Test
    public void skuDetailsShowPriceAndYearPlanBuysThem() throws Exception {
        ProActivity activity = pro().get();
        SharedPreferences prefs = activity.getSharedPreferences("save_config", 0);
        activity.yearLayout.performClick();
        // A click before any sku details arrive must not save app_config.
        assertFalse("nothing to buy yet", prefs.contains("app_config"));

        // Built from JSON that holds only a product id, a type and a price.
        SkuDetails details = new SkuDetails("{\"productId\":\"pro_weeks\",\"type\":\"subs\",\"price\":\"$7.99\"}");
        // The callback reaches the open activity through the application instance and must store
        // this same details object there.
        new SkuDetailsCallback(IVideoMakerApplication.instance)
                .onSkuDetailsResponse(BillingStatuses.OK, Collections.singletonList(details));
        assertSame(details, activity.skuDetails);
        assertEquals("$7.99", activity.priceTextView2.getText().toString());
        assertEquals(View.VISIBLE, activity.priceTextView2.getVisibility());

        // No Play Store: the purchase is answered unpaid and the canceled path saves the config.
        activity.yearLayout.performClick();
        // The saved JSON must record purchased as false.
        assertTrue(prefs.getString("app_config", "").contains("\"purchased\":false"));
    }

    @Test
    public void closeButtonFinishes() {
        ProActivity activity = pro().get();
        activity.binding.closeButton.performClick();
        // closeButton is reached through the view binding; clicking it must start finishing the
        // activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoLoopsPausesOnStopRestartsOnResumeAndIsReleasedOnDestroy() {
        ActivityController<ProActivity> controller = pro();
        TextureVideoView videoView = controller.get().videoView;
        ShadowMediaPlayer player = shadowOf(videoView.mediaPlayer);
        assertEquals(video, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(videoView.mediaPlayer.isLooping());
        // The expected left volume is 1 - log(50)/log(100), which is about 1 - 0.849 = 0.151.
        assertEquals(1 - Math.log(50) / Math.log(100), player.getLeftVolume(), 1e-6);

        controller.pause().stop();
        // Pause followed by stop must pause the player rather than release it.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        controller.restart().resume();
        // Restart followed by resume must start the same player again.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        controller.pause().stop().destroy();
        // Destroy must release the player so it reaches END, and must clear the application's
        // proActivityHandle.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertNull(IVideoMakerApplication.instance.proActivityHandle);
    }

    @Test
    public void endedVideoIsNotPausedOnStop() {
        ActivityController<ProActivity> controller = pro();
        TextureVideoView videoView = controller.get().videoView;
        // Fires the completion callback as if the video had played to its end.
        shadowOf(videoView.mediaPlayer).invokeCompletionListener();
        controller.pause().stop();
        // After completion, pause and stop must leave the view's state at 5.
        assertEquals(5, videoView.state);
    }
}
