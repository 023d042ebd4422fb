// Stand-in for the Play billing library.
package modules.core.billing.api;

public class AcknowledgeParams {
    public String purchaseToken;
}
