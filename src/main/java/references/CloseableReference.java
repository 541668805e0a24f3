package references;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class CloseableReference implements Closeable {
    public final Object value;
    // Open references to value, clones included; the releaser runs when the last one closes.
    public final AtomicInteger shared;
    public final Consumer releaser;
    /**
     * Guarded by this; set once and never cleared.
     */
    public boolean closed;

    // Without a releaser, a bitmap value is recycled with its last reference.
    public CloseableReference(Object value) {
        // Values that are not bitmaps are left alone.
        this(value, v -> {
            if (v instanceof Bitmap) {
                ((Bitmap) v).recycle();
            }
        });
    }

    public CloseableReference(Object value, Consumer releaser) {
        this(value, new AtomicInteger(1), releaser);
    }

    public CloseableReference(Object value, AtomicInteger shared, Consumer releaser) {
        this.value = value;
        this.shared = shared;
        this.releaser = releaser;
    }

    /**
     * Throws after close, even while clones keep the value alive.
     */
    public synchronized Object get() {
        if (closed) {
            throw new IllegalStateException("Reference already closed");
        }
        return value;
    }

    // A clone is a CloseableRef, so it fits where either name is wanted.
    public synchronized CloseableRef clone() {
        get();
        shared.incrementAndGet();
        return new CloseableRef(value, shared, releaser);
    }

    @Override
    public void close() {
        // Only the first close of each reference counts down, so closing twice does no harm.
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        // Outside the lock; the atomic count lets exactly one closer run the releaser.
        if (shared.decrementAndGet() == 0) {
            releaser.accept(value);
        }
    }

    /**
     * Accepts null, so cleanup paths need no check.
     */
    public static void closeSafely(CloseableReference reference) {
        if (reference != null) {
            reference.close();
        }
    }
}
