/*
 * Hands the billing answer for the pro product to the ProActivity the application currently holds,
 * switching to that activity's UI thread before touching any view.
 */
package app.video.maker.main;

import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;
import com.lanviza.videophotomaker.slideshow.activity.ProActivity;

import java.util.List;

import modules.core.billing.api.BillingStatus;
import modules.core.billing.api.SkuDetailsResponseListener;

/**
 * Answer of the pro SKU details query: on the main thread, the open ProActivity keeps the first
 * SkuDetails and shows its price; the loading view goes either way.
 */
public class SkuDetailsCallback implements SkuDetailsResponseListener {
    public final IVideoMakerApplication application;

    public SkuDetailsCallback(IVideoMakerApplication application) {
        this.application = application;
    }

    @Override
    public void onSkuDetailsResponse(BillingStatus status, final List<SkuDetails> skuDetailsList) {
        // With no pro screen held the answer is dropped; otherwise a null or empty list still
        // hides the loading view, leaving the price hidden and skuDetails unchanged.
        final ProActivity proActivity = (ProActivity) application.proActivityHandle;
        if (proActivity == null) {
            return;
        }
        proActivity.runOnUiThread(() -> {
            // Only the first entry is kept, and it is what YearPlanClickListener buys.
            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                proActivity.skuDetails = skuDetailsList.get(0);
                proActivity.priceTextView2.setText(proActivity.skuDetails.getPrice());
                proActivity.priceTextView2.setVisibility(View.VISIBLE);
            }
            proActivity.loadingView.setVisibility(View.GONE);
        });
    }
}
