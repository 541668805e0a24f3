/*
 * Visitor that receives an annotation's arguments by name: plain values, enum entries, nested
 * annotations, class literals and arrays, with visitEnd closing the visit.
 */
package kotlinclass;

import constants.ClassLiteral;

import names.ClassKey;
import names.Identifier;

public interface ArgumentVisitor {
    void visit(Identifier name, Object value);

    void visitEnum(Identifier name, ClassKey enumClassId, Identifier enumEntryName);

    ArgumentVisitor visitAnnotation(ClassKey classId, Identifier name);

    void visitClassLiteral(Identifier name, ClassLiteral value);

    ArrayVisitor visitArray(Identifier name);

    void visitEnd();
}
