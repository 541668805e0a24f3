/*
 * Builds the intersection of a list of simple types through one shared instance, and returns the
 * element itself when only one distinct part remains.
 */
package typecheck;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import types.SimpleType;
import types.TypeConstructor;

public class TypeIntersector {
    public static final TypeIntersector INSTANCE = new TypeIntersector();

    // Duplicates are dropped; the intersection is nullable only if every part is.
    public SimpleType intersect(ArrayList list) {
        // LinkedHashSet keeps first-seen order and judges duplicates by SimpleType.equals: same
        // constructor instance, equal arguments, same nullability.
        ArrayList parts = new ArrayList(new LinkedHashSet(list));
        if (parts.size() == 1) {
            return (SimpleType) parts.get(0);
        }
        // Each call makes a fresh constructor, so two intersections of the same parts are never
        // equal under SimpleType.equals; an empty list gives one with no parts, marked nullable
        // because allMatch on nothing is true.
        TypeConstructor constructor = new TypeConstructor("Intersection" + parts, List.of(), parts);
        constructor.intersection = true;
        return new SimpleType(constructor, List.of(), parts.stream().allMatch(part -> ((SimpleType) part).nullable));
    }
}
