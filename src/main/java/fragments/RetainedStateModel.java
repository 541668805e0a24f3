/*
 * Keeps retained entries keyed by the fragment's who; removal reports whether a non-null entry was
 * there.
 */
package fragments;

import java.util.HashMap;

public class RetainedStateModel {
    public final HashMap retained = new HashMap();

    public boolean removeRetained(FragmentItem fragment) {
        return retained.remove(fragment.who) != null;
    }
}
