package com.facebook.react.runtime;

import android.content.Context;
import android.content.ContextWrapper;

// The app context handed to view packages.
public class a_2 extends ContextWrapper {
    public a_2(Context base) {
        super(base);
    }
}
