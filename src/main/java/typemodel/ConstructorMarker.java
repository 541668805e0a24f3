/*
 * Empty marker implemented by TypeConstructor and taken by helpers that accept any type
 * constructor.
 */
package typemodel;

public interface ConstructorMarker {
}
