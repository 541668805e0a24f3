/*
 * Refers to one FragmentItem.
 */
package fragments;

public class FragmentState {
    public final FragmentItem fragment;

    public FragmentState(FragmentItem fragment) {
        this.fragment = fragment;
    }
}
