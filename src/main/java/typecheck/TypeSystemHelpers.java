/*
 * Static adapters that let code written against the typemodel marker interfaces read and build the
 * concrete classes in types and captured. Many helpers downcast a marker to SimpleType,
 * TypeConstructor or CapturedType and read a field, so passing another implementation throws
 * ClassCastException. Several helpers that accept any TypeMarker read a flexible type through its
 * lower bound via TypeUtils.lowerIfFlexible. The supertype walks and makeDefinitelyNotNull call
 * back into a TypeSystemContext, so their results depend on what that context returns.
 */
package typecheck;

import captured.CapturedType;
import captured.StubProjection;
import descriptors.TypeParameterDescriptor;
import helpers.VarianceConverter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import typemodel.ArgumentList;
import typemodel.CaptureStatus;
import typemodel.CapturedMarker;
import typemodel.ConstructorMarker;
import typemodel.SimpleMarker;
import typemodel.TypeMarker;
import typemodel.VarianceKind;
import types.DefinitelyNotNullType;
import types.FlexibleType;
import types.ProjectionKind;
import types.SimpleType;
import types.TypeConstructor;
import types.TypeProjection;
import types.TypeUtils;
import types.UnwrappedType;
import types.Variance;

public class TypeSystemHelpers {
    /**
     * Gives null instead of throwing when the marker is of another kind; asSimpleType,
     * asDefinitelyNotNullType and asCapturedType follow the same rule.
     */
    public static FlexibleType asFlexibleType(TypeMarker marker) {
        return marker instanceof FlexibleType flexible ? flexible : null;
    }

    public static SimpleType asSimpleType(TypeMarker marker) {
        return marker instanceof SimpleType simple ? simple : null;
    }

    public static SimpleType upperBound(FlexibleType flexibleType) {
        return flexibleType.upperBound;
    }

    public static SimpleType lowerBound(FlexibleType flexibleType) {
        return flexibleType.lowerBound;
    }

    public static DefinitelyNotNullType asDefinitelyNotNullType(SimpleMarker marker) {
        return marker instanceof DefinitelyNotNullType notNull ? notNull : null;
    }

    public static SimpleType original(DefinitelyNotNullType notNullType) {
        return notNullType.original;
    }

    /**
     * Throws ClassCastException for a marker that is not a SimpleType; a DefinitelyNotNullType
     * passes, since it extends SimpleType.
     */
    public static TypeConstructor constructorOf(SimpleMarker marker) {
        return ((SimpleType) marker).constructor;
    }

    public static boolean isMarkedNullable(SimpleMarker marker) {
        return ((SimpleType) marker).nullable;
    }

    public static boolean isError(SimpleMarker marker) {
        return TypeUtils.isError((SimpleType) marker);
    }

    public static boolean isPrimitiveArray(ConstructorMarker constructor) {
        return ((TypeConstructor) constructor).primitiveArray;
    }

    /**
     * True for the nothing flag or for any non-null error kind.
     */
    public static boolean isNothingOrError(ConstructorMarker constructor) {
        return ((TypeConstructor) constructor).nothing || ((TypeConstructor) constructor).error != null;
    }

    public static boolean isDenotable(ConstructorMarker constructor) {
        return ((TypeConstructor) constructor).denotable;
    }

    public static boolean isTypeParameterLike(ConstructorMarker constructor) {
        return ((TypeConstructor) constructor).typeParameter;
    }

    public static boolean isDefinitelyNotNull(ConstructorMarker constructor) {
        return !((TypeConstructor) constructor).typeParameter;
    }

    /**
     * Recognised by class alone: only constructors created as NewTypeConstructor count.
     */
    public static boolean isCaptureType(ConstructorMarker constructor) {
        return constructor instanceof NewTypeConstructor;
    }

    public static boolean isInlineClass(ConstructorMarker constructor) {
        return ((TypeConstructor) constructor).underlying != null;
    }

    /**
     * For a flexible type this reads the lower bound's constructor; the result is null unless that
     * constructor has an underlying inline-class type.
     */
    public static UnwrappedType getPrimitiveType(TypeMarker marker) {
        return TypeUtils.lowerIfFlexible(marker).constructor.underlying;
    }

    public static boolean isIntersection(SimpleMarker marker) {
        return constructorOf(marker).intersection;
    }

    /**
     * Identity, not name: two TypeConstructor objects with the same name are different here, and
     * isSameTypeConstructor compares the same way.
     */
    public static boolean areEqualConstructors(ConstructorMarker first, ConstructorMarker second) {
        return first == second;
    }

