/*
 * A holder whose get returns the resource's value.
 */
package resources;

public interface Resource {
    Object get();
}
