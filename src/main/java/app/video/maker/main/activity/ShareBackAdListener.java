/*
 * Holds the share screen it was made for and finishes it from onAdClosed, so leaving the screen
 * waits until the back ad has closed.
 */
package app.video.maker.main.activity;

import com.lanviza.videophotomaker.slideshow.activity.ShareActivity;

import app.ads.common.manager.InterstitialAdManager;

/**
 * Listener of the ad shown on back: once it closes, the share screen finishes.
 */
public class ShareBackAdListener implements InterstitialAdManager.AdListener {
    public final ShareActivity shareActivity;

    public ShareBackAdListener(ShareActivity shareActivity) {
        this.shareActivity = shareActivity;
    }

    @Override
    public void onAdClosed() {
        shareActivity.finish();
    }
}
