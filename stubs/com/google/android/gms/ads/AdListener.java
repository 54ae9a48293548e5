// Stand-in for AdMob's ad listener, classic form.
package com.google.android.gms.ads;

/**
 * Only three callbacks; AdMob's also has onAdOpened and onAdClicked.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
