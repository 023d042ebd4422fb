// Stand-in for the Play billing library.
package modules.core.billing.api;

public class BillingStatus {
    public int responseCode;
    public String debugMessage = "";

    public BillingStatus() {
    }

    public BillingStatus(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
