/*
 * A single stateless instance whose close callback does nothing, so closing the ad leaves the
 * share screen open.
 */
package app.video.maker.main.activity;

import app.ads.common.manager.InterstitialAdManager;

/**
 * Listener of the ad the share screen shows on opening: the screen stays when it closes.
 */
public enum ShareAdListener implements InterstitialAdManager.AdListener {
    INSTANCE;

    @Override
    public void onAdClosed() {
    }
}
