package com.facebook.react.devsupport;

import android.app.Activity;
import android.app.Dialog;
import app.devtools.support.DevSupportHolder;

// The error box dialog over the current activity; the surface that shows it is only passed along.
public class RedBoxDialog extends Dialog {
    /**
     * The surface argument is accepted but not stored; only the activity reaches the dialog.
     */
    public RedBoxDialog(DevSupportHolder surface, Activity activity) {
        // The dialog is bound to the activity's window, so it needs an activity that is still
        // alive.
        super(activity);
    }
}
