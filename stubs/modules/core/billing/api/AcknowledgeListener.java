// Stand-in for the Play billing library.
package modules.core.billing.api;

public interface AcknowledgeListener {
    void onAcknowledged(BillingStatus status);
}
