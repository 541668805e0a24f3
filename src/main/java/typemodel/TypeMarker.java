/*
 * Root marker interface of the typemodel hierarchy, implemented by UnwrappedType.
 */
package typemodel;

public interface TypeMarker {
}
