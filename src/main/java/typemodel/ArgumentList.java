/*
 * Empty marker interface for argument lists; SimpleType and ArgumentArrayList implement it.
 */
package typemodel;

public interface ArgumentList {
}
