/*
 * Robolectric launches MainActivity and checks that MultiTypeAdapter appends one overlay group to
 * the end of the window's root view, returns that same group on every request, and detaches it
 * again afterwards.
 */
package com.savory.delivery;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.bridge.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void overlayGroupIsAddedToTheRootViewAndRemovedAgain() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MultiTypeAdapter adapter = new MultiTypeAdapter(activity);
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        // The activity's own start already put an empty overlay group on top of its root view.
        assertSame(FrameLayout.class, root.getChildAt(root.getChildCount() - 1).getClass());
        // The child count is taken after the activity's own overlay exists, so the new group is
        // expected at exactly this index.
        int before = root.getChildCount();
        adapter.attachToRootView();
        ViewGroup overlay = adapter.getRootGroup();
        // getRootGroup keeps and returns a single instance instead of building a new group on each
        // call.
        assertSame(overlay, adapter.getRootGroup());
        assertSame(root, overlay.getParent());
        assertSame(overlay, root.getChildAt(before));
        adapter.detachFromParent();
        // Detaching clears the group's parent, which shows it was removed from the root view.
        assertNull(overlay.getParent());
    }
}
