/*
 * On creation, builds a MultiTypeAdapter for this activity and has it attach to the root view.
 */
package com.savory.delivery;

import android.app.Activity;
import android.os.Bundle;

import app.bridge.MultiTypeAdapter;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MultiTypeAdapter(this).attachToRootView();
    }
}