    public static boolean isSameTypeConstructor(SimpleMarker first, SimpleMarker second) {
        return constructorOf(first) == constructorOf(second);
    }

    public static Collection getSupertypesList(ConstructorMarker constructor) {
        return ((TypeConstructor) constructor).supertypes;
    }

    public static int getTypeParameterCount(ConstructorMarker constructor) {
        return ((TypeConstructor) constructor).parameters.size();
    }

    /**
     * Returns the i-th declared parameter cast to TypeParameterDescriptor; an i outside 0 to count
     * minus one throws IndexOutOfBoundsException.
     */
    public static TypeParameterDescriptor getArgumentAt(ConstructorMarker constructor, int i) {
        return (TypeParameterDescriptor) ((TypeConstructor) constructor).parameters.get(i);
    }

    /**
     * True when any upper bound of the descriptor is a SimpleType built on exactly this
     * constructor instance; a descriptor with no bounds gives false.
     */
    public static boolean isSubtypeOfVariance(TypeParameterDescriptor descriptor, ConstructorMarker constructor) {
        return descriptor.upperBounds.stream().anyMatch(bound -> ((SimpleType) bound).constructor == constructor);
    }

    /**
     * A flexible type reports its lower bound's arguments, and getArgumentAtIndex reads them the
     * same way.
     */
    public static int getArgumentCount(TypeMarker marker) {
        return TypeUtils.lowerIfFlexible(marker).arguments.size();
    }

    public static TypeProjection getArgumentAtIndex(TypeMarker marker, int i) {
        return (TypeProjection) TypeUtils.lowerIfFlexible(marker).arguments.get(i);
    }

    /**
     * Returns the same object, viewed through the ArgumentList interface that SimpleType
     * implements.
     */
    public static ArgumentList getTypeVariableInfo(SimpleMarker marker) {
        return (SimpleType) marker;
    }

    public static boolean isCapturedType(TypeProjection projection) {
        return projection.star;
    }

    /**
     * Gives the projected type, which is null for a star built by createTypeArgument when the
     * parameter has no upper bounds.
     */
    public static UnwrappedType createStarProjection(TypeProjection projection) {
        return projection.type;
    }

    /**
     * Maps the types.Variance of the projection to a typemodel.VarianceKind through
     * VarianceConverter.
     */
    public static VarianceKind getTypeProjection(TypeProjection projection) {
        return VarianceConverter.convert(projection.variance);
    }

    // A captured type projects as its projection; any other type is invariant.
    public static ProjectionKind getProjectionKind(TypeMarker marker) {
        if (!(marker instanceof CapturedType captured)) {
            return ProjectionKind.INV;
        }
        // ProjectionKind.valueOf accepts every VarianceKind name because IN, OUT and INV exist
        // under the same names in both enums, so an out projection maps OUT to OUT.
        return captured.projection.star ? ProjectionKind.STAR : ProjectionKind.valueOf(getTypeProjection(captured.projection).name());
    }

    public static TypeProjection createTypeArgument(StubProjection projection) {
        List bounds = projection.parameter.upperBounds;
        // The result is a star projection marked OUT_VARIANCE whose type is the parameter's first
        // upper bound, or null when it has none; later bounds are ignored.
        return new TypeProjection(bounds.isEmpty() ? null : (UnwrappedType) bounds.get(0), Variance.OUT_VARIANCE, true);
    }

    /**
     * The context is not consulted; the check is a plain instanceof.
     */
    public static CapturedMarker asCapturedType(TypeSystemContext context, SimpleMarker marker) {
        return marker instanceof CapturedMarker captured ? captured : null;
    }

    /**
     * Casts to CapturedType, so another CapturedMarker implementation throws ClassCastException.
     */
    public static NewTypeConstructor getTypeConstructor(CapturedMarker marker) {
        return (NewTypeConstructor) ((CapturedType) marker).constructor;
    }

    /**
     * Returns the capture status stored on the captured type; the enum's only constant is
     * FOR_SUBTYPING.
     */
    public static CaptureStatus getTypeBounds(CapturedMarker marker) {
        return ((CapturedType) marker).status;
    }

    /**
     * True when the captured projection was a star.
     */
    public static boolean isSpecialClass(CapturedMarker marker) {
        return ((CapturedType) marker).projection.star;
    }

    public static UnwrappedType makeNullable(CapturedMarker marker) {
        return ((SimpleType) marker).withNullable(true);
    }

    /**
     * SimpleType.withNullable builds a plain SimpleType, so a DefinitelyNotNullType passed here
     * loses its wrapper.
     */
    public static SimpleType makeNullableOrNot(SimpleMarker marker, boolean nullable) {
        return ((SimpleType) marker).withNullable(nullable);
    }

