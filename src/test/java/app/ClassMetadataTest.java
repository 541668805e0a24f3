/*
 * Exercises DevSupportHolder in several roles over class metadata: a memoizing lookup of class
 * descriptors, a finder of class data inside a file proto, an index of enum entries, a visitor for
 * parameter annotations, and a search for descriptors up a parent chain. It also tests how
 * AnnotationLoader handles nested annotations. Each test builds its own holder through a different
 * constructor and reads the results through methods or through the generic first, second and third
 * fields, so no state carries from one test to another.
 */
package app;

import static org.junit.Assert.*;

import annotationmodel.AnnotationDescriptor;
import app.devtools.support.DevSupportHolder;
import classfiles.BinaryContext;
import constants.AnnotationValue;
import deserialization.ClassData;
import descriptors.DeserializedClass;
import executors.ComponentHolder;
import java.util.*;
import java.util.function.Supplier;
import kotlinclass.*;
import lazystorage.*;
import model.*;
import nameresolution.NameTable;
import names.*;
import namesource.NameSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import protos.*;
import shared.AnnotationLoader;
import visitors.LoadingVisitor;

@RunWith(RobolectricTestRunner.class)
public class ClassMetadataTest {
    /**
     * Builds an Identifier for comparisons; fresh instances compare equal to the identifiers the
     * code produces, as the assertEquals calls rely on.
     */
    static Identifier id(String name) {
        return new Identifier(name);
    }

    @Test
    public void classDescriptorsAreMemoizedInOuterClassOrPackage() {
        DevSupportHolder lookup = new DevSupportHolder(new LockBasedStore(), new ModuleInfo(id("m")));
        // The list gives type-parameter counts from the innermost class outward: 2 for Inner, then
        // 1 for Outer, as the asserts below confirm.
        ClassDescriptor inner = lookup.getClassDescriptor(new ClassKey("a.b", "Outer.Inner"), List.of(2, 1));
        // A second request with an equal but new key must return the identical descriptor, so
        // lookups are memoized rather than rebuilt.
        assertSame(inner, lookup.getClassDescriptor(new ClassKey("a.b", "Outer.Inner"), List.of(2, 1)));
        assertEquals(2, inner.typeParameterCount);
        // Requesting Outer directly with count 1 must yield the same descriptor that was created
        // earlier as Inner's container.
        ClassDescriptor outer = lookup.getClassDescriptor(new ClassKey("a.b", "Outer"), List.of(1));
        assertSame(outer, inner.container);
        assertEquals(1, outer.typeParameterCount);
        // Outer's container is the package for a.b, and that package's container is the module
        // held in the holder's second field.
        assertEquals(id("a.b"), outer.container.name);
        assertSame(lookup.second, outer.container.container);
        // A different class P in the same package shares the package descriptor, so packages are
        // memoized as well as classes.
        assertSame(outer.container, lookup.getClassDescriptor(new ClassKey("a.b", "P"), List.of()).container);
    }

    @Test
    public void classDataIsFoundForTheFileClassesAndHitsReported() {
        // Protos below refer to names by index: 0 is a/b/C and 1 is a/b/D.
        NameTable table = new NameTable("a/b/C", "a/b/D");
        ClassProto last = new ClassProto(0);
        ArrayList seen = new ArrayList();
        DevSupportHolder finder = new DevSupportHolder(new FileProto(new ClassProto(0), new ClassProto(1), last),
                new BinaryContext(table, null, null), table, seen::add);
        // The same dotted name split differently (package a, class b.C) must not match, and this
        // miss is not reported to the listener.
        assertNull(finder.findClassData(new ClassKey("a", "b.C")));
        ClassData data = finder.findClassData(new ClassKey("a.b", "C"));
        // Two protos carry name index 0; the expected result is the later one.
        assertSame(last, data.proto);
        // Only the successful lookup reaches the listener passed as seen::add.
        assertEquals(List.of(new ClassKey("a.b", "C")), seen);
    }

