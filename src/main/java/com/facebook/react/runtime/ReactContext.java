package com.facebook.react.runtime;

import android.content.Context;
import android.content.ContextWrapper;

// The app context handed to view packages.
public class ReactContext extends ContextWrapper {
    /**
     * Calls not overridden here go straight to the base context.
     */
    public ReactContext(Context base) {
        super(base);
    }
}
