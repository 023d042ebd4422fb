/*
 * Drives the app's billing client end to end under Robolectric. Purchase updates are sent as
 * PURCHASES_UPDATED broadcasts, the Play Store service is imitated by Store, and results are read
 * from appConfig.purchased, the saved app_config preference and what the purchases listener
 * receives. Tests without @Config run with no billing service to bind, so the client is not ready.
 * Tests with BoundApp register Store before the application's onCreate binds it, and the client is
 * ready once the main looper idles. Store records the API version, extras and token it was last
 * given, and tests inspect these through the static store field.
 */
package modules.app.video.slideshow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.lanviza.videophotomaker.slideshow.IVideoMakerApplication;
import com.lanviza.videophotomaker.slideshow.activity.ProActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import modules.core.billing.api.BillingBaseImp;
import modules.core.billing.api.BillingService;
import modules.core.billing.api.BillingStatus;
import modules.core.billing.api.BillingStatuses;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Set only by BoundApp.onCreate, which is how tests reach the Store instance that the bound
     * service wraps.
     */
    static Store store;

    /** A Play Store billing service written for the test, answering as the test sets it. */
    static class Store implements BillingService {
        /**
         * Handed back as BUY_INTENT from every buy request; a test compares it with what
         * ProxyBillingActivity is started with.
         */
        final PendingIntent buyIntent;
        /**
         * buyCode is returned as RESPONSE_CODE from every buy request and stays 0 unless a test
         * sets it. buyApi holds the API version of the last buy request.
         */
        int buyCode, buyApi;
        /**
         * Token of the last acknowledgePurchase call; null until an acknowledgement reaches the
         * store.
         */
        String ackToken;
        /**
         * Extras of the last buy request. The plain getBuyIntent path stores null here, which is
         * how a test tells the two paths apart.
         */
        Bundle extras;

        Store(IVideoMakerApplication app) {
            buyIntent = PendingIntent.getActivity(app, 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE);
        }

        public int isBillingSupported(int api, String pkg, String type) {
            // Answers 0 for every version and type. Tests that need a feature missing switch the
            // client's own flags instead.
            return 0;
        }

        public Bundle getSkuDetails(int api, String pkg, String type, Bundle skus) {
            // No SKU details are served; tests build SkuDetails from JSON themselves.
            return null;
        }

        public Bundle getBuyIntent(int api, String pkg, String sku, String type) {
            // Delegates with null extras, so a later check of extras shows that the plain buy
            // intent was used.
            return getBuyIntentExtraParams(api, pkg, sku, type, null);
        }

        public Bundle getBuyIntentExtraParams(int api, String pkg, String sku, String type, Bundle extras) {
            buyApi = api;
            this.extras = extras;
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", buyCode);
            answer.putParcelable("BUY_INTENT", buyIntent);
            return answer;
        }

        public Bundle acknowledgePurchase(int api, String pkg, String token, Bundle extras) {
            // Records the token and answers with an empty Bundle, which has no RESPONSE_CODE key.
            ackToken = token;
            return new Bundle();
        }
    }

    /** The application on a device whose Play Store has the billing service; onCreate binds it. */
    public static class BoundApp extends IVideoMakerApplication {
        @Override
        public void onCreate() {
            // Created first so that the Holder registered below wraps this same instance.
            store = new Store(this);
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = "com.android.vending";
            info.serviceInfo.name = "Billing";
            // The package manager must resolve the BIND intent to com.android.vending. Without
            // this, the client finds no service to bind.
            shadowOf(getPackageManager()).addResolveInfoForIntent(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
            shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), new BillingService.Holder(store));
            // Called last, so the resolve info and the bind answer exist before the application's
            // onCreate tries to bind.
            super.onCreate();
        }
    }

    private final IVideoMakerApplication app = (IVideoMakerApplication) RuntimeEnvironment.getApplication();
    /**
     * Statuses the purchases listener received during the last launch call.
     */
    private final List<BillingStatus> delivered = new ArrayList<>();

    /**
     * Cast so that tests can reach BillingBaseImp's feature flags, broadcastManager and isReady.
     */
    private BillingBaseImp client() {
        return (BillingBaseImp) app.billingClient;
    }

    /**
     * Polls up to 300 times, 10 ms apart, idling the main looper each round: about 3 seconds in
     * all. It is used for results that are not in place after a single idle, and fails the test if
     * done is still false at the end.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Imitates the Play Store's purchases update with a response code and purchase JSON strings.
     * It then idles the main looper so the app's receiver has run before the caller asserts.
     */
    private void update(int code, String... purchases) {
        app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", code)
                .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(purchases))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The JSON the app keeps in the save_config preferences under app_config; empty when nothing
     * was written.
     */
    private String saved() {
        return app.getSharedPreferences("save_config", 0).getString("app_config", "");
    }

    /** Launches a purchase of the SKU; returns what reached the purchases listener, or null. */
    private BillingStatus launch(Activity activity, String sku) throws Exception {
        delivered.clear();
        // Replaces the listener so every status delivered during this launch is captured; only the
        // first is returned.
        client().broadcastManager.listener = (status, purchases) -> delivered.add(status);
        // Always carries productId pro. The caller adds type, packageName or offer_id_token to
        // steer which check the client applies.
        app.launchBillingFlow(activity, new SkuDetails("{\"productId\":\"pro\"," + sku + "}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the client reported nothing. In these tests that is the case where the flow
        // went on to start ProxyBillingActivity.
        return delivered.isEmpty() ? null : delivered.get(0);
    }

    @Test
    public void purchasedUpdateGrantsSavesAndClosesProScreenLater() {
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).create().get();
        // purchaseState 1 with acknowledged true grants at once: purchased is set and saved.
        // ProActivity, however, finishes only after a delay that fits within 500 ms of looper
        // time.
        update(0, "{\"purchaseState\":1,\"acknowledged\":true}");
        assertTrue(IVideoMakerApplication.appConfig.purchased);
        assertTrue(saved().contains("\"purchased\":true"));
        assertFalse(pro.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(pro.isFinishing());
    }

    @Test
    public void pendingPurchaseOrFailedUpdateTakesCanceledPath() {
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).create().get();
        // Code 0 with a purchase in state 4, then code 1 with no purchases. Both must revoke
        // purchased and restore ProActivity's loading view and year button.
        String[][] purchasesByCode = {{"{\"purchaseState\":4}"}, {}};
        for (int code = 0; code < 2; code++) {
            // Each value is set opposite to what is expected, so the asserts prove that the update
            // changed it.
            IVideoMakerApplication.appConfig.purchased = true;
            pro.loadingView.setVisibility(View.VISIBLE);
            pro.yearLayout.setEnabled(false);
            update(code, purchasesByCode[code]);
            assertFalse(IVideoMakerApplication.appConfig.purchased);
            assertTrue(saved().contains("\"purchased\":false"));
            assertEquals(View.GONE, pro.loadingView.getVisibility());
            assertTrue(pro.yearLayout.isEnabled());
        }
    }

    @Test
    public void withoutPlayStoreNothingIsAcknowledgedOrBought() throws Exception {
        // The default application has no billing service to bind, so the client never becomes
        // ready.
        assertFalse(client().isReady());
        // An unacknowledged purchase in a successful update must not grant when there is no store
        // to acknowledge it.
        update(0, "{\"acknowledged\":false,\"purchaseToken\":\"t\"}");
        assertFalse(IVideoMakerApplication.appConfig.purchased);
        // Launching a subscription reports SERVICE_DISCONNECTED instead of starting a flow.
        assertSame(BillingStatuses.SERVICE_DISCONNECTED, launch(Robolectric.buildActivity(Activity.class).get(), "\"type\":\"subs\""));
        assertFalse(IVideoMakerApplication.appConfig.purchased);
    }

    @Test
    @Config(application = BoundApp.class)
    public void unacknowledgedPurchaseIsAcknowledgedAndOnlyOkGrants() throws Exception {
        // Lets the bind to Store complete before isReady is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client().isReady());
        // Two refusals happen before the store is reached: first an empty purchase token, then
        // billingApi9Supported false. ackToken therefore stays null.
        app.handlePurchase(new Purchase("{\"acknowledged\":false,\"purchaseToken\":\"\"}"));
        client().billingApi9Supported = false;
        app.handlePurchase(new Purchase("{\"acknowledged\":false,\"purchaseToken\":\"t1\"}"));
        assertNull("empty token and old API are refused before the store", store.ackToken);

        // This JSON uses the key token rather than purchaseToken, and the acknowledgement still
        // reaches the store with t2.
        Purchase purchase = new Purchase("{\"acknowledged\":false,\"token\":\"t2\"}");
        // An acknowledgement answered with ITEM_NOT_OWNED, delivered straight to onAcknowledged,
        // must not grant.
        new AdsLoader(app, purchase).onAcknowledged(BillingStatuses.ITEM_NOT_OWNED);
        assertFalse(IVideoMakerApplication.appConfig.purchased);
        client().billingApi9Supported = true;
        app.handlePurchase(purchase);
        // Granting follows the store's answer to acknowledgePurchase, so the test polls instead of
        // idling once.
        await(() -> IVideoMakerApplication.appConfig.purchased);
        assertEquals("t2", store.ackToken);
        assertTrue(saved().contains("\"purchased\":true"));
    }

    @Test
    @Config(application = BoundApp.class)
    public void launchBillingFlowRefusesWhatTheClientLacks() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        BillingBaseImp client = client();
        // Each flag is switched off just before the launch that needs it. The matching status
        // comes back from the first check that fails.
        client.subscriptionsSupported = false;
        assertSame(BillingStatuses.SUBSCRIPTIONS_NOT_SUPPORTED, launch(activity, "\"type\":\"subs\""));
        // extraParamsSupported is switched off for the packageName launch and back on afterwards.
        // This lets the offer_id_token launch get past that check and reach its own.
        client.extraParamsSupported = false;
        assertSame(BillingStatuses.EXTRA_PARAMS_NOT_SUPPORTED, launch(activity, "\"packageName\":\"p\""));
        client.extraParamsSupported = true;
        client.offerTokensSupported = false;
        assertSame(BillingStatuses.OFFER_TOKEN_NOT_SUPPORTED, launch(activity, "\"offer_id_token\":\"o\""));
        // With every check passing, a nonzero buyCode from the store reaches the listener as the
        // response code, and no activity is started.
        store.buyCode = 7;
        assertEquals(7, launch(activity, "\"type\":\"inapp\"").responseCode);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(application = BoundApp.class)
    public void launchBillingFlowPicksApiAndStartsProxyWithBuyIntent() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A subscription with a packageName is requested at API 15, and the package is passed as
        // skuPackageName in the extras.
        assertNull(launch(activity, "\"type\":\"subs\",\"packageName\":\"p\""));
        assertEquals(15, store.buyApi);
        assertEquals("p", store.extras.getString("skuPackageName"));
        // The client starts ProxyBillingActivity carrying the store's PendingIntent as BUY_INTENT.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(store.buyIntent, started.getParcelableExtra("BUY_INTENT"));

        // The same subscription without packageName falls back step by step. It uses API 9 at
        // first, then 6 once billingApi9Supported is false. With extraParamsSupported also false
        // it takes the plain getBuyIntent path, so extras ends up null.
        launch(activity, "\"type\":\"subs\"");
        assertEquals(9, store.buyApi);
        client().billingApi9Supported = false;
        launch(activity, "\"type\":\"subs\"");
        assertEquals(6, store.buyApi);
        client().extraParamsSupported = false;
        launch(activity, "\"type\":\"subs\"");
        assertNull("plain buy intent, no extra params", store.extras);
    }
}
