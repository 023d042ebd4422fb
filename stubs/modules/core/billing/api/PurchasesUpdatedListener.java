// Stand-in for the Play billing library.
package modules.core.billing.api;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingStatus status, List<Purchase> purchases);
}
