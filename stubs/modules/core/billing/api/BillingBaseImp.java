// Stand-in for the Play billing library.
package modules.core.billing.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/** The billing client. connectionState: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
public class BillingBaseImp extends BillingClient {
    public int connectionState;
    public boolean billingApi9Supported;
    public boolean billingApi15Supported;
    public boolean subscriptionsSupported;
    public boolean extraParamsSupported;
    public boolean multiItemSupported;
    public boolean offerTokensSupported;
    public final boolean pendingPurchasesEnabled;
    public final String libraryVersion;
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BillingBroadcastManager broadcastManager;
    public BillingServiceConnection serviceConnection;
    /** The bound Play Store service, set while connected. */
    public BillingService service;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "billing");
        thread.setDaemon(true);
        return thread;
    });

    public BillingBaseImp(String libraryVersion, boolean enablePendingPurchases, Context context, PurchasesUpdatedListener listener) {
        this.libraryVersion = libraryVersion;
        this.pendingPurchasesEnabled = enablePendingPurchases;
        this.context = context;
        this.broadcastManager = new BillingBroadcastManager(context, listener);
    }

    public boolean isReady() {
        return connectionState == 2 && service != null;
    }

    /** Runs the task off the main thread; onTimeout runs on timeoutHandler if it is not done in time. */
    public Future<?> submitTask(Callable<?> task, long timeoutMs, Runnable onTimeout, Handler timeoutHandler) {
        if (!isReady()) {
            return null;
        }
        final Future<?> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException e) {
            return null;
        }
        timeoutHandler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMs);
        return future;
    }

    public Handler resultHandler() {
        return handler;
    }

    public BillingStatus connectionStateResult() {
        return connectionState == 2 ? BillingStatuses.OK : BillingStatuses.SERVICE_DISCONNECTED;
    }

    /** Hands a status without purchases to the purchases listener, on the result handler's thread. */
    public void deliverResult(BillingStatus status) {
        Runnable delivery = () -> broadcastManager.listener.onPurchasesUpdated(status, null);
        if (Looper.myLooper() == resultHandler().getLooper()) {
            delivery.run();
        } else {
            resultHandler().post(delivery);
        }
    }
}
