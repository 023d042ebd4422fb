// Stand-in for the mobile ads SDK: the shared holder of its runtime services.
package lib.sdk.services.core.ads.runtime;

import lib.sdk.services.core.ads.runtime.util.AdUtilities;

public class AdServices {
    public static final AdServices instance = new AdServices();

    public final AdUtilities utilities = new AdUtilities();
}
