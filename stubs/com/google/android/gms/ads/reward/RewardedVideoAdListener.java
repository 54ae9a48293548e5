// Stand-in for AdMob's rewarded video listener, classic form.
package com.google.android.gms.ads.reward;

/**
 * AdMob's also has load, open and failure callbacks.
 */
public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();
}
