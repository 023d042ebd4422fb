// Stand-in for the Play billing library.
package modules.core.billing.api;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingStatus status, List<SkuDetails> skuDetailsList);
}
