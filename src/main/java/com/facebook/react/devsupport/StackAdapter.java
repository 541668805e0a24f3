/*
 * Feeds a list view the error box rows: position 0 is the title and position p maps to stack[p -
 * 1], so n frames give n + 1 rows. Rows are plain TextViews, and a recycled TextView is reused
 * instead of creating a new one.
 */
package com.facebook.react.devsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

// Rows of the error box list: the title, then one row per stack frame.
public class StackAdapter extends BaseAdapter {
    public String title;
    public StackFrame[] stack;

    public StackAdapter(String title, StackFrame[] stack) {
        this.title = title;
        this.stack = stack;
    }

    @Override
    public int getCount() {
        // The extra row is the title; a null stack throws here.
        return stack.length + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? title : stack[position - 1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the title row is disabled, so it cannot be clicked.
        return position > 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        if (position == 0) {
            row.setText(title);
        } else {
            StackFrame frame = stack[position - 1];
            row.setText(frame.method + "\n" + frame.file + ":" + frame.line + ":" + frame.column);
        }
        return row;
    }
}
