/*
 * Returns the default display's size in pixels as a point holding width and height.
 */
package com.badlogic.gdx.e;

import android.app.*;
import android.graphics.*;

public class ScreenUtils {
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
