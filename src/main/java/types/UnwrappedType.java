/*
 * Abstract base of the concrete simple and flexible types, tying them to TypeMarker.
 */
package types;

public abstract class UnwrappedType implements typemodel.TypeMarker {
}
