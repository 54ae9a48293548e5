/*
 * Confirmation dialog whose Exit button finishes the given activity and whose Cancel button only
 * dismisses the dialog.
 */
package com.badlogic.gdx;

import android.app.*;

public class ExitDialog extends AlertDialog {
    public ExitDialog(Activity activity) {
        super(activity);
        setMessage("Do you want to exit the game?");
        setButton(BUTTON_POSITIVE, "Exit", (dialog, which) -> activity.finish());
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dismiss());
    }

    public void setAdAdapter(AdAdapter adapter) {
    }
}
