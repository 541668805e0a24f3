/*
 * Holds one annotation: the key of its annotation class, its raw argument map and the source it
 * was read from.
 */
package annotationmodel;

import java.util.Map;

import names.ClassKey;

import sources.SourceInfo;

public class AnnotationDescriptor {
    public final ClassKey classId;
    public final Map arguments;
    public final SourceInfo source;

    public AnnotationDescriptor(ClassKey classId, Map arguments, SourceInfo source) {
        this.classId = classId;
        this.arguments = arguments;
        this.source = source;
    }
}
