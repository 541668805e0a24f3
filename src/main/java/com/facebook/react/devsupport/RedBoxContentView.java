package com.facebook.react.devsupport;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import redbox.ErrorReporter;

// Content view of the error box: the stack list over the buttons. Row 0 is the title; a tap on a
// frame row opens that frame.
public class RedBoxContentView extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * Has to be set before a frame row is tapped, since the constructor leaves it null.
     */
    public ErrorReporter reporter;
    public ListView stackList;

    public RedBoxContentView(Activity activity) {
        super(activity);
        // Vertical so that the stack list sits above the buttons.
        setOrientation(VERTICAL);
    }

    @Override
    public void onItemClick(AdapterView parent, View row, int position, long id) {
        // Taps on the title row are ignored because it holds no frame.
        if (position > 0) {
            reporter.openStackFrame((StackFrame) parent.getItemAtPosition(position));
        }
    }
}
