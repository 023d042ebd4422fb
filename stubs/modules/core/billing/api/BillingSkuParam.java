// Stand-in for the Play billing library.
package modules.core.billing.api;

/** One SKU of a SKU details query. */
public class BillingSkuParam {
    public final String sku;

    public BillingSkuParam(String sku) {
        this.sku = sku;
    }
}
