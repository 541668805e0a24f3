/*
 * An empty class with no fields or methods.
 */
package sync;

public class SyncGuard {
}
