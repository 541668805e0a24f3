/*
 * Marks the menu model type that MenuWrapper forwards to; it adds no members to Menu.
 */
package menuitems;

import android.view.Menu;

public interface MenuModel extends Menu {
}
