/*
 * Logs billing lifecycle events through the app's Logger, so nothing is printed while Logger is
 * disabled or its level is above Log.INFO.
 */
package modules.app.video.slideshow;

import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;

import modules.app.video.slideshow.util.log.Logger;
import modules.core.billing.api.BillingSetupStateListener;
import modules.core.billing.api.BillingStatus;

/**
 * Logs how the billing setup ended and when the billing service goes away.
 */
public class BillingSetupListener implements BillingSetupStateListener {
    private final IVideoMakerApplication application;

    public BillingSetupListener(IVideoMakerApplication application) {
        this.application = application;
    }

    @Override
    public void onSetupFinished(BillingStatus status) {
        // The response code and the debug message go on one line, separated by a space.
        Logger.info("Billing setup finished: " + status.responseCode + " " + status.debugMessage);
    }

    @Override
    public void onServiceDisconnected() {
        Logger.info("Billing service disconnected");
    }
}
