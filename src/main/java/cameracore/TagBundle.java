/*
 * Holds a tag map; EMPTY is one shared instance wrapping an empty ArrayMap.
 */
package cameracore;

import android.util.ArrayMap;

import java.util.Map;

public class TagBundle {
    public static final TagBundle EMPTY = new TagBundle(new ArrayMap());
    public final Map map;

    public TagBundle(ArrayMap map) {
        this.map = map;
    }
}
