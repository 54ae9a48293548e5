/*
 * Shows a full-screen ad for the game. If an interstitial is loaded it is shown; otherwise a house
 * ad dialog is built from the full-size image that HouseAds downloaded. Either way the game hears
 * back through fullAdCloseCallBack with the watch id given to show, and a closed interstitial at
 * once starts loading the next one. Both show paths switch to the UI thread, so callers on the
 * game thread can use them directly.
 */
package com.badlogic.gdx.a;

import android.app.*;
import android.graphics.*;
import android.widget.*;

import com.badlogic.gdx.AdAdapter;
import com.badlogic.gdx.activity.WebHelper;
import com.badlogic.gdx.c.HouseAds;
import com.google.android.gms.ads.*;

public class FullAd {
    private final Activity activity;
    private final AdAdapter adAdapter;
    private final InterstitialAd interstitialAd;
    /**
     * Watch id of the interstitial on screen. It is stored just before show so the close listener
     * can report it.
     */
    private String watchId = "";

    public FullAd(Activity activity, String adUnitId, AdAdapter adAdapter) {
        this.activity = activity;
        this.adAdapter = adAdapter;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adAdapter.fullAdCloseCallBack(watchId);
                load();
            }
        });
    }

    public void load() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isLoaded() {
        return interstitialAd.isLoaded();
    }

    public boolean hasHouseAd() {
        return !HouseAds.ready(2).isEmpty();
    }

    public void show(String watchId) {
        activity.runOnUiThread(() -> {
            if (!isLoaded()) {
                showHouseAdNow(watchId);
                return;
            }
            this.watchId = watchId;
            interstitialAd.show();
        });
    }

    public void showHouseAd(String id) {
        activity.runOnUiThread(() -> showHouseAdNow(id));
    }

    private void showHouseAdNow(String id) {
        if (!hasHouseAd()) return;
        // Always the first ready ad. ready(2) lists only ads whose full image file exists and is
        // empty for buyers, so a buyer never sees this dialog.
        String[] ad = HouseAds.ready(2).get(0);
        ImageView image = new ImageView(activity);
        image.setImageBitmap(BitmapFactory.decodeFile(HouseAds.image(ad[2]).getPath()));
        image.setOnClickListener(view -> WebHelper.openAppPage(ad[0]));
        new AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).setView(image).setNegativeButton("Close", null)
                .setOnDismissListener(dialog -> adAdapter.fullAdCloseCallBack(id)).show();
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
