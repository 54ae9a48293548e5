/*
 * Handles a failed game-services connection. When the result has a resolution, it starts the
 * resolution activity with the given request code and returns true. If starting it throws, it
 * reconnects the client and returns false. With no resolution it shows the error message in a
 * dialog.
 */
package com.badlogic.gdx.b;

import android.app.*;

import com.google.android.gms.common.*;
import com.google.android.gms.common.api.*;

public class BaseGameUtils {
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String errorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (Exception e) {
                client.connect();
                return false;
            }
        }
        new AlertDialog.Builder(activity).setMessage(errorMessage).show();
        return false;
    }
}
