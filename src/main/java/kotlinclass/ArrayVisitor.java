/*
 * Visitor for the elements of an array: plain values, nested annotations by class, then an end
 * call.
 */
package kotlinclass;

import names.ClassKey;

public interface ArrayVisitor {
    void visit(Object value);

    ArgumentVisitor visitAnnotation(ClassKey classId);

    void visitEnd();
}
