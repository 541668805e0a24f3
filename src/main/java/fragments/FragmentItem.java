/*
 * Tracks one fragment by its who key, with flags for added and retained, and a child manager that
 * owns one store holder.
 */
package fragments;

import app.devtools.support.DevSupportHolder;

public class FragmentItem {
    public final String who;
    public boolean added;
    public boolean retainInstance;
    public final ChildManager childManager = new ChildManager();

    public FragmentItem(String who) {
        this.who = who;
    }

    public static class ChildManager {
        // Any kind but 21 and 25 makes a fragment store.
        public final DevSupportHolder store = new DevSupportHolder(22, (byte) 0);
    }
}
