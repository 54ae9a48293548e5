package com.badlogic.gdx.d;

import org.json.*;

public class i {
    private final String sku;
    private final int purchaseState;
    private final String token;

    public i(String json) throws JSONException {
        JSONObject purchase = new JSONObject(json);
        sku = purchase.getString("productId");
        purchaseState = purchase.optInt("purchaseState");
        token = purchase.optString("purchaseToken");
    }

    public String b() {
        return sku;
    }

    public int c() {
        return purchaseState;
    }

    public String d() {
        return token;
    }
}
