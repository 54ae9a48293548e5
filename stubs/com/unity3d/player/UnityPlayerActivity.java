// Stand-in for Unity's player activity: it creates the player view.
package com.unity3d.player;

import android.app.*;
import android.os.*;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not set as content view, unlike Unity's.
        mUnityPlayer = new UnityPlayer(this);
    }
}
