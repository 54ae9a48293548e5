/*
 * Reads the app's package name and its version name; the version name becomes an empty string if
 * the package info lookup fails.
 */
package com.badlogic.gdx.e;

import android.content.*;

public class AppUtils {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
