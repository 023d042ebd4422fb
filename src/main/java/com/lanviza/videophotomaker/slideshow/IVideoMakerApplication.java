/*
 * Application subclass that runs the app's process-wide startup and holds state shared across its
 * screens. onCreate restores the saved AppConfig from shared preferences, requests remote config,
 * and builds a billing client and starts binding it to the Play Store billing service. It then
 * sets up ads only for non-purchased users, picks the storage base path, loads fonts, installs the
 * crash handler, opens the local database and starts background preloads on a shared pool.
 * launchBillingFlow and handlePurchase run the purchase path, and their outcomes flow through
 * onPurchaseSucceeded or onPurchaseCanceled. Those two persist the purchased flag with
 * saveAppConfig and notify an attached ProActivity.
 */
package com.lanviza.videophotomaker.slideshow;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import modules.ads.admob.full.AdmobFullScreenLoader;
import modules.ads.holder.AdmobHolder;
import modules.app.video.slideshow.AdsLoader;
import modules.app.video.slideshow.AppConfig;
import modules.app.video.slideshow.BillingSetupListener;
import modules.app.video.slideshow.ConfigCallback;
import modules.app.video.slideshow.PurchasesUpdatedHandler;
import modules.app.video.slideshow.data.DatabaseHolder;
import modules.app.video.slideshow.data.ImageSettings;
import modules.app.video.slideshow.editor.assets.AssetPreloader;
import modules.app.video.slideshow.media.preload.MediaPreloader;
import modules.app.video.slideshow.ui.ProActivityDelayedTask;
import modules.app.video.slideshow.ui.ProActivityTask;
import modules.app.video.slideshow.util.AppUtils;
import modules.app.video.slideshow.util.CrashHandler;
import modules.app.video.slideshow.util.FontManager;
import modules.app.video.slideshow.util.ItemRegistry;
import modules.app.video.slideshow.util.KeyValueStore;
import modules.app.video.slideshow.util.PathConstants;
import modules.app.video.slideshow.util.image.BitmapOptionsHolder;
import modules.app.video.slideshow.util.image.CacheCleaner;
import modules.app.video.slideshow.util.log.Logger;
import modules.app.video.slideshow.widget.text.TypefaceTextView;
import modules.core.billing.api.AcknowledgeParams;
import modules.core.billing.api.BillingAcknowledgeTask;
import modules.core.billing.api.BillingBaseImp;
import modules.core.billing.api.BillingBroadcastManager;
import modules.core.billing.api.BillingBroadcastReceiver;
import modules.core.billing.api.BillingBuyIntentTask;
import modules.core.billing.api.BillingBuyTask;
import modules.core.billing.api.BillingClient;
import modules.core.billing.api.BillingErrorCallback;
import modules.core.billing.api.BillingServiceConnection;
import modules.core.billing.api.BillingStatus;
import modules.core.billing.api.BillingStatuses;
import modules.core.billing.api.PurchaseFlowParams;
import modules.ext.services.internal.store.billing.BillingHelper;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanviza.videophotomaker.R;
import com.lanviza.videophotomaker.slideshow.activity.ProActivity;
import com.lanviza.videophotomaker.slideshow.activity.SplashActivity;
import com.lanviza.videophotomaker.slideshow.rest.RestHelper;
import com.lanviza.videophotomaker.slideshow.rest.TNHelper;
import com.tsoft.adsmod.core.AppOpenManager;
import com.youjia.yjvideolib.yjvideolib;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class IVideoMakerApplication extends Application {
    /**
     * Assigned in onCreate only after billing setup and config loading, so it stays null during
     * those earlier steps of the first creation.
     */
    public static IVideoMakerApplication instance;
    public static Context appContext;
    public static File internalDir;
    public static File externalDir;
    /**
     * Starts as a default AppConfig and is replaced in onCreate by the copy parsed from
     * preferences. Its purchased flag decides whether ads are set up and is rewritten by the
     * purchase callbacks.
     */
    public static AppConfig appConfig = new AppConfig();
    public static TNHelper restHelper;
    /**
     * Shared pool of four threads. onCreate submits three startup jobs to it, and they run
     * concurrently with no ordering between them.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(4);
    public static List<Typeface> typefaces;
    /**
     * When non-null, purchase outcomes post UI tasks to it. Both callbacks cast it to ProActivity,
     * so any other implementation would fail with a ClassCastException.
     */
    public ProActivityHandle proActivityHandle;
    /**
     * Created in onCreate as a BillingBaseImp. handlePurchase and launchBillingFlow return
     * silently while it is null and cast it back to BillingBaseImp.
     */
    public BillingClient billingClient;

    /**
     * Handles one purchase from the billing updates. A non-pending purchase that is not yet
     * acknowledged is sent for acknowledgement, with the AdsLoader receiving the result. One
     * already acknowledged goes straight to onPurchaseSucceeded, and a pending one goes to
     * onPurchaseCanceled.
     */
    public final void handlePurchase(Purchase purchase) {
        if (billingClient == null) {
            return;
        }
        final AdsLoader purchaseListener = new AdsLoader(this, purchase);
        // purchaseState 4 marks a pending purchase
        int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
        if (purchaseState == 1) {
            // A missing acknowledged field defaults to true, so such a purchase skips
            // acknowledgement and is counted as succeeded.
            if (!purchase.c.optBoolean("acknowledged", true)) {
                JSONObject purchaseJson = purchase.c;
                // Reads token first and falls back to purchaseToken. With both absent the result
                // is an empty string, which the isEmpty check below reports as
                // INVALID_PURCHASE_TOKEN.
                String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));

                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }

                AcknowledgeParams params = new AcknowledgeParams();
                params.purchaseToken = purchaseToken;

                BillingBaseImp billingBaseImp = (BillingBaseImp) billingClient;
                // Checks run in order: a disconnected client, then an empty token, then no API 9
                // support. Each reports its own status to the listener and returns without
                // acknowledging.
                if (!billingBaseImp.isReady()) {
                    purchaseListener.onAcknowledged(BillingStatuses.SERVICE_DISCONNECTED);
                    return;
                }
                if (TextUtils.isEmpty(params.purchaseToken)) {
                    BillingHelper.warn("BillingClient", "Please provide a valid purchase token.");
                    purchaseListener.onAcknowledged(BillingStatuses.INVALID_PURCHASE_TOKEN);
                    return;
                }
                if (!billingBaseImp.billingApi9Supported) {
                    purchaseListener.onAcknowledged(BillingStatuses.API_VERSION_NOT_SUPPORTED);
                    return;
                }
                // Submits the acknowledge call with a 30000 ms timeout. A timeout is routed
                // through BillingErrorCallback to the same listener. A null Future means the task
                // could not be queued, so the client's current connection status is reported
                // instead.
                if (((Future) billingBaseImp.submitTask(new BillingAcknowledgeTask(billingBaseImp, params, purchaseListener), 30000L, new BillingErrorCallback(purchaseListener), billingBaseImp.resultHandler())) == null) {
                    purchaseListener.onAcknowledged(billingBaseImp.connectionStateResult());
                }
            } else {
                onPurchaseSucceeded();
            }
        } else {
            onPurchaseCanceled();
        }
    }

    /**
     * Starts a purchase for one SkuDetails. It validates the request, checks client capabilities,
     * builds a buy-intent request on the billing handler, waits up to 5000 ms for it, and then
     * launches ProxyBillingActivity with the returned PendingIntent. Every failure is reported
     * through billingBaseImp.deliverResult rather than thrown, except the argument checks at the
     * start.
     */
    public void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        if (billingClient == null) {
            return;
        }

        ArrayList<SkuDetails> mSkuDetails = new ArrayList<>();
        mSkuDetails.add(skuDetails);
        if (mSkuDetails.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        for (SkuDetails skuDetails2 : mSkuDetails) {
            if (skuDetails2 == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        // Runs only when more than one item is passed. Every item must share the first item's type
        // and package name, except that any play_pass_subs item is exempt from both matches.
        if (mSkuDetails.size() > 1) {
            SkuDetails skuDetails3 = mSkuDetails.get(0);
            String type = skuDetails3.getType();
            for (SkuDetails skuDetails4 : mSkuDetails) {
                if (!type.equals("play_pass_subs") && !skuDetails4.getType().equals("play_pass_subs") && !type.equals(skuDetails4.getType())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String pkgDetailsMap = skuDetails3.c();
            for (SkuDetails skuDetails5 : mSkuDetails) {
                if (!type.equals("play_pass_subs") && !skuDetails5.getType().equals("play_pass_subs") && !pkgDetailsMap.equals(skuDetails5.c())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }

        PurchaseFlowParams flowParams = new PurchaseFlowParams();
        // True when the SKU carries a non-empty package name, which is the only way the fixed
        // values below can make needsExtraParams true.
        flowParams.hasSkuPackageName = mSkuDetails.get(0).c().isEmpty() ? false : true;
        flowParams.accountId = null;
        flowParams.obfuscatedProfileId = null;
        flowParams.oldSkuPurchaseToken = null;
        flowParams.prorationMode = 0;
        flowParams.skuDetailsList = mSkuDetails;
        flowParams.vrPurchaseFlow = false;

        BillingStatus billingResult;
        BillingBaseImp billingBaseImp = (BillingBaseImp) billingClient;
        if (!billingBaseImp.isReady()) {
            billingResult = BillingStatuses.SERVICE_DISCONNECTED;
            billingBaseImp.deliverResult(billingResult);
            return;
        }

        ArrayList arrayList = new ArrayList();
        arrayList.addAll(flowParams.skuDetailsList);
        SkuDetails skuDetails6 = (SkuDetails) arrayList.get(0);
        String skuType = skuDetails6.getType();
        if (skuType.equals("subs") && !billingBaseImp.subscriptionsSupported) {
            BillingHelper.warn("BillingClient", "Current client doesn't support subscriptions.");
            billingResult = BillingStatuses.SUBSCRIPTIONS_NOT_SUPPORTED;
            billingBaseImp.deliverResult(billingResult);
            return;
        }
        // With the values set above, this is true only through hasSkuPackageName. A client without
        // extra-params support then rejects the flow with EXTRA_PARAMS_NOT_SUPPORTED.
        boolean needsExtraParams = flowParams.vrPurchaseFlow || flowParams.accountId != null || flowParams.obfuscatedProfileId != null || flowParams.prorationMode != 0 || flowParams.hasSkuPackageName;
        if (needsExtraParams && !billingBaseImp.extraParamsSupported) {
            BillingHelper.warn("BillingClient", "Current client doesn't support extra params for buy intent.");
            billingResult = BillingStatuses.EXTRA_PARAMS_NOT_SUPPORTED;
            billingBaseImp.deliverResult(billingResult);
            return;
        }
        if (arrayList.size() > 1 && !billingBaseImp.multiItemSupported) {
            BillingHelper.warn("BillingClient", "Current client doesn't support multi-item purchases.");
            billingResult = BillingStatuses.MULTI_ITEM_NOT_SUPPORTED;
            billingBaseImp.deliverResult(billingResult);
            return;
        }
        // Joins each item's toString with ", " for logging. For example, two items give "A, B",
        // and a single item gives just its own text.
        String sku = "";
        for (int i = 0; i < arrayList.size(); i++) {
            sku = String.valueOf(sku).concat(String.valueOf(arrayList.get(i)));
            if (i < arrayList.size() - 1) {
                sku = String.valueOf(sku).concat(", ");
            }
        }
        BillingHelper.verbose("BillingClient",
                new StringBuilder(String.valueOf(sku).length() + 41 + skuType.length())
                        .append("Constructing buy intent for ").append(sku)
                        .append(", item type: ").append(skuType).toString());
        Handler handler;
        Callable callable;
        // With extra params supported, a Bundle of optional purchase options is built and sent
        // through BillingBuyIntentTask. Otherwise BillingBuyTask is used with only the SKU and
        // type.
        if (billingBaseImp.extraParamsSupported) {
            boolean billingApi9Supported = billingBaseImp.billingApi9Supported;
            boolean enablePendingPurchases = billingBaseImp.pendingPurchasesEnabled;
            String libraryVersion = billingBaseImp.libraryVersion;
            Bundle extraParams = new Bundle();
            extraParams.putString("playBillingLibraryVersion", libraryVersion);
            int prorationMode = flowParams.prorationMode;
            if (prorationMode != 0) {
                extraParams.putInt("prorationMode", prorationMode);
            }
            if (!TextUtils.isEmpty(flowParams.accountId)) {
                extraParams.putString("accountId", flowParams.accountId);
            }
            if (!TextUtils.isEmpty(flowParams.obfuscatedProfileId)) {
                extraParams.putString("obfuscatedProfileId", flowParams.obfuscatedProfileId);
            }
            if (flowParams.vrPurchaseFlow) {
                extraParams.putBoolean("vr", true);
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
            }
            if (!TextUtils.isEmpty(flowParams.oldSkuPurchaseToken)) {
                extraParams.putString("oldSkuPurchaseToken", flowParams.oldSkuPurchaseToken);
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("oldSkuPurchaseId", null);
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("paymentsPurchaseParams", null);
            }
            // Pending purchases are flagged only when the client both supports API 9 and has them
            // enabled.
            if (billingApi9Supported && enablePendingPurchases) {
                extraParams.putBoolean("enablePendingPurchases", true);
            }
            ArrayList<String> skuTokens = new ArrayList<>();
            ArrayList<String> skuOfferIdTokenList = new ArrayList<>();
            ArrayList<String> skuOfferIdList = new ArrayList<>();
            ArrayList<Integer> offerTypeList = new ArrayList<>();
            ArrayList<String> skuSerializedDocidList = new ArrayList<>();
            int numSkus = arrayList.size();
            boolean hasOfferIdTokens = false;
            boolean hasOfferIds = false;
            boolean hasOfferTypes = false;
            boolean hasSerializedDocIds = false;
            // Adds one entry per item to each list, even when the value is empty, so the lists
            // stay index-aligned with the items. The has flags then decide whether each list is
            // attached to the Bundle.
            for (int i = 0; i < numSkus; i++) {
                SkuDetails details = (SkuDetails) arrayList.get(i);
                if (!details.b.optString("skuDetailsToken").isEmpty()) {
                    skuTokens.add(details.b.optString("skuDetailsToken"));
                }
                String offerIdToken = "";
                try {
                    // offer_id_token is read from the raw JSON string. A parse failure leaves it
                    // as an empty string, so that item simply contributes no token.
                    offerIdToken = new JSONObject(details.a).optString("offer_id_token");
                } catch (JSONException e) {
                }
                String offerId = details.b.optString("offer_id");
                int offerType = details.b.optInt("offer_type");
                String serializedDocId = details.b.optString("serializedDocid");
                skuOfferIdTokenList.add(offerIdToken);
                hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                skuOfferIdList.add(offerId);
                hasOfferIds |= !TextUtils.isEmpty(offerId);
                offerTypeList.add(offerType);
                hasOfferTypes |= offerType != 0;
                hasSerializedDocIds |= !TextUtils.isEmpty(serializedDocId);
                skuSerializedDocidList.add(serializedDocId);
            }
            if (!skuTokens.isEmpty()) {
                extraParams.putStringArrayList("skuDetailsTokens", skuTokens);
            }
            // If any item has an offer token but the client cannot send them, the whole flow stops
            // with OFFER_TOKEN_NOT_SUPPORTED instead of dropping the tokens.
            if (hasOfferIdTokens) {
                if (!billingBaseImp.offerTokensSupported) {
                    BillingStatus billingResult2 = BillingStatuses.OFFER_TOKEN_NOT_SUPPORTED;
                    billingBaseImp.deliverResult(billingResult2);
                    return;
                }
                extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", skuOfferIdTokenList);
            }
            if (hasOfferIds) {
                extraParams.putStringArrayList("SKU_OFFER_ID_LIST", skuOfferIdList);
            }
            if (hasOfferTypes) {
                extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypeList);
            }
            if (hasSerializedDocIds) {
                extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", skuSerializedDocidList);
            }
            boolean hasSkuPackageName = !TextUtils.isEmpty(skuDetails6.c());
            if (hasSkuPackageName) {
                extraParams.putString("skuPackageName", skuDetails6.c());
            }
            if (!TextUtils.isEmpty(null)) {
                extraParams.putString("accountName", null);
            }
            // The first item is the main purchase and is passed separately to the task. Items from
            // the second onward go into additionalSkus with their matching types in the same
            // order.
            if (arrayList.size() > 1) {
                ArrayList<String> skusToPass = new ArrayList<>(arrayList.size() - 1);
                ArrayList<String> skuTypesToPass = new ArrayList<>(arrayList.size() - 1);
                for (int i3 = 1; i3 < arrayList.size(); i3++) {
                    skusToPass.add(((SkuDetails) arrayList.get(i3)).getSku());
                    skuTypesToPass.add(((SkuDetails) arrayList.get(i3)).getType());
                }
                extraParams.putStringArrayList("additionalSkus", skusToPass);
                extraParams.putStringArrayList("additionalSkuTypes", skuTypesToPass);
            }
            // The proxy package is taken from the launching activity's intent. Its versionName is
            // looked up, and "package not found" is sent when it is not installed.
            if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                extraParams.putString("proxyPackage", proxyPackage);
                try {
                    String proxyApplicationVersion = billingBaseImp.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName;
                    extraParams.putString("proxyPackageVersion", proxyApplicationVersion);
                } catch (PackageManager.NameNotFoundException e) {
                    extraParams.putString("proxyPackageVersion", "package not found");
                }
            }
            // Picks the billing API version: 15 when API 15 is supported and the SKU has a package
            // name, otherwise 9 when API 9 is supported, otherwise 7 for a VR flow, else 6. For
            // example, a client without API 15 support but with API 9 support uses 9.
            int billingVersion = (!billingBaseImp.billingApi15Supported || !hasSkuPackageName) ? billingBaseImp.billingApi9Supported ? 9 : flowParams.vrPurchaseFlow ? 7 : 6 : 15;
            BillingBuyIntentTask billingBuyIntentTask = new BillingBuyIntentTask(billingBaseImp, billingVersion, skuDetails6, skuType, flowParams, extraParams);
            handler = billingBaseImp.handler;
            callable = billingBuyIntentTask;
        } else {
            BillingBuyTask billingBuyTask = new BillingBuyTask(billingBaseImp, skuDetails6, skuType);
            handler = billingBaseImp.handler;
            callable = billingBuyTask;
        }
        // The task runs on the billing handler, and this thread blocks on future.get for up to
        // 5000 ms. A null Future would throw in get and land in the generic catch, reported as
        // SERVICE_DISCONNECTED.
        Future future = billingBaseImp.submitTask(callable, 5000L, null, handler);

        try {
            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
            int response = BillingHelper.getResponseCode(buyIntentBundle, "BillingClient");
            BillingHelper.getDebugMessage(buyIntentBundle, "BillingClient");
            // A non-zero response code is passed back unchanged in a new BillingStatus, so callers
            // see the service's own code.
            if (response != 0) {
                BillingHelper.warn("BillingClient",
                        new StringBuilder(52).append("Unable to buy item, Error response code: ").append(response).toString());
                BillingStatus billingResult3 = new BillingStatus();
                billingResult3.responseCode = response;
                billingBaseImp.deliverResult(billingResult3);
                return;
            }
            // The Play purchase UI is started through ProxyBillingActivity, which receives the
            // PendingIntent under BUY_INTENT.
            Intent intent = new Intent(activity, ProxyBillingActivity.class);
            intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
            activity.startActivity(intent);
        } catch (TimeoutException | CancellationException e2) {
            BillingHelper.warn("BillingClient",
                    new StringBuilder(String.valueOf(sku).length() + 68)
                            .append("Time out while launching billing flow: ; for sku: ").append(sku)
                            .append("; try to reconnect").toString());
            BillingStatus billingResult4 = BillingStatuses.SERVICE_TIMEOUT;
            billingBaseImp.deliverResult(billingResult4);
            return;
        } catch (Exception e3) {
            BillingHelper.warn("BillingClient",
                    new StringBuilder(String.valueOf(sku).length() + 69)
                            .append("Exception while launching billing flow: ; for sku: ").append(sku)
                            .append("; try to reconnect").toString());
            BillingStatus billingResult5 = BillingStatuses.SERVICE_DISCONNECTED;
            billingBaseImp.deliverResult(billingResult5);
            return;
        }
        BillingStatus okResult = BillingStatuses.OK;
    }

    /**
     * Reached from handlePurchase when the purchase is pending. It clears the purchased flag,
     * persists it, and posts a ProActivityTask to the attached ProActivity's main handler.
     */
    public final void onPurchaseCanceled() {
        if (appConfig != null) {
            appConfig.purchased = false;
            saveAppConfig();
        }
        if (proActivityHandle != null) {
            final ProActivity proActivity = (ProActivity) proActivityHandle;
            proActivity.mainHandler.post(new ProActivityTask(proActivity));
        }
    }

    /**
     * Reached from handlePurchase for an already acknowledged purchase. It sets the purchased
     * flag, persists it, and posts ProActivityDelayedTask to the attached ProActivity 500 ms
     * later.
     */
    public final void onPurchaseSucceeded() {
        if (appConfig != null) {
            appConfig.purchased = true;
            saveAppConfig();
        }
        if (proActivityHandle != null) {
            final ProActivity proActivity = (ProActivity) proActivityHandle;
            proActivity.mainHandler.postDelayed(new ProActivityDelayedTask(proActivity), 500);
        }
    }

    /**
     * Writes appConfig as JSON under app_config in the save_config preferences, the same entry
     * onCreate reads at startup. apply() commits in memory at once and writes to disk
     * asynchronously.
     */
    public void saveAppConfig() {
        String jsonObj = AppUtils.jsonMapper.toJson(appConfig);
        SharedPreferences.Editor editor = getSharedPreferences("save_config", Context.MODE_PRIVATE).edit();
        editor.putString("app_config", jsonObj);
        editor.apply();
    }

    /**
     * Startup steps run in a fixed order. Config is loaded before billing and the ad check, which
     * read it, and the storage base path is chosen before the crash log path and other AppUtils
     * users are set.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        restHelper = RestHelper.getInstance();
        Gson gson = new Gson();
        SharedPreferences sp = getSharedPreferences("save_config", MODE_PRIVATE);
        // A missing entry or a JSON parse failure both fall back to a default AppConfig, so
        // appConfig is non-null after this block.
        String savedJson = sp.getString("app_config", null);
        if (savedJson == null) {
            appConfig = new AppConfig();
        } else {
            try {
                appConfig = gson.fromJson(savedJson, AppConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
                appConfig = new AppConfig();
            }
        }
        // Requests the remote config for this package. The result is handled asynchronously by
        // ConfigCallback, which is given this application.
        RestHelper.getConfig(getPackageName(), new ConfigCallback(this));

        PurchasesUpdatedHandler updatesHandler = new PurchasesUpdatedHandler(this);
        // Purchase updates from the billing service are delivered to PurchasesUpdatedHandler,
        // which is given this application.
        BillingBaseImp client = new BillingBaseImp(null, true, this, updatesHandler);
        billingClient = client;
        BillingSetupListener listener = new BillingSetupListener(this);
        // Connect to the Play billing service
        connect:
        {
            BillingStatus setupResult;
            // connectionState 1 means a connection is in progress and 3 means the client is
            // closed. Both cases, like an already ready client, report their status to the
            // listener at once without binding.
            if (client.isReady()) {
                BillingHelper.verbose("BillingClient", "Service connection is valid. No need to re-initialize.");
                setupResult = BillingStatuses.OK;
            } else if (client.connectionState == 1) {
                BillingHelper.warn("BillingClient",
                        "Client is already in the process of connecting to billing service.");
                setupResult = BillingStatuses.ALREADY_CONNECTING;
            } else if (client.connectionState == 3) {
                BillingHelper.warn("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                setupResult = BillingStatuses.SERVICE_DISCONNECTED;
            } else {
                // The state is marked connecting before binding, and it is reset to 0 below if no
                // valid service can be bound.
                client.connectionState = 1;
                BillingBroadcastManager broadcastManager = client.broadcastManager;
                BillingBroadcastReceiver receiver = broadcastManager.receiver;
                Context receiverContext = broadcastManager.context;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The PURCHASES_UPDATED receiver is registered once; the registered flag prevents
                // a second registration on repeated setup.
                if (!receiver.registered) {
                    receiverContext.registerReceiver(receiver.manager.receiver, filter);
                    receiver.registered = true;
                }
                BillingHelper.verbose("BillingClient", "Starting in-app billing setup.");
                client.serviceConnection = new BillingServiceConnection(client, listener);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                List<ResolveInfo> services = client.context.getPackageManager().queryIntentServices(intent, 0);
                // Only the first service resolved for the bind intent is tried, and it must belong
                // to com.android.vending with a class name. Any other result ends in
                // BILLING_UNAVAILABLE.
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        String message;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", client.libraryVersion);
                            // Flag 1 is Context.BIND_AUTO_CREATE. On a successful bind, the
                            // labeled break skips onSetupFinished here, and the setup result is
                            // instead left to BillingServiceConnection, which holds the listener.
                            if (client.context.bindService(bindIntent, client.serviceConnection, 1)) {
                                BillingHelper.verbose("BillingClient", "Service was bonded successfully.");
                                break connect;
                            }
                            message = "Connection to Billing service is blocked.";
                        } else {
                            message = "The device doesn't have valid Play Store.";
                        }
                        BillingHelper.warn("BillingClient", message);
                    }
                }
                client.connectionState = 0;
                BillingHelper.verbose("BillingClient", "Billing service unavailable on device.");
                setupResult = BillingStatuses.BILLING_UNAVAILABLE;
            }
            listener.onSetupFinished(setupResult);
        }

        // Application setup continues here whether or not billing connected, since every billing
        // branch either breaks out or reports to the listener.
        instance = this;
        Logger.info("Application start");
        BitmapOptionsHolder.options = new BitmapFactory.Options();
        // Ads are set up only when appConfig.purchased is false. The lock on AdmobHolder.class ensures at
        // most one full-screen loader is created and loaded.
        if (!appConfig.purchased) {
            final String id = getString(R.string.lib_crs_admob_full_id);
            synchronized (AdmobHolder.class) {
                if (AdmobHolder.loader == null) {
                    AdmobHolder.loader = new AdmobFullScreenLoader(this, id);
                    AdmobHolder.loader.load();
                }
            }
            // The AppOpenManager is created without keeping a reference. Its override allows
            // app-open ads on every activity except SplashActivity.
            new AppOpenManager(IVideoMakerApplication.this) {
                @Override
                public boolean canShowAdOn(Activity activity) {
                    return !(activity instanceof SplashActivity);
                }
            };
        }
        // The sample size is set twice, so the value in effect is 2, and bitmaps decoded with
        // these options come out at half width and half height.
        BitmapOptionsHolder.options.inSampleSize = 1;
        ImageSettings.mode = 0;
        Logger.setLevel(0);
        BitmapOptionsHolder.options.inSampleSize = 2;
        // unitSize is the size1 dimension in pixels. It scales cornerRadius below, for example a
        // unitSize of 2.0 gives a corner radius of 50.
        AppUtils.unitSize = getResources().getDimension(R.dimen.size1);
        AppUtils.application = this;
        // Prefer the external files directory, fall back to internal storage
        File dir = null;
        String state = Environment.getExternalStorageState();
        boolean isFailed = false;
        // When storage is mounted, the external files directory is cached in externalDir. An
        // exception while getting it switches to internal storage through the isFailed flag.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                if (externalDir == null) {
                    externalDir = AppUtils.application.getExternalFilesDir(null);
                }
                dir = externalDir;
            } catch (Exception e) {
                e.printStackTrace();
                isFailed = true;
            }
        }
        if (!Environment.MEDIA_MOUNTED.equals(state) || isFailed) {
            if (internalDir == null) {
                internalDir = AppUtils.application.getFilesDir();
            }
            dir = internalDir;
        }
        // getExternalFilesDir may return null while storage is mounted. In that case dir stays
        // null and basePath keeps whatever value it had before.
        if (dir != null) {
            AppUtils.basePath = dir.getAbsolutePath();
        }
        AppUtils.context = getApplicationContext();
        AppUtils.defaultSize = AppUtils.toPixels(50);
        AppUtils.cornerRadius = 25 * AppUtils.unitSize;
        // saveAppConfig serializes with AppUtils.jsonMapper, which is assigned only here. onCreate
        // itself parses with a separate Gson.
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        AppUtils.jsonMapper = builder.create();
        ItemRegistry.items = new ArrayList<>();
        AppUtils.init(this);
        AppUtils.initialized = true;

        // One Typeface per FontManager entry is added in index order, so position i in the list
        // matches font i. The list is then shared with TypefaceTextView.
        typefaces = new LinkedList<>();
        FontManager.context = this;
        final FontManager fontManager = FontManager.getInstance();
        int size = fontManager.getCount();
        for (int i = 0; i < size; ++i) {
            typefaces.add(fontManager.getFont(i).getTypeface(getApplicationContext()));
        }
        TypefaceTextView.setTfList(typefaces);
        try {
            File outputFile;

            // The file at PathConstants.cleanupPath is deleted only when this process holds the
            // write-storage permission. Any failure is printed and startup continues.
            boolean canWrite = appContext.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;

            if (canWrite) {
                outputFile = new File(PathConstants.cleanupPath);
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The log path depends on AppUtils.basePath, so it must be built after the storage
            // selection above. A failed library initialization is printed and not rethrown.
            String logPath = AppUtils.basePath + "/IVideoMaker/.photoplay//log/crashc.log";
            yjvideolib.YjInitFfplay(getAssets(), logPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CrashHandler crashHandler = CrashHandler.instance;
        // The previous default handler is saved on the CrashHandler before it is replaced, so that
        // earlier handler stays reachable.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        Logger.log(Log.WARN, "TEST", "Crash:init");
        Logger.enabled = false;
        // Forces KeyValueStore to initialize now and fails startup at once if getInstance returns
        // null.
        Objects.requireNonNull(KeyValueStore.getInstance());
        DatabaseHolder sdh = DatabaseHolder.getInstance();
        try {
            // Opens or creates online.db in the cache directory. The if-not-exists clause makes
            // the create statement harmless on later launches. If opening throws, sdh.database is
            // not reassigned and the error is only printed.
            SQLiteDatabase db = sdh.database = SQLiteDatabase.openOrCreateDatabase(getCacheDir().getPath() + "/online.db", null);
            db.execSQL(
                    "create table if not exists memory(id integer primary key autoincrement,pathKey text(100),valueKey text(100))"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        executor.submit(MediaPreloader::preload);
        executor.submit(AssetPreloader::preload);

        // The cleaner is read on the main thread before submitting, so the background job uses the
        // instance present at this point.
        final CacheCleaner.Cleaner cleaner = CacheCleaner.cleaner;
        executor.submit(() -> {
            cleaner.clean();
        });
    }

    /**
     * Marker interface with no members. The purchase callbacks treat any attached handle as a
     * ProActivity.
     */
    public interface ProActivityHandle {
    }
}
