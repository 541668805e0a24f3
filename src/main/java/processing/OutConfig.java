/*
 * Holds an output configuration's targets value as a plain int.
 */
package processing;

public class OutConfig {
    public final int targets;

    public OutConfig(int targets) {
        this.targets = targets;
    }
}
