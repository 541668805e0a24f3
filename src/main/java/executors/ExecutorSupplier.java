/*
 * A marker interface with no methods.
 */
package executors;

public interface ExecutorSupplier {
}
