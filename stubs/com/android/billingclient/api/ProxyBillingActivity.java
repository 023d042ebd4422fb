// Stand-in for the Play billing library.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import modules.ext.services.internal.store.billing.BillingHelper;

/** Starts the Play Store's buy intent and broadcasts its answer as a purchases update. */
public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launches on every create, even one restored from saved state. The Play billing library's
        // activity launches only when savedInstanceState is null.
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), 100, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            BillingHelper.warn("ProxyBillingActivity", "Could not start the purchase flow: " + e);
            report(null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        report(data);
        finish();
    }

    /** The answer's extras (RESPONSE_CODE, INAPP_PURCHASE_DATA_LIST) go to the purchases receiver. */
    private void report(Intent data) {
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName());
        if (data != null && data.getExtras() != null) {
            update.putExtras(data.getExtras());
        }
        sendBroadcast(update);
    }
}
