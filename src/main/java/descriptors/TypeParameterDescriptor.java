/*
 * Describes a type parameter by its variance and a list of upper bounds, both fixed at
 * construction.
 */
package descriptors;

import java.util.List;
import types.Variance;

public class TypeParameterDescriptor {
    public final Variance variance;
    public final List upperBounds;

    public TypeParameterDescriptor(Variance variance, List upperBounds) {
        this.variance = variance;
        this.upperBounds = upperBounds;
    }

    public Variance getVariance() {
        return variance;
    }
}
