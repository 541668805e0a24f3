/*
 * Pairs a target object with a callbacks object, both fixed at construction.
 */
package wrappers;

public class Holder {
    public final Object target;
    public final Object callbacks;

    public Holder(Object target, Object callbacks) {
        this.target = target;
        this.callbacks = callbacks;
    }
}
