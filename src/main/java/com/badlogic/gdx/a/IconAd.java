/*
 * Places square house-ad icons, 64 density-independent pixels wide, on the root layout, either at
 * a corner or in a row along the bottom; tapping one opens that game's store page. Every icon
 * added is kept in a list so hide can remove them all at once. A show call adds icons without
 * removing earlier ones, so callers must hide first if they want to replace them.
 */
package com.badlogic.gdx.a;

import android.app.*;
import android.graphics.*;
import android.view.*;
import android.widget.*;

import com.badlogic.gdx.activity.WebHelper;
import com.badlogic.gdx.c.HouseAds;

import java.util.*;

public class IconAd {
    private final Activity activity;
    private final RelativeLayout rootLayout;
    private final List<View> icons = new ArrayList<>();

    public IconAd(Activity activity, RelativeLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;
    }

    public void showLeft(String pos, int x, int y) {
        showIcon(0, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP, x, y);
    }

    public void showRight(String pos, int x, int y) {
        showIcon(1, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP, x, y);
    }

    public void showLeftBottom(String pos, int x, int y) {
        showIcon(2, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, x, y);
    }

    public void showRightBottom(String pos, int x, int y) {
        showIcon(3, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM, x, y);
    }

    public void showBottom(String pos, int x) {
        for (int index = 0; index < HouseAds.ready(1).size(); index++) {
            // Adds one icon per ready ad, each shifted right by one icon width. For example, with
            // two ads, x of 50 and density 2, the icons sit 50 and 178 pixels from the left.
            showIcon(index, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, x + index * iconSize(), 0);
        }
    }

    public void hide() {
        for (View icon : icons) {
            rootLayout.removeView(icon);
        }
        icons.clear();
    }

    private void showIcon(int index, int horizontalRule, int verticalRule, int x, int y) {
        List<String[]> ads = HouseAds.ready(1);
        if (ads.isEmpty()) return;
        // The slot index wraps over the ready ads, so with two ads the right-bottom slot 3 shows
        // ad 1.
        String[] ad = ads.get(index % ads.size());
        ImageView icon = new ImageView(activity);
        icon.setImageBitmap(BitmapFactory.decodeFile(HouseAds.image(ad[1]).getPath()));
        icon.setOnClickListener(view -> WebHelper.openAppPage(ad[0]));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize(), iconSize());
        params.addRule(horizontalRule);
        params.addRule(verticalRule);
        params.setMargins(x, y, x, y);
        rootLayout.addView(icon, params);
        icons.add(icon);
    }

    private int iconSize() {
        return (int) (64 * activity.getResources().getDisplayMetrics().density);
    }
}
