package com.badlogic.gdx.a;

import android.app.*;

import com.badlogic.gdx.AdAdapter;
import com.google.android.gms.ads.*;
import com.google.android.gms.ads.reward.*;

public class e implements RewardedVideoAdListener {
    private final Activity activity;
    private final String adUnitId;
    private final AdAdapter adAdapter;
    private final RewardedVideoAd rewardedVideoAd;

    public e(Activity activity, String adUnitId, AdAdapter adAdapter) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.adAdapter = adAdapter;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    public void c() {
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    public boolean a() {
        return rewardedVideoAd.isLoaded();
    }

    public void b() {
        activity.runOnUiThread(() -> rewardedVideoAd.show());
    }

    @Override
    public void onRewarded(RewardItem reward) {
        adAdapter.videoAdRewardCallBack();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        c();
    }

    public void e() {
        rewardedVideoAd.resume(activity);
    }

    public void f() {
        rewardedVideoAd.pause(activity);
    }

    public void d() {
        rewardedVideoAd.destroy(activity);
    }
}
