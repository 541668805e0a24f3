/*
 * Empty use-case configuration type with no fields or methods.
 */
package cameracore;

public class UseCaseConfig {
}
