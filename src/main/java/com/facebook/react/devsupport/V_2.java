package com.facebook.react.devsupport;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import redbox.ErrorReporter;

// Content view of the error box: the stack list over the buttons. Row 0 is the title; a tap on a
// frame row opens that frame.
public class V_2 extends LinearLayout implements AdapterView.OnItemClickListener {
    public ErrorReporter M;
    public ListView N;

    public V_2(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
    }

    @Override
    public void onItemClick(AdapterView parent, View row, int position, long id) {
        if (position > 0) {
            M.openStackFrame((Y_2) parent.getItemAtPosition(position));
        }
    }
}
