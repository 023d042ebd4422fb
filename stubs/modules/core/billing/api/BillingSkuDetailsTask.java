// Stand-in for the Play billing library.
package modules.core.billing.api;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import modules.ext.services.internal.store.billing.BillingHelper;

import org.json.JSONException;

/** Asks the bound service for the details of some SKUs and reports them on the result handler. */
public class BillingSkuDetailsTask implements java.util.concurrent.Callable<Void> {
    private final BillingBaseImp client;
    private final String skuType;
    private final List<BillingSkuParam> skus;
    private final SkuDetailsResponseListener listener;

    public BillingSkuDetailsTask(BillingBaseImp client, String skuType, List<BillingSkuParam> skus, SkuDetailsResponseListener listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() {
        BillingStatus status;
        List<SkuDetails> details = null;
        try {
            ArrayList<String> ids = new ArrayList<>();
            for (BillingSkuParam param : skus) {
                ids.add(param.sku);
            }
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", ids);
            // All ids go in one request here, whereas the Play billing library splits queries into
            // batches of at most 20 SKUs.
            Bundle result = client.service.getSkuDetails(3, client.context.getPackageName(), skuType, query);
            status = new BillingStatus(BillingHelper.getResponseCode(result, "BillingClient"), BillingHelper.getDebugMessage(result, "BillingClient"));
            ArrayList<String> list = status.responseCode == 0 ? result.getStringArrayList("DETAILS_LIST") : null;
            if (list != null) {
                details = new ArrayList<>();
                for (String json : list) {
                    details.add(new SkuDetails(json));
                }
            }
        } catch (JSONException e) {
            status = new BillingStatus(6, "The SKU details are not JSON.");
            details = null;
        } catch (RuntimeException e) {
            BillingHelper.warn("BillingClient", "Error querying SKU details: " + e);
            status = BillingStatuses.SERVICE_DISCONNECTED;
        }
        BillingStatus answer = status;
        List<SkuDetails> answerList = details;
        client.resultHandler().post(() -> listener.onSkuDetailsResponse(answer, answerList));
        return null;
    }
}
