package com.facebook.react.devsupport;

import android.view.View;

// Click listener of the error box buttons: kind 0 report, 1 dismiss, 2 reload.
public class Q_2 implements View.OnClickListener {
    public V_2 view;
    public int kind;

    public Q_2(V_2 view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View clicked) {
        switch (kind) {
            case 0:
                view.M.reportRedbox();
                return;
            case 1:
                view.M.hideRedboxDialog();
                return;
            case 2:
                view.M.handleReloadJS();
                return;
            default:
                throw new IllegalStateException("Unknown button kind " + kind);
        }
    }
}
