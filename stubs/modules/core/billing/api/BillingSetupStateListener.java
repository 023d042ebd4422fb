// Stand-in for the Play billing library.
package modules.core.billing.api;

public interface BillingSetupStateListener {
    void onSetupFinished(BillingStatus status);

    void onServiceDisconnected();
}
