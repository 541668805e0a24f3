/*
 * Starts an annotation load by returning a LoadingVisitor bound to this loader, the class, its
 * source and the result list.
 */
package shared;

import java.util.List;

import names.ClassKey;

import sources.SourceInfo;

import visitors.LoadingVisitor;

public class AnnotationLoader {
    public LoadingVisitor loadAnnotation(ClassKey classId, SourceInfo source, List result) {
        return new LoadingVisitor(this, classId, source, result);
    }
}
