/*
 * Turns each billing update into calls on the application, which decides what a purchase or a
 * cancel does.
 */
package modules.app.video.slideshow;

import com.android.billingclient.api.Purchase;
import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;

import java.util.List;

import modules.core.billing.api.BillingStatus;
import modules.core.billing.api.PurchasesUpdatedListener;

/**
 * Routes each purchases update: an OK with purchases hands every purchase to handlePurchase, any
 * other answer takes the canceled path.
 */
public class PurchasesUpdatedHandler implements PurchasesUpdatedListener {
    private final IVideoMakerApplication application;

    public PurchasesUpdatedHandler(IVideoMakerApplication application) {
        this.application = application;
    }

    @Override
    public void onPurchasesUpdated(BillingStatus status, List<Purchase> purchases) {
        // Code 0 is the billing OK response. An OK with a null list still takes the canceled path,
        // and an OK with an empty list calls neither handler.
        if (status.responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                application.handlePurchase(purchase);
            }
        } else {
            application.onPurchaseCanceled();
        }
    }
}
