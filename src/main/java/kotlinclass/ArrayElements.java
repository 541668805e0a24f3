/*
 * Collects an array-valued annotation argument. Plain values are appended in visit order, and each
 * nested annotation gets a visitor created through the owner's loader. visitEnd then stores the
 * list under the argument's name in the owner's arguments map.
 */
package kotlinclass;

import app.devtools.support.DevSupportHolder;

import java.util.ArrayList;

import model.SourceElements;

import names.ClassKey;
import names.Identifier;

import visitors.LoadingVisitor;

public class ArrayElements implements ArrayVisitor {
    public final LoadingVisitor owner;
    public final Identifier name;
    public final ArrayList elements = new ArrayList();

    public ArrayElements(LoadingVisitor owner, Identifier name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void visit(Object value) {
        elements.add(value);
    }

    @Override
    public ArgumentVisitor visitAnnotation(ClassKey classId) {
        ArrayList collected = new ArrayList();
        // Hands a fresh list to the loader for the nested annotation, with NO_SOURCE as its
        // source. The loader's visitor, this array and that list are then bundled in a
        // DevSupportHolder.
        return new DevSupportHolder(owner.loader.loadAnnotation(classId, SourceElements.NO_SOURCE, collected), this, collected);
    }

    @Override
    public void visitEnd() {
        owner.arguments.put(name, elements);
    }
}
