// Stand-in for the Play billing library.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase as the billing service sent it. */
public class Purchase {
    /** The parsed JSON. */
    public final JSONObject c;

    /**
     * Takes the JSON alone; the Play billing library's Purchase also takes a signature.
     */
    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }
}
