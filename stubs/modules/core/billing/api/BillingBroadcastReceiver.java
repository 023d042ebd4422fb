// Stand-in for the Play billing library.
package modules.core.billing.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import modules.ext.services.internal.store.billing.BillingHelper;

import org.json.JSONException;

/** Receives com.android.vending.billing.PURCHASES_UPDATED and hands its purchases to the listener. */
public class BillingBroadcastReceiver extends BroadcastReceiver {
    public final BillingBroadcastManager manager;
    public boolean registered;

    public BillingBroadcastReceiver(BillingBroadcastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        BillingStatus status = new BillingStatus(BillingHelper.getResponseCode(extras, "BillingBroadcastManager"),
                BillingHelper.getDebugMessage(extras, "BillingBroadcastManager"));
        List<Purchase> purchases = null;
        // Only this list is read: unlike the Play billing library, no signatures are paired with
        // purchases and no single INAPP_PURCHASE_DATA fallback exists.
        ArrayList<String> data = extras == null ? null : extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (data != null) {
            purchases = new ArrayList<>();
            for (String json : data) {
                try {
                    purchases.add(new Purchase(json));
                } catch (JSONException e) {
                    BillingHelper.warn("BillingBroadcastManager", "Skipping a purchase that is not JSON: " + e);
                }
            }
        }
        manager.listener.onPurchasesUpdated(status, purchases);
    }
}
