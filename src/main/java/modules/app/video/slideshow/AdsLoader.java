/*
 * Receives the billing result of one purchase's acknowledgement and tells the application of
 * success only when the response code is 0, the OK code; any other code leaves pro ungranted and
 * reports nothing here.
 */
package modules.app.video.slideshow;

import com.android.billingclient.api.Purchase;
import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;

import modules.core.billing.api.AcknowledgeListener;
import modules.core.billing.api.BillingStatus;

/**
 * Hears how the acknowledgement of one purchase ended: only an OK grants pro.
 */
public class AdsLoader implements AcknowledgeListener {
    private final IVideoMakerApplication application;
    private final Purchase purchase;

    public AdsLoader(IVideoMakerApplication application, Purchase purchase) {
        this.application = application;
        this.purchase = purchase;
    }

    @Override
    public void onAcknowledged(BillingStatus status) {
        if (status.responseCode == 0) {
            application.onPurchaseSucceeded();
        }
    }
}
