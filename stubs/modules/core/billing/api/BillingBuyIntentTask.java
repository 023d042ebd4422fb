// Stand-in for the Play billing library.
package modules.core.billing.api;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

/** Asks the bound service for a buy intent with extra params; the caller reads the Bundle. */
public class BillingBuyIntentTask implements java.util.concurrent.Callable<Bundle> {
    private final BillingBaseImp client;
    private final int apiVersion;
    private final SkuDetails skuDetails;
    private final String skuType;
    private final Bundle extraParams;

    public BillingBuyIntentTask(BillingBaseImp client, int apiVersion, SkuDetails skuDetails, String skuType, PurchaseFlowParams flowParams, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.skuDetails = skuDetails;
        this.skuType = skuType;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntentExtraParams(apiVersion, client.context.getPackageName(), skuDetails.getSku(), skuType, extraParams);
    }
}
