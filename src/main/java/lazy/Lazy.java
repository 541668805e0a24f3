package lazy;

import collections.ViewSupplier;

// A value made by its supplier on first use and kept after that.
public class Lazy {
    public ViewSupplier supplier;
    public Object value;

    public Lazy(ViewSupplier supplier) {
        this.supplier = supplier;
    }

    public synchronized Object getValue() {
        // A null supplier means the value is already made, and a null result is kept as well.
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }
        return value;
    }
}
