/*
 * A Completer whose complete method just calls set.
 */
package futures;

import completers.Completer;

public class FutureCompleter extends Completer {
    public boolean complete(Object value) {
        return set(value);
    }
}
