/*
 * Interface with no methods; it only names a scheduler type.
 */
package app.devtools.support;

public interface WorkScheduler {
}
