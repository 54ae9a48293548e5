/*
 * Purchases found by an inventory query, keyed by SKU.
 */
package com.badlogic.gdx.d;

import java.util.*;

public class Inventory extends HashMap<String, Purchase> {
    public Purchase getPurchase(String sku) {
        return get(sku);
    }
}
