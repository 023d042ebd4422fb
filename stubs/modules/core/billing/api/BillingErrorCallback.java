// Stand-in for the Play billing library.
package modules.core.billing.api;

/** Runs when an acknowledgement did not finish in time. */
public class BillingErrorCallback implements Runnable {
    private final AcknowledgeListener listener;

    public BillingErrorCallback(AcknowledgeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledged(BillingStatuses.SERVICE_TIMEOUT);
    }
}
