/*
 * Wraps the rewarded video ad instance for the activity and listens to it directly. The game is
 * told through videoAdRewardCallBack only when a reward is granted, not when the video closes.
 * Every close starts loading the next video, but load must be called once by the owner to get the
 * first one. Only show switches to the UI thread.
 */
package com.badlogic.gdx.a;

import android.app.*;

import com.badlogic.gdx.AdAdapter;
import com.google.android.gms.ads.*;
import com.google.android.gms.ads.reward.*;

public class VideoAd implements RewardedVideoAdListener {
    private final Activity activity;
    private final String adUnitId;
    private final AdAdapter adAdapter;
    private final RewardedVideoAd rewardedVideoAd;

    public VideoAd(Activity activity, String adUnitId, AdAdapter adAdapter) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.adAdapter = adAdapter;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    public void load() {
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    public void show() {
        activity.runOnUiThread(() -> rewardedVideoAd.show());
    }

    @Override
    public void onRewarded(RewardItem reward) {
        adAdapter.videoAdRewardCallBack();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        load();
    }

    public void resume() {
        rewardedVideoAd.resume(activity);
    }

    public void pause() {
        rewardedVideoAd.pause(activity);
    }

    public void destroy() {
        rewardedVideoAd.destroy(activity);
    }
}
