/*
 * Empty session configuration type with no fields or methods.
 */
package cameracore;

public class SessionConfig {
}
