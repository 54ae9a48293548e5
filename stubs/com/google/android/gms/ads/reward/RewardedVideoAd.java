// Stand-in for AdMob's rewarded video: a loaded one, when shown, rewards and closes.
package com.google.android.gms.ads.reward;

import android.content.*;

import com.google.android.gms.ads.*;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        // No listener call on load, unlike AdMob.
        AdRequest.answer(adUnitId, () -> loaded = true, errorCode -> loaded = false);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            // Null reward, where AdMob passes a RewardItem.
            listener.onRewarded(null);
            listener.onRewardedVideoAdClosed();
        }
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}
