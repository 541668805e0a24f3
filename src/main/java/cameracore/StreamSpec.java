/*
 * Empty stream specification type with no fields or methods.
 */
package cameracore;

public class StreamSpec {
}
