/*
 * Runs the given listener on every broadcast it is registered for, ignoring the intent's contents.
 */
package com.badlogic.gdx.d;

import android.content.*;

public class IabBroadcastReceiver extends BroadcastReceiver {
    private final Runnable listener;

    public IabBroadcastReceiver(Runnable listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.run();
    }
}
