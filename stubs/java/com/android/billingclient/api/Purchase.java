package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the billing library's purchase: the store's JSON for it.
 */
public class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    // The SKUs bought: the "productIds" array, else the single "productId".
    public ArrayList<String> a() {
        ArrayList<String> skus = new ArrayList<String>();
        JSONArray ids = c.optJSONArray("productIds");
        if (ids == null) {
            skus.add(c.optString("productId"));
        } else {
            for (int i = 0; i < ids.length(); i++) {
                skus.add(ids.optString(i));
            }
        }
        return skus;
    }
}
