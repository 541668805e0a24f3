/*
 * Supplies objects by kind: kind 2 builds a FrameLayout on the adapter's MainActivity, and any
 * other kind throws IllegalStateException. Each get call builds a new view; nothing is cached.
 */
package collections;

import android.widget.FrameLayout;

import app.bridge.MultiTypeAdapter;

import com.savory.delivery.MainActivity;

public class ViewSupplier {
    public final int kind;
    public final MultiTypeAdapter adapter;

    public ViewSupplier(int kind, MultiTypeAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    public Object get() {
        switch (kind) {
            case 2:
                // The overlay group that the adapter adds to its activity's root view.
                return new FrameLayout((MainActivity) adapter.primary);
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
