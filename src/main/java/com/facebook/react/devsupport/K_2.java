package com.facebook.react.devsupport;

import android.app.Activity;
import android.app.Dialog;
import app.devtools.support.DevSupportHolder;

// The error box dialog over the current activity.
public class K_2 extends Dialog {
    public DevSupportHolder surface;

    public K_2(DevSupportHolder surface, Activity activity) {
        super(activity);
        this.surface = surface;
    }
}
