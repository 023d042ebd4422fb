// Stand-in for the Play billing library.
package modules.core.billing.api;

/** Runs when a SKU details query did not finish in time. */
public class BillingSkuDetailsTimeoutCallback implements Runnable {
    private final SkuDetailsResponseListener listener;

    public BillingSkuDetailsTimeoutCallback(SkuDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onSkuDetailsResponse(BillingStatuses.SERVICE_TIMEOUT, null);
    }
}
