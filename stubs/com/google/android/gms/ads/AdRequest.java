// Stand-in for AdMob's ad request: an empty ad unit id fails, any other loads.
package com.google.android.gms.ads;

import android.os.*;

import java.util.function.*;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Not in AdMob; null id crashes main thread.
     */
    public static void answer(String adUnitId, Runnable loaded, IntConsumer failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) failed.accept(1);
            else loaded.run();
        });
    }
}
