/*
 * An abstract ActionMode type that adds no members to the platform class.
 */
package model;

import android.view.ActionMode;

public abstract class SupportActionMode extends ActionMode {
}
