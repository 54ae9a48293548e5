package com.badlogic.gdx.d;

import android.content.*;

public class d extends BroadcastReceiver {
    private final Runnable listener;

    public d(Runnable listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.run();
    }
}