    // Only a type parameter type can hold null when not marked nullable, so only it is wrapped.
    public static TypeMarker makeDefinitelyNotNull(TypeSystemContext context, TypeMarker marker) {
        // A flexible input is reduced to its lower bound first, so the upper bound plays no part.
        SimpleType simple = TypeUtils.lowerIfFlexible(marker);
        if (simple instanceof DefinitelyNotNullType) {
            return simple;
        }
        // Type-parameter types get the wrapper, with the same constructor and arguments and
        // nullable false; other types just drop the mark, so String? becomes String.
        return context.isTypeParameterLike(simple.constructor) ? new DefinitelyNotNullType(simple) : simple.withNullable(false);
    }

    // Captures star and variant arguments; null when all are invariant.
    public static SimpleType captureFromArguments(SimpleMarker marker) {
        SimpleType simple = (SimpleType) marker;
        ArrayList arguments = new ArrayList();
        for (Object argument : simple.arguments) {
            TypeProjection projection = (TypeProjection) argument;
            // Each star or non-invariant argument becomes an invariant, non-star projection of a
            // new CapturedType over it, and invariant ones are kept as the same object; Foo<out T,
            // Int> gets its first argument captured and keeps Int.
            arguments.add(projection.star || projection.variance != Variance.INVARIANT ? new TypeProjection(new CapturedType(projection, CaptureStatus.FOR_SUBTYPING, false), Variance.INVARIANT, false) : projection);
        }
        // A replaced argument always differs from its source in star or variance, so the lists are
        // equal exactly when nothing was captured; otherwise the new type keeps the constructor
        // and nullability.
        return arguments.equals(simple.arguments) ? null : new SimpleType(simple.constructor, arguments, simple.nullable);
    }

    public static CapturedTypeSet getCapturedTypes(TypeSystemContext context, SimpleMarker marker) {
        CapturedTypeSet set = new CapturedTypeSet();
        // Only the top-level type of each argument is checked, in argument order; captured types
        // nested deeper, or star arguments whose type is null, are not collected.
        for (Object argument : ((SimpleType) marker).arguments) {
            if (((TypeProjection) argument).type instanceof CapturedType type) {
                set.add(type);
            }
        }
        return set;
    }

    public static Set getSupertypesOf(TypeSystemContext context, SimpleMarker marker) {
        LinkedHashSet result = new LinkedHashSet();
        // Each direct supertype is added before whatever the context returns as its own
        // supertypes, giving depth-first, first-seen order; a supertype reached by two paths
        // appears once.
        for (Object type : context.getSupertypesList(constructorOf(marker))) {
            result.add(type);
            result.addAll(context.getSupertypesOf((SimpleType) type));
        }
        return result;
    }

    // The nearest of the first type and its supertypes sharing a constructor with the second or its supertypes.
    public static UnwrappedType commonSupertype(TypeSystemContext context, SimpleMarker first, SimpleMarker second) {
        // The first type goes in front of its supertypes so it is tried before them; with first A
        // having supertypes B and C, and second D having supertype C, firsts is A, B, C and
        // seconds is C, D, so A and B match nothing and C is returned.
        ArrayList firsts = new ArrayList(context.getSupertypesOf(first));
        firsts.add(0, first);
        ArrayList seconds = new ArrayList(context.getSupertypesOf(second));
        seconds.add(second);
        // Only the order of firsts decides the result, because seconds is searched fully for each
        // candidate and the candidate is what gets returned.
        for (Object type : firsts) {
            for (Object other : seconds) {
                if (context.isSameTypeConstructor((SimpleType) type, (SimpleType) other)) {
                    // Nullable when either input is marked nullable, so A? and B with common
                    // supertype C give C?.
                    return ((SimpleType) type).withNullable(isMarkedNullable(first) || isMarkedNullable(second));
                }
            }
        }
        // No shared constructor anywhere in either list gives null.
        return null;
    }

    /**
     * Checks only that the marker is a CapturedType and throws IllegalArgumentException otherwise;
     * it changes nothing.
     */
    public static void markCaptured(SimpleMarker marker) {
        if (!(marker instanceof CapturedType)) {
            throw new IllegalArgumentException("Not captured: " + marker);
        }
    }

    /**
     * The same check for SimpleType, which any subclass such as DefinitelyNotNullType passes.
     */
    public static void markStable(SimpleMarker marker) {
        if (!(marker instanceof SimpleType)) {
            throw new IllegalArgumentException("Not simple: " + marker);
        }
    }
}
