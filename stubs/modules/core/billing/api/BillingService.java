// Stand-in for the Play Store billing service the billing library binds to; none is installed by default.
package modules.core.billing.api;

import android.os.Binder;
import android.os.Bundle;

/** The calls the client makes on the bound Play Store service. Results carry RESPONSE_CODE. */
public interface BillingService {
    int isBillingSupported(int apiVersion, String packageName, String type);

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type);

    Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, Bundle extraParams);

    Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams);

    /** The binder a bound service hands to onServiceConnected. */
    class Holder extends Binder {
        public final BillingService service;

        public Holder(BillingService service) {
            this.service = service;
        }
    }
}
