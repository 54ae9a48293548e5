package com.badlogic.gdx.d;

import java.util.*;

public class h extends HashMap<String, i> {
    public i a(String sku) {
        return get(sku);
    }
}