    @Test
    public void enumEntriesAreIndexedByNameAndLoadedLazily() {
        // Indices into this name source: 0 is GREEN, 1 is RED and 2 is a/Color, matching the
        // numbers given to the protos below.
        BinaryContext context = new BinaryContext(new NameSource("GREEN", "RED", "a/Color"),
                new ComponentHolder(new LockBasedStore()), null);
        DeserializedClass color = new DeserializedClass(null, new ClassProto(2, new EnumEntryProto(1), new EnumEntryProto(0)), context);
        DevSupportHolder index = new DevSupportHolder(color);
        // first holds the map of entries, keyed in the proto's entry order (RED, then GREEN), not
        // in name-table order.
        assertEquals(List.of(id("RED"), id("GREEN")), new ArrayList(((Map) index.first).keySet()));
        LazyFunction byName = (LazyFunction) index.third;
        // third maps a name to an enum-entry descriptor lazily; a repeated call returns the same
        // instance, whose container is the enum class itself.
        ClassDescriptor red = (ClassDescriptor) byName.invoke(id("RED"));
        assertSame(red, byName.invoke(id("RED")));
        assertSame(color, red.container);
        // A name without an entry yields null rather than an exception.
        assertNull(byName.invoke(id("BLUE")));
        // second supplies the set of all entry names.
        assertEquals(Set.of(id("RED"), id("GREEN")), ((Supplier) index.second).get());
    }

    @Test
    public void parameterAnnotationsAreStoredUnderTheIndexedSignature() {
        BinaryContext context = new BinaryContext(null, null, new AnnotationLoader());
        // The bare member signature; no annotations may be stored under it, only under the indexed
        // form.
        MemberSignature member = new MemberSignature("f()V");
        DevSupportHolder visitor = new DevSupportHolder(context, member);
        // Parameter index 0 is appended to the signature as @0 to form the key in
        // memberAnnotations.
        LoadingVisitor parameter = visitor.visitParameterAnnotation(0, new ClassKey("a", "N"), SourceElements.NO_SOURCE);
        parameter.visit(id("value"), "x");
        parameter.visitEnd();
        visitor.visitEnd();
        List annotations = (List) context.memberAnnotations.get(new MemberSignature("f()V@0"));
        assertEquals(1, annotations.size());
        assertEquals(Map.of(id("value"), "x"), ((AnnotationDescriptor) annotations.get(0)).arguments);
        assertFalse(context.memberAnnotations.containsKey(member));
    }

    @Test
    public void annotationsInArraysAndArgumentsBecomeAnnotationValues() {
        ArrayList result = new ArrayList();
        // Each finished annotation descriptor is appended to result.
        LoadingVisitor outer = new AnnotationLoader().loadAnnotation(new ClassKey("a", "O"), SourceElements.NO_SOURCE, result);
        ArrayVisitor array = outer.visitArray(id("items"));
        // An annotation nested as an element of the items array argument.
        ArgumentVisitor element = array.visitAnnotation(new ClassKey("a", "Item"));
        element.visit(id("n"), 1);
        element.visitEnd();
        array.visitEnd();
        // The second argument names the parameter under which the nested annotation is stored,
        // here one.
        outer.visitAnnotation(new ClassKey("a", "Nested"), id("one")).visitEnd();
        outer.visitEnd();
        Map arguments = ((AnnotationDescriptor) result.get(0)).arguments;
        List elements = (List) arguments.get(id("items"));
        assertEquals(1, elements.size());
        // Array elements that are annotations are wrapped as AnnotationValue, whose value is the
        // nested descriptor with its own arguments.
        assertEquals(Map.of(id("n"), 1), ((AnnotationValue) elements.get(0)).value.arguments);
        assertEquals(new ClassKey("a", "Nested"), ((AnnotationValue) arguments.get(id("one"))).value.classId);
    }

    @Test
    public void descriptorIsFoundUpTheParentChainOnly() {
        Descriptor top = new Descriptor(null, id("top"));
        DevSupportHolder root = new DevSupportHolder('s', 0), middle = new DevSupportHolder('s', 0),
                leaf = new DevSupportHolder('s', 0);
        root.second = top;
        middle.first = root;
        leaf.first = middle;
        // leaf's descriptor has top as its parent, yet the search walks holders through first, not
        // descriptors through their parents.
        leaf.second = new Descriptor(top, id("leaf"));
        assertTrue(leaf.containsDescriptor(top));
        // A distinct Descriptor with the same parent and name is not found, so matching is by
        // identity.
        assertFalse(leaf.containsDescriptor(new Descriptor(null, id("top"))));
        // The search goes only upward from root, so a descriptor held by a descendant is not
        // found.
        assertFalse(root.containsDescriptor((Descriptor) leaf.second));
    }
}
