/*
 * Routes error box button clicks to the content view's reporter, choosing the action by kind. Both
 * fields are public and mutable, and the reporter is read at click time, so one set after
 * construction is the one used.
 */
package com.facebook.react.devsupport;

import android.view.View;

// Click listener of the error box buttons: kind 0 report, 1 dismiss, 2 reload.
public class RedBoxButtonListener implements View.OnClickListener {
    public RedBoxContentView view;
    public int kind;

    public RedBoxButtonListener(RedBoxContentView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        switch (kind) {
            case 0:
                view.reporter.reportRedbox();
                return;
            case 1:
                view.reporter.hideRedboxDialog();
                return;
            case 2:
                view.reporter.handleReloadJS();
                return;
            // An unknown kind fails only on click, since the constructor does not check it.
            default:
                throw new IllegalStateException("Unknown button kind " + kind);
        }
    }
}
