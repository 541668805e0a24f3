/*
 * Marker for non-flexible types; SimpleType implements it and TypeSystemHelpers downcasts it back.
 */
package typemodel;

public interface SimpleMarker extends TypeMarker {
}
