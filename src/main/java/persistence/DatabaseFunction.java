/*
 * A one-argument function that is handed to EventStore.inTransaction.
 */
package persistence;

public interface DatabaseFunction {
    Object apply(Object argument);
}
