package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing library's SKU details: the store's JSON for one SKU.
 */
public class SkuDetails {
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.b = new JSONObject(json);
    }

    // the SKU
    public String b() {
        return b.optString("productId");
    }

    // the price
    public String a() {
        return getPrice();
    }

    public String getPrice() {
        return b.optString("price");
    }
}
