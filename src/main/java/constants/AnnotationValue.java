/*
 * A constant value that wraps one annotation descriptor.
 */
package constants;

import annotationmodel.AnnotationDescriptor;

public class AnnotationValue {
    public final AnnotationDescriptor value;

    public AnnotationValue(AnnotationDescriptor value) {
        this.value = value;
    }
}
