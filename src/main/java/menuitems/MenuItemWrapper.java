/*
 * Adapts a SupportMenuItem to the platform MenuItem interface by forwarding every call to the
 * same-named method of the wrapped item. Each setter passes back the wrapped item's own return
 * value, so a chain of calls continues on whatever that value is, not necessarily this wrapper.
 * The wrapper holds no state besides the wrapped item, and the context passed to the constructor
 * is not kept.
 */
package menuitems;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import menusupport.SupportMenuItem;

public class MenuItemWrapper implements MenuItem {
    public final SupportMenuItem wrapped;

    public MenuItemWrapper(Context context, SupportMenuItem wrapped) {
        // The context argument is ignored; only the item is stored.
        this.wrapped = wrapped;
    }

    /**
     * Id, group and order are read straight from the wrapped item on each call.
     */
    public int getItemId() { return wrapped.getItemId(); }
    public int getGroupId() { return wrapped.getGroupId(); }
    public int getOrder() { return wrapped.getOrder(); }
    /**
     * Both title setters return the wrapped item's result rather than this wrapper.
     */
    public MenuItem setTitle(CharSequence title) { return wrapped.setTitle(title); }
    public MenuItem setTitle(int title) { return wrapped.setTitle(title); }
    public CharSequence getTitle() { return wrapped.getTitle(); }
    public MenuItem setTitleCondensed(CharSequence title) { return wrapped.setTitleCondensed(title); }
    public CharSequence getTitleCondensed() { return wrapped.getTitleCondensed(); }
    /**
     * Icons are set and read on the wrapped item only, so a getIcon after setIcon reflects the
     * wrapped item's behaviour.
     */
    public MenuItem setIcon(Drawable icon) { return wrapped.setIcon(icon); }
    public MenuItem setIcon(int iconRes) { return wrapped.setIcon(iconRes); }
    public Drawable getIcon() { return wrapped.getIcon(); }
    public MenuItem setIntent(Intent intent) { return wrapped.setIntent(intent); }
    public Intent getIntent() { return wrapped.getIntent(); }
    /**
     * Shortcut setters and getters go straight to the wrapped item, with no validation or
     * conversion of the characters.
     */
    public MenuItem setShortcut(char numericChar, char alphaChar) { return wrapped.setShortcut(numericChar, alphaChar); }
    public MenuItem setNumericShortcut(char numericChar) { return wrapped.setNumericShortcut(numericChar); }
    public char getNumericShortcut() { return wrapped.getNumericShortcut(); }
    public MenuItem setAlphabeticShortcut(char alphaChar) { return wrapped.setAlphabeticShortcut(alphaChar); }
    public char getAlphabeticShortcut() { return wrapped.getAlphabeticShortcut(); }
    /**
     * The checkable and checked flags live in the wrapped item; this wrapper keeps no copy that
     * could drift.
     */
    public MenuItem setCheckable(boolean checkable) { return wrapped.setCheckable(checkable); }
    public boolean isCheckable() { return wrapped.isCheckable(); }
    public MenuItem setChecked(boolean checked) { return wrapped.setChecked(checked); }
    public boolean isChecked() { return wrapped.isChecked(); }
    public MenuItem setVisible(boolean visible) { return wrapped.setVisible(visible); }
    public boolean isVisible() { return wrapped.isVisible(); }
    public MenuItem setEnabled(boolean enabled) { return wrapped.setEnabled(enabled); }
    public boolean isEnabled() { return wrapped.isEnabled(); }
    public boolean hasSubMenu() { return wrapped.hasSubMenu(); }
    public SubMenu getSubMenu() { return wrapped.getSubMenu(); }
    /**
     * The listener object goes to the wrapped item as it is, without being adapted.
     */
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { return wrapped.setOnMenuItemClickListener(listener); }
    public ContextMenu.ContextMenuInfo getMenuInfo() { return wrapped.getMenuInfo(); }
    /**
     * This is the one forwarder with no return value; setShowAsActionFlags below is its chaining
     * form.
     */
    public void setShowAsAction(int actionEnum) { wrapped.setShowAsAction(actionEnum); }
    public MenuItem setShowAsActionFlags(int actionEnum) { return wrapped.setShowAsActionFlags(actionEnum); }
    /**
     * Both action view setters return the wrapped item's result, like every other setter here.
     */
    public MenuItem setActionView(View view) { return wrapped.setActionView(view); }
    public MenuItem setActionView(int resId) { return wrapped.setActionView(resId); }
    public View getActionView() { return wrapped.getActionView(); }
    public MenuItem setActionProvider(ActionProvider provider) { return wrapped.setActionProvider(provider); }
    public ActionProvider getActionProvider() { return wrapped.getActionProvider(); }
    /**
     * Expand and collapse return the wrapped item's boolean answer unchanged.
     */
    public boolean expandActionView() { return wrapped.expandActionView(); }
    public boolean collapseActionView() { return wrapped.collapseActionView(); }
    public boolean isActionViewExpanded() { return wrapped.isActionViewExpanded(); }
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return wrapped.setOnActionExpandListener(listener); }
}
