/*
 * Empty interface that only marks a type as a call.
 */
package calls;

public interface Call {
}
