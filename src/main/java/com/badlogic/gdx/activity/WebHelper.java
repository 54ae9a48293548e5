/*
 * Small network and store helpers: a blocking GET that returns the response body as UTF-8 text,
 * and methods that open Play Store pages through the current Unity activity.
 */
package com.badlogic.gdx.activity;

import android.content.*;
import android.net.*;

import com.unity3d.player.*;

import java.io.*;
import java.net.*;
import java.nio.charset.*;

public class WebHelper {
    public static String httpGet(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, including an unreachable host, yields an empty string; HouseAds' JSON
            // parsing turns that into an empty list.
            return "";
        }
    }

    public static void openAppPage(String packageName) {
        openStore("market://details?id=" + packageName);
    }

    public static void openDeveloperPage() {
        openStore("market://dev?id=" + ((CooYoUnityGameActivity) UnityPlayer.currentActivity).developerId);
    }

    private static void openStore(String uri) {
        try {
            UnityPlayer.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
