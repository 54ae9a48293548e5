package com.badlogic.gdx.e;

import android.content.*;

public class a_2 {
    public static String a(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String b(Context context) {
        return context.getPackageName();
    }
}
