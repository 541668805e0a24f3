/*
 * Collects one annotation's arguments as a reader visits them, then at visitEnd turns them into an
 * AnnotationDescriptor added to the result list. Plain values, enum entries and class literals go
 * straight into an insertion-ordered map keyed by argument name, so a repeated name keeps only its
 * last value. A nested annotation gets its own visitor from the loader, linked back to this one,
 * and when it finishes it stores itself as an AnnotationValue in this visitor's map.
 */
package visitors;

import annotationmodel.AnnotationDescriptor;

import constants.AnnotationValue;
import constants.ClassLiteral;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlinclass.ArgumentVisitor;
import kotlinclass.ArrayElements;
import kotlinclass.ArrayVisitor;

import model.SourceElements;

import names.ClassKey;
import names.Identifier;

import shared.AnnotationLoader;

import sources.SourceInfo;

public class LoadingVisitor implements ArgumentVisitor {
    public final AnnotationLoader loader;
    public final ClassKey classId;
    public final SourceInfo source;
    public final List result;
    /**
     * Filled while visiting and handed to the descriptor built in visitEnd.
     */
    public final LinkedHashMap arguments = new LinkedHashMap();
    // A nested annotation ends as this argument of its owner.
    public LoadingVisitor owner;
    public Identifier ownerArgument;

    public LoadingVisitor(AnnotationLoader loader, ClassKey classId, SourceInfo source, List result) {
        this.loader = loader;
        this.classId = classId;
        this.source = source;
        this.result = result;
    }

    @Override
    public void visit(Identifier name, Object value) {
        arguments.put(name, value);
    }

    @Override
    public void visitEnum(Identifier name, ClassKey enumClassId, Identifier enumEntryName) {
        // An enum argument is kept as an immutable pair of enum class and entry name.
        arguments.put(name, Map.entry(enumClassId, enumEntryName));
    }

    @Override
    public ArgumentVisitor visitAnnotation(ClassKey classId, Identifier name) {
        // The nested annotation is loaded with a fresh list and SourceElements.NO_SOURCE rather
        // than this visitor's result list and source.
        LoadingVisitor nested = loader.loadAnnotation(classId, SourceElements.NO_SOURCE, new ArrayList());
        nested.owner = this;
        nested.ownerArgument = name;
        return nested;
    }

    @Override
    public void visitClassLiteral(Identifier name, ClassLiteral value) {
        arguments.put(name, value);
    }

    @Override
    public ArrayVisitor visitArray(Identifier name) {
        return new ArrayElements(this, name);
    }

    @Override
    public void visitEnd() {
        AnnotationDescriptor annotation = new AnnotationDescriptor(classId, arguments, source);
        result.add(annotation);
        // Only nested visitors have an owner; a top-level visitor stops after adding to result.
        if (owner != null) {
            owner.arguments.put(ownerArgument, new AnnotationValue(annotation));
        }
    }
}
