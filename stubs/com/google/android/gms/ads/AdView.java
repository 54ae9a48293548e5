// Stand-in for AdMob's ad view: a block of its ad size, plain coloured once an ad is loaded.
package com.google.android.gms.ads;

import android.content.*;
import android.graphics.*;
import android.view.*;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(adUnitId, () -> {
            setBackgroundColor(Color.rgb(255, 200, 0));
            // Listener required here, unlike AdMob.
            listener.onAdLoaded();
        }, listener::onAdFailedToLoad);
    }

    /**
     * Empty here; AdMob's resume, pause and destroy the ad.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Ignores the parent's specs.
        setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
    }
}
