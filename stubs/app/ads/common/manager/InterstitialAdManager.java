// Stand-in for the interstitial ads SDK: no ad network, so an ad is loaded only when a test's own call sets adLoaded.
package app.ads.common.manager;

import android.app.Activity;
import android.content.Context;

public class InterstitialAdManager {
    private static InterstitialAdManager instance;

    public AdListener listener;
    public boolean adLoaded;

    public static synchronized InterstitialAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * Shows nothing real: the loaded ad is used up and the listener hears that it closed.
     */
    public void showAd(Activity activity) {
        if (!adLoaded) {
            return;
        }
        adLoaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public interface AdListener {
        void onAdClosed();
    }
}
