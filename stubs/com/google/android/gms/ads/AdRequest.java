// Stand-in for AdMob's ad request: an empty ad unit id fails (error 1), any other loads, on the main thread.
package com.google.android.gms.ads;

import android.os.*;

import java.util.function.*;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    public static void answer(String adUnitId, Runnable loaded, IntConsumer failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) failed.accept(1);
            else loaded.run();
        });
    }
}
