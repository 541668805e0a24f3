/*
 * Unchecked error for a switch value no branch handles, named in its message.
 */
package branching;

public class NoBranchMatchedException extends RuntimeException {
    public NoBranchMatchedException(int branch) {
        super("No branch matched (" + branch + ")");
    }
}
