package androidx.core.util;

// Stands in for the real nested androidx.core.util.Pools.SimplePool: javac cannot import the
// nested class under its binary name, so the import needs a top-level class of that name.
public class Pools$SimplePool {
    public Pools$SimplePool(int maxPoolSize) {
    }
}
