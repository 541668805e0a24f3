/*
 * Mutable record whose aborted flag starts false and is set from outside.
 */
package capture;

public class CaptureState {
    public boolean aborted;
}
