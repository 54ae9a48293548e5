/*
 * Wraps a banner ad view centred horizontally on the root layout, which is shown at the top or
 * bottom on request and hidden by taking it out of layout. A failed load sets a flag and resets a
 * timer. The game loop's update calls then add elapsed seconds, and 30 seconds after that failure
 * they post a fresh load to the view's thread. The load runs there, not on the game thread.
 */
package com.badlogic.gdx.a;

import android.app.*;
import android.view.*;
import android.widget.*;

import com.badlogic.gdx.AdAdapter;
import com.google.android.gms.ads.*;

public class BannerAd {
    private final AdView adView;
    private boolean loadFailed;
    private float timeSinceFailure;

    public BannerAd(Activity activity, String adUnitId, RelativeLayout rootLayout, AdAdapter adAdapter) {
        adView = NativeAd.addAdView(activity, adUnitId, AdSize.BANNER, rootLayout, RelativeLayout.CENTER_HORIZONTAL, new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadFailed = true;
                timeSinceFailure = 0;
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void show(String pos) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        // Any position other than "top" puts the banner at the bottom. Both rules are written on
        // every call, so switching sides clears the previous rule.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, "top".equals(pos) ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, "top".equals(pos) ? 0 : RelativeLayout.TRUE);
        adView.setLayoutParams(params);
        adView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        adView.setVisibility(View.GONE);
    }

    public void update(float deltaTime) {
        timeSinceFailure += deltaTime;
        if (loadFailed && timeSinceFailure >= 30) {
            loadFailed = false;
            adView.post(() -> adView.loadAd(new AdRequest.Builder().build()));
        }
    }

    public void resume() {
        adView.resume();
    }

    public void pause() {
        adView.pause();
    }

    public void destroy() {
        adView.destroy();
    }
}
