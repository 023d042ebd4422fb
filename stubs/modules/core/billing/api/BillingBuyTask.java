// Stand-in for the Play billing library.
package modules.core.billing.api;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

/** Asks the bound service for a plain buy intent; the caller reads the Bundle. */
public class BillingBuyTask implements java.util.concurrent.Callable<Bundle> {
    private final BillingBaseImp client;
    private final SkuDetails skuDetails;
    private final String skuType;

    public BillingBuyTask(BillingBaseImp client, SkuDetails skuDetails, String skuType) {
        this.client = client;
        this.skuDetails = skuDetails;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntent(3, client.context.getPackageName(), skuDetails.getSku(), skuType);
    }
}
