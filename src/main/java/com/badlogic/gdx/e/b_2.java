package com.badlogic.gdx.e;

import android.app.*;
import android.graphics.*;

public class b_2 {
    public static Point a(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
