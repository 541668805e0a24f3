/*
 * A checked exception that carries a message plus an integer code for the catcher.
 */
package common;

public class CanceledOperationException extends Exception {
    public final int code;

    public CanceledOperationException(String message, int code) {
        super(message);
        this.code = code;
    }
}
