// Stand-in for the Play billing library.
package modules.core.billing.api;

/** The client the app holds; BillingBaseImp is the one implementation. */
public abstract class BillingClient {
}
