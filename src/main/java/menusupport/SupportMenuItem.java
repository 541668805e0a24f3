/*
 * A menu item type that adds no members to MenuItem.
 */
package menusupport;

import android.view.MenuItem;

public interface SupportMenuItem extends MenuItem {
}
