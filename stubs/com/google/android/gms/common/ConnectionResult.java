// Stand-in for Google Play services' connection result: a failure, maybe with a resolution.
package com.google.android.gms.common;

import android.app.*;
import android.content.*;

public class ConnectionResult {
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) {
        // errorCode is dropped, unlike Play services' getErrorCode.
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
