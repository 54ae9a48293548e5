/*
 * Keeps the list of house ads, each a three-string array of package name, icon file name and full
 * image file name. init must run first, because every other method uses the activity and
 * preferences it stores. loadRemembered restores the last saved list. fetch downloads a fresh list
 * and its images on a background thread before swapping the list in. ready reports only those ads
 * whose chosen image is already on disk.
 */
package com.badlogic.gdx.c;

import android.app.*;
import android.content.*;

import com.badlogic.gdx.activity.CooYoUnityGameActivity;
import com.badlogic.gdx.activity.WebHelper;

import org.json.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class HouseAds {
    /**
     * Only ever replaced as a whole, never modified in place, so readers on other threads see
     * either the old list or the new one.
     */
    private static volatile List<String[]> houseAds = new ArrayList<>();
    private static Activity activity;
    private static boolean isBuyer;
    private static SharedPreferences prefs;
    private static String listQuery;

    public static void init(Activity gameActivity, String platform, String version, boolean buyer, int orientation, SharedPreferences settings, String channel) {
        activity = gameActivity;
        isBuyer = buyer;
        prefs = settings;
        listQuery = "houseads.jsp?plat=" + platform + "&ver=" + version + "&channel=" + channel + "&orientation=" + orientation;
    }

    public static void loadRemembered() {
        houseAds = parse(prefs.getString("houseAds", ""));
    }

    public static void fetch() {
        String url = CooYoUnityGameActivity.gameServerUrl;
        File dir = activity.getFilesDir();
        new Thread(() -> {
            String list = WebHelper.httpGet(url + listQuery);
            List<String[]> ads = parse(list);
            // An empty or unparsable answer keeps both the current list and the saved copy.
            if (ads.isEmpty()) return;
            prefs.edit().putString("houseAds", list).apply();
            for (String[] ad : ads) {
                download(url + ad[1], new File(dir, ad[1]));
                download(url + ad[2], new File(dir, ad[2]));
            }
            // Swapped in after every download has been attempted. A failed download leaves its
            // file missing, and ready then skips that ad.
            houseAds = ads;
        }).start();
    }

    public static List<String[]> ready(int imageIndex) {
        List<String[]> ready = new ArrayList<>();
        for (String[] ad : houseAds) {
            // Index 1 checks the icon and index 2 the full image. Buyers get no full-image ads at
            // all.
            if (image(ad[imageIndex]).exists() && !(isBuyer && imageIndex == 2)) ready.add(ad);
        }
        return ready;
    }

    public static File image(String name) {
        return new File(activity.getFilesDir(), name);
    }

    private static List<String[]> parse(String list) {
        List<String[]> ads = new ArrayList<>();
        try {
            JSONArray games = new JSONArray(list);
            for (int index = 0; index < games.length(); index++) {
                JSONObject game = games.getJSONObject(index);
                ads.add(new String[]{game.getString("package"), game.getString("icon"), game.getString("full")});
            }
        } catch (Exception e) {
            ads.clear();
        }
        return ads;
    }

    private static void download(String url, File file) {
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
