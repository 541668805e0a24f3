/*
 * A store that takes a DatabaseFunction in inTransaction and returns an Object.
 */
package storage;

public interface EventStore {
    Object inTransaction(persistence.DatabaseFunction function);
}
