/*
 * Buffer type whose constructor takes a capacity; it has no fields.
 */
package arrays;

public class ObjectBuffer {
    public ObjectBuffer(int capacity) {
    }
}
