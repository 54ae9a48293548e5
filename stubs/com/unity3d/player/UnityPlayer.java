// Stand-in for Unity's player view: an empty FrameLayout, the engine does not run here.
package com.unity3d.player;

import android.app.*;
import android.widget.*;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }
}
