/*
 * Plain JUnit tests of MultiTypeAdapter used as a type-system context. They cover intersecting
 * lists of types, constructor equality through a substitution map plus a predicate, access to type
 * arguments, the bounds and nullability of flexible types, and the mapping of variance. Helpers
 * build simple types whose constructors have no parameters or supertypes, so any supertypes found
 * later come from the code under test.
 */
package app;

import static org.junit.Assert.*;

import app.bridge.MultiTypeAdapter;
import descriptors.TypeParameterDescriptor;
import errortypes.ErrorTypeKind;
import java.util.*;
import org.junit.Test;
import typemodel.*;
import types.*;

public class TypeSystemTest {
    final MultiTypeAdapter context = new MultiTypeAdapter(0);

    static TypeConstructor constructor(String name) {
        return new TypeConstructor(name, List.of(), List.of());
    }

    static SimpleType type(String name, boolean nullable, Object... arguments) {
        return new SimpleType(constructor(name), List.of(arguments), nullable);
    }

    static ArrayList list(Object... items) {
        // Returns a mutable raw list, which is also compared by equals against the supertypes of
        // intersection constructors.
        return new ArrayList(Arrays.asList(items));
    }

    @Test
    public void intersectTypes() {
        SimpleType a = type("A", false), b = type("B", true), aNullable = a.withNullable(true);
        // An empty list fails with "Expected some types" instead of producing a type.
        assertEquals("Expected some types", assertThrows(IllegalStateException.class, () -> context.intersectTypes(new ArrayList())).getMessage());
        assertSame(b, context.intersectTypes(list(b)));
        // A type and a copy of it made non-null again count as duplicates, and the first instance,
        // a, is returned.
        assertSame(a, context.intersectTypes(list(a, aNullable.withNullable(false))));
        SimpleType error = errortypes.ErrorUtils.createErrorType(ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES, "x");
        // An error component turns the whole result into a new error type of kind
        // INTERSECTION_OF_ERROR_TYPES, not the input error itself.
        SimpleType result = (SimpleType) context.intersectTypes(list(a, new FlexibleType(error, b)));
        assertNotSame(error, result);
        assertEquals(ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES, result.constructor.error);
        // Two distinct types give an intersection type whose constructor lists them as supertypes
        // in input order.
        SimpleType both = (SimpleType) context.intersectTypes(list(a, b));
        assertTrue(context.isIntersection(both));
        assertEquals(list(a, b), both.constructor.supertypes);
        // A flexible component makes the result flexible: the lower bound intersects [a, b] and
        // the upper bound intersects [aNullable, b].
        FlexibleType flexible = (FlexibleType) context.intersectTypes(list(new FlexibleType(a, aNullable), b));
        assertEquals(list(a, b), flexible.lowerBound.constructor.supertypes);
        assertEquals(list(aNullable, b), flexible.upperBound.constructor.supertypes);
    }

    @Test
    public void areEqualTypes() {
        TypeConstructor c1 = constructor("C1"), c2 = constructor("C2"), c3 = constructor("C3"), c4 = constructor("C4");
        HashMap map = new HashMap();
        map.put(c1, c2);
        // Constructors are equal when they are identical, when the map links them in either
        // direction, or when the predicate accepts the pair, as for (c3, c4).
        MultiTypeAdapter equality = new MultiTypeAdapter(map, (first, second) -> first == c3 && second == c4);
        assertTrue(equality.areEqualTypes(c1, c1));
        assertTrue(equality.areEqualTypes(c3, c4));
        assertTrue(equality.areEqualTypes(c1, c2));
        assertTrue(equality.areEqualTypes(c2, c1));
        assertFalse(equality.areEqualTypes(c1, c3));
        // An argument that is not a TypeConstructor fails the requirement check, while a null
        // first argument fails with a message naming the other parameter.
        assertEquals("Failed requirement.", assertThrows(IllegalArgumentException.class, () -> equality.areEqualTypes(c1, new ConstructorMarker() {})).getMessage());
        assertTrue(assertThrows(NullPointerException.class, () -> equality.areEqualTypes(null, c1)).getMessage().contains("c1"));
    }

    @Test
    public void typeArguments() {
        TypeProjection first = new TypeProjection(type("A", false), Variance.INVARIANT, false), second = new TypeProjection(null, Variance.OUT_VARIANCE, true);
        SimpleType map = type("Map", false, first, second);
        // Indices -1 and 2 are outside the two arguments and yield null rather than an exception.
        assertNull(context.getTypeArgument(map, -1));
        assertNull(context.getTypeArgument(map, 2));
        assertSame(second, context.getTypeArgument(map, 1));
        // The upper bound has no arguments, so the count of 2 comes from the lower bound.
        assertEquals(2, context.getArgumentCount(new FlexibleType(map, type("Map", true))));
        assertEquals(2, context.getArgumentSize(map));
        assertSame(first, context.getProjectedArgument(map, 0));
        // Both SimpleType and ArgumentArrayList are accepted as argument lists; any other
        // ArgumentList fails with "unknown type argument list type: ".
        ArgumentArrayList arguments = new ArgumentArrayList();
        arguments.add(second);
        assertEquals(1, context.getArgumentSize(arguments));
        assertSame(second, context.getProjectedArgument(arguments, 0));
        ArgumentList other = new ArgumentList() {};
        assertTrue(assertThrows(IllegalStateException.class, () -> context.getArgumentSize(other)).getMessage().startsWith("unknown type argument list type: "));
    }

    @Test
    public void boundsAndNullability() {
        SimpleType lower = type("L", false), upper = type("U", true);
        FlexibleType flexible = new FlexibleType(lower, upper);
        // For a flexible type these return its bounds; a simple type is returned unchanged.
        assertSame(upper, context.getUpperBoundOrSelf(flexible));
        assertSame(lower, context.getLowerBoundOrSelf(flexible));
        assertSame(upper, context.getUpperBoundOrSelf(upper));
        // Flexible nullability needs a non-null lower bound with a nullable upper bound; two
        // non-null bounds, or a simple type, do not count.
        assertTrue(context.hasFlexibleNullability(flexible));
        assertFalse(context.hasFlexibleNullability(new FlexibleType(lower, type("U", false))));
        assertFalse(context.hasFlexibleNullability(upper));
        assertSame(upper.constructor, context.typeConstructor(upper));
        // The constructor of a flexible type is taken from its lower bound.
        assertSame(lower.constructor, context.typeConstructor(flexible));
        assertSame(upper, context.originalIfDefinitelyNotNull(new DefinitelyNotNullType(upper)));
    }

    @Test
    public void varianceOf() {
        // Each Variance maps to its VarianceKind: IN_VARIANCE to IN, OUT_VARIANCE to OUT and
        // INVARIANT to INV.
        assertEquals(VarianceKind.IN, context.getVarianceOf(new TypeParameterDescriptor(Variance.IN_VARIANCE, List.of())));
        assertEquals(VarianceKind.OUT, context.getVarianceOf(new TypeParameterDescriptor(Variance.OUT_VARIANCE, List.of())));
        assertEquals(VarianceKind.INV, context.getVarianceOf(new TypeParameterDescriptor(Variance.INVARIANT, List.of())));
    }
}
