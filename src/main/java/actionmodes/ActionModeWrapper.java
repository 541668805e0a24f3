/*
 * Adapts a SupportActionMode to the platform ActionMode type by forwarding each title, subtitle,
 * custom view, menu and lifecycle call to the wrapped mode, so callers that expect a platform mode
 * can drive it.
 */
package actionmodes;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import model.SupportActionMode;

public class ActionModeWrapper extends ActionMode {
    /**
     * The only state; every method reads or changes this mode, so the wrapper's values are always
     * the wrapped mode's.
     */
    public final SupportActionMode wrapped;

    public ActionModeWrapper(Context context, SupportActionMode wrapped) {
        this.wrapped = wrapped;
    }

    public void setTitle(CharSequence title) { wrapped.setTitle(title); }
    public void setTitle(int resId) { wrapped.setTitle(resId); }
    public void setSubtitle(CharSequence subtitle) { wrapped.setSubtitle(subtitle); }
    public void setSubtitle(int resId) { wrapped.setSubtitle(resId); }
    public void setCustomView(View view) { wrapped.setCustomView(view); }
    public void invalidate() { wrapped.invalidate(); }
    /**
     * Ending the wrapper ends the wrapped mode as well.
     */
    public void finish() { wrapped.finish(); }
    public Menu getMenu() { return wrapped.getMenu(); }
    public CharSequence getTitle() { return wrapped.getTitle(); }
    public CharSequence getSubtitle() { return wrapped.getSubtitle(); }
    public View getCustomView() { return wrapped.getCustomView(); }
    public MenuInflater getMenuInflater() { return wrapped.getMenuInflater(); }
}
