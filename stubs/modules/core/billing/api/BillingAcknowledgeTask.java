// Stand-in for the Play billing library.
package modules.core.billing.api;

import android.os.Bundle;

import modules.ext.services.internal.store.billing.BillingHelper;

/** Acknowledges one purchase on the bound service and reports the answer on the result handler. */
public class BillingAcknowledgeTask implements java.util.concurrent.Callable<Void> {
    private final BillingBaseImp client;
    private final AcknowledgeParams params;
    private final AcknowledgeListener listener;

    public BillingAcknowledgeTask(BillingBaseImp client, AcknowledgeParams params, AcknowledgeListener listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        BillingStatus status;
        try {
            Bundle extras = new Bundle();
            extras.putString("playBillingLibraryVersion", client.libraryVersion);
            Bundle result = client.service.acknowledgePurchase(9, client.context.getPackageName(), params.purchaseToken, extras);
            status = new BillingStatus(BillingHelper.getResponseCode(result, "BillingClient"), BillingHelper.getDebugMessage(result, "BillingClient"));
        } catch (RuntimeException e) {
            BillingHelper.warn("BillingClient", "Error acknowledging the purchase: " + e);
            status = BillingStatuses.SERVICE_DISCONNECTED;
        }
        BillingStatus answer = status;
        client.resultHandler().post(() -> listener.onAcknowledged(answer));
        return null;
    }
}
