/*
 * Makes threads named from a fixed prefix and a counter.
 */
package executors;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The atomic counter starts at 1, so a prefix "io" gives "io-1", "io-2" and so on,
        // distinct across threads.
        return new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
