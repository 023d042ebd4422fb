// Stand-in for the Play billing library.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** One SKU's details as the billing service sent them. */
public class SkuDetails {
    /** The original JSON. */
    public final String a;
    /** The parsed JSON. */
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.a = json;
        this.b = new JSONObject(json);
    }

    /** The package name the SKU belongs to, "" when absent. */
    public String c() {
        return b.optString("packageName");
    }

    public String getSku() {
        return b.optString("productId");
    }

    public String getType() {
        return b.optString("type");
    }

    public String getPrice() {
        return b.optString("price");
    }
}
