// Stand-in for the Play billing library.
package modules.core.billing.api;

import android.content.Context;

/** Holds the purchases listener and the receiver that feeds it. */
public class BillingBroadcastManager {
    public final Context context;
    public PurchasesUpdatedListener listener;
    public final BillingBroadcastReceiver receiver;

    public BillingBroadcastManager(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
        this.receiver = new BillingBroadcastReceiver(this);
    }
}
