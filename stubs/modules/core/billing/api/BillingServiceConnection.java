// Stand-in for the Play billing library.
package modules.core.billing.api;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Reads the features of the bound service into the client and reports the setup result. */
public class BillingServiceConnection implements ServiceConnection {
    private final BillingBaseImp client;
    private final BillingSetupStateListener listener;

    public BillingServiceConnection(BillingBaseImp client, BillingSetupStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Unlike the Play Billing client, which runs these feature checks as a background task
        // with a timeout, this stub runs them at once on the thread that delivers the connection.
        BillingService service = binder instanceof BillingService.Holder ? ((BillingService.Holder) binder).service : null;
        BillingStatus status = BillingStatuses.BILLING_UNAVAILABLE;
        client.connectionState = 0;
        if (service != null) {
            try {
                String pkg = client.context.getPackageName();
                int code = service.isBillingSupported(3, pkg, "inapp");
                if (code == 0) {
                    // The API version each feature needs, as this stand-in asks for it.
                    client.subscriptionsSupported = service.isBillingSupported(3, pkg, "subs") == 0;
                    client.extraParamsSupported = service.isBillingSupported(6, pkg, "inapp") == 0;
                    client.billingApi9Supported = service.isBillingSupported(9, pkg, "inapp") == 0;
                    client.multiItemSupported = service.isBillingSupported(12, pkg, "inapp") == 0;
                    client.offerTokensSupported = service.isBillingSupported(14, pkg, "inapp") == 0;
                    client.billingApi15Supported = service.isBillingSupported(15, pkg, "inapp") == 0;
                    client.service = service;
                    client.connectionState = 2;
                }
                status = code == 0 ? BillingStatuses.OK : new BillingStatus(code, "Billing is not supported by the service.");
            } catch (RuntimeException e) {
                status = BillingStatuses.SERVICE_DISCONNECTED;
            }
        }
        listener.onSetupFinished(status);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.service = null;
        client.connectionState = 0;
        listener.onServiceDisconnected();
    }
}
