/*
 * Maps each types.Variance constant one-to-one onto a typemodel.VarianceKind: in to IN, out to
 * OUT, invariant to INV. A null variance throws a NullPointerException from the switch.
 */
package helpers;

import types.Variance;
import typemodel.VarianceKind;

public class VarianceConverter {
    public static VarianceKind convert(Variance variance) {
        return switch (variance) {
            case IN_VARIANCE -> VarianceKind.IN;
            case OUT_VARIANCE -> VarianceKind.OUT;
            case INVARIANT -> VarianceKind.INV;
        };
    }
}
