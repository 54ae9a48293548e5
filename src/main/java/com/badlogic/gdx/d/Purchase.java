/*
 * Parses one purchase JSON record. productId is required and its absence throws, while
 * purchaseState defaults to 0 and purchaseToken to an empty string.
 */
package com.badlogic.gdx.d;

import org.json.*;

public class Purchase {
    private final String sku;
    private final int purchaseState;
    private final String token;

    public Purchase(String json) throws JSONException {
        JSONObject purchase = new JSONObject(json);
        sku = purchase.getString("productId");
        purchaseState = purchase.optInt("purchaseState");
        token = purchase.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getToken() {
        return token;
    }
}
