/*
 * Exposes a Menu that forwards every call unchanged to a wrapped menu model, so callers reach the
 * model's items, groups, shortcuts and close through the plain Menu interface. The wrapper keeps
 * no state besides the model, and each result comes straight from the model.
 */
package menuitems;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

public class MenuWrapper implements Menu {
    /**
     * All menu state lives in this model, so a change made through the wrapper or directly on the
     * model is seen through both.
     */
    public final MenuModel wrapped;

    /**
     * The context is accepted but not stored; only the wrapped model is kept.
     */
    public MenuWrapper(Context context, MenuModel wrapped) {
        this.wrapped = wrapped;
    }

    public MenuItem add(CharSequence title) { return wrapped.add(title); }
    public MenuItem add(int titleRes) { return wrapped.add(titleRes); }
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) { return wrapped.add(groupId, itemId, order, title); }
    public MenuItem add(int groupId, int itemId, int order, int titleRes) { return wrapped.add(groupId, itemId, order, titleRes); }
    public SubMenu addSubMenu(CharSequence title) { return wrapped.addSubMenu(title); }
    public SubMenu addSubMenu(int titleRes) { return wrapped.addSubMenu(titleRes); }
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) { return wrapped.addSubMenu(groupId, itemId, order, title); }
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { return wrapped.addSubMenu(groupId, itemId, order, titleRes); }
    /**
     * The returned count, and anything written into outItems, come from the wrapped model; nothing
     * is added or changed here.
     */
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outItems) {
        return wrapped.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, outItems);
    }
    public void removeItem(int id) { wrapped.removeItem(id); }
    public void removeGroup(int groupId) { wrapped.removeGroup(groupId); }
    public void clear() { wrapped.clear(); }
    public void setGroupCheckable(int groupId, boolean checkable, boolean exclusive) { wrapped.setGroupCheckable(groupId, checkable, exclusive); }
    public void setGroupVisible(int groupId, boolean visible) { wrapped.setGroupVisible(groupId, visible); }
    public void setGroupEnabled(int groupId, boolean enabled) { wrapped.setGroupEnabled(groupId, enabled); }
    public boolean hasVisibleItems() { return wrapped.hasVisibleItems(); }
    /**
     * When no item has the id, the result is whatever the wrapped model returns.
     */
    public MenuItem findItem(int id) { return wrapped.findItem(id); }
    public int size() { return wrapped.size(); }
    public MenuItem getItem(int index) { return wrapped.getItem(index); }
    public void close() { wrapped.close(); }
    /**
     * Shortcut matching and its boolean result are left entirely to the wrapped model.
     */
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) { return wrapped.performShortcut(keyCode, event, flags); }
    public boolean isShortcutKey(int keyCode, KeyEvent event) { return wrapped.isShortcutKey(keyCode, event); }
    public boolean performIdentifierAction(int id, int flags) { return wrapped.performIdentifierAction(id, flags); }
    public void setQwertyMode(boolean isQwerty) { wrapped.setQwertyMode(isQwerty); }
}
