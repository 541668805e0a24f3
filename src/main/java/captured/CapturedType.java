/*
 * Simple type standing for a captured type projection, built on a constructor made from that
 * projection, with no type arguments.
 */
package captured;

import types.SimpleType;
import types.TypeProjection;
import typemodel.CaptureStatus;

public class CapturedType extends SimpleType implements typemodel.CapturedMarker {
    public final TypeProjection projection;
    public final CaptureStatus status;

    public CapturedType(TypeProjection projection, CaptureStatus status, boolean nullable) {
        super(new typecheck.NewTypeConstructor(projection), java.util.List.of(), nullable);
        this.projection = projection;
        this.status = status;
    }

    @Override
    public SimpleType withNullable(boolean nullable) {
        // Keeps projection and status, so only nullability differs in the copy.
        return new CapturedType(projection, status, nullable);
    }
}
