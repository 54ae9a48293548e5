/*
 * Holds a medium-rectangle ad view centred in the root layout, and supplies the shared helper that
 * also builds the banner. The view is added to the layout when the object is constructed, but
 * nothing is requested until load is called. isLoaded turns true once the listener hears of a
 * successful load, and nothing here resets it.
 */
package com.badlogic.gdx.a;

import android.app.*;
import android.view.*;
import android.widget.*;

import com.badlogic.gdx.AdAdapter;
import com.google.android.gms.ads.*;

public class NativeAd {
    private final AdView adView;
    private boolean loaded;

    public NativeAd(Activity activity, String adUnitId, RelativeLayout rootLayout, AdAdapter adAdapter) {
        adView = addAdView(activity, adUnitId, AdSize.MEDIUM_RECTANGLE, rootLayout, RelativeLayout.CENTER_IN_PARENT, new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
            }
        });
    }

    /**
     * Creates the view with the given size, unit id and listener, sizes it to wrap its content,
     * and adds it to the root under the single layout rule passed in.
     */
    static AdView addAdView(Activity activity, String adUnitId, AdSize adSize, RelativeLayout rootLayout, int rule, AdListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(listener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        rootLayout.addView(adView, params);
        return adView;
    }

    public void load() {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        adView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        adView.setVisibility(View.GONE);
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
