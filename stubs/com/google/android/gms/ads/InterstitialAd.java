// Stand-in for AdMob's interstitial: a loaded one, when shown, opens and is closed.
package com.google.android.gms.ads;

import android.content.*;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(adUnitId, () -> {
            loaded = true;
            listener.onAdLoaded();
        }, listener::onAdFailedToLoad);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes at once even unloaded; AdMob shows nothing then.
     */
    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
