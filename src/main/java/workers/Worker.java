/*
 * Empty class with no state or behaviour of its own.
 */
package workers;

public class Worker {
}
