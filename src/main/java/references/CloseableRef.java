/*
 * A CloseableReference type; clone uses the three-argument form to share the open count and
 * releaser.
 */
package references;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class CloseableRef extends CloseableReference {
    public CloseableRef(Object value) {
        super(value);
    }

    public CloseableRef(Object value, AtomicInteger shared, Consumer releaser) {
        super(value, shared, releaser);
    }
}
