// Stand-in for AdMob's entry point.
package com.google.android.gms.ads;

import android.content.*;

import com.google.android.gms.ads.reward.*;

public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new one each call; AdMob returns a singleton.
        return new RewardedVideoAd();
    }
}
