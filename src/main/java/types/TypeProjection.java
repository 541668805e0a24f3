package types;

public class TypeProjection {
    public final UnwrappedType type;
    public final Variance variance;
    public final boolean star;

    public TypeProjection(UnwrappedType type, Variance variance, boolean star) {
        this.type = type;
        this.variance = variance;
        this.star = star;
    }

    @Override
    public String toString() {
        return star ? "*" : variance.label + type;
    }
}
