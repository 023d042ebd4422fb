// Stand-in for the Play billing library.
package modules.core.billing.api;

/** Response codes as Play Billing documents them. */
public final class BillingStatuses {
    public static final BillingStatus OK = new BillingStatus(0, "");
    public static final BillingStatus USER_CANCELED = new BillingStatus(1, "User canceled.");
    public static final BillingStatus SERVICE_UNAVAILABLE = new BillingStatus(2, "Service unavailable.");
    public static final BillingStatus BILLING_UNAVAILABLE = new BillingStatus(3, "Billing service unavailable on device.");
    public static final BillingStatus ITEM_UNAVAILABLE = new BillingStatus(4, "Item unavailable.");
    public static final BillingStatus DEVELOPER_ERROR = new BillingStatus(5, "Developer error.");
    public static final BillingStatus ERROR = new BillingStatus(6, "Error.");
    public static final BillingStatus ITEM_ALREADY_OWNED = new BillingStatus(7, "Item already owned.");
    public static final BillingStatus ITEM_NOT_OWNED = new BillingStatus(8, "Item not owned.");
    public static final BillingStatus SERVICE_DISCONNECTED = new BillingStatus(-1, "Service disconnected.");
    public static final BillingStatus FEATURE_NOT_SUPPORTED = new BillingStatus(-2, "Feature not supported.");
    public static final BillingStatus SERVICE_TIMEOUT = new BillingStatus(-3, "Timeout communicating with service.");
    public static final BillingStatus ALREADY_CONNECTING = new BillingStatus(5, "Client is already in the process of connecting to billing service.");
    public static final BillingStatus INVALID_PURCHASE_TOKEN = new BillingStatus(5, "Invalid purchase token.");
    public static final BillingStatus API_VERSION_NOT_SUPPORTED = new BillingStatus(-2, "Client does not support the needed API version.");
    public static final BillingStatus SUBSCRIPTIONS_NOT_SUPPORTED = new BillingStatus(-2, "Client does not support subscriptions.");
    public static final BillingStatus EXTRA_PARAMS_NOT_SUPPORTED = new BillingStatus(-2, "Client does not support extra params.");
    public static final BillingStatus MULTI_ITEM_NOT_SUPPORTED = new BillingStatus(-2, "Client does not support multi-item purchases.");
    public static final BillingStatus OFFER_TOKEN_NOT_SUPPORTED = new BillingStatus(-2, "Client does not support offer tokens.");

    private BillingStatuses() {
    }
}
