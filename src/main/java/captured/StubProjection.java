/*
 * Holds one type parameter descriptor, fixed at construction, and nothing else.
 */
package captured;

public class StubProjection {
    public final descriptors.TypeParameterDescriptor parameter;

    public StubProjection(descriptors.TypeParameterDescriptor parameter) {
        this.parameter = parameter;
    }
}
