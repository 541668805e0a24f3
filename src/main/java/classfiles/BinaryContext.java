/*
 * Shared context for reading binary classes: the name source, component holder and annotation
 * loader, plus a mutable memberAnnotations map that starts empty.
 */
package classfiles;

import executors.ComponentHolder;

import java.util.HashMap;

import namesource.NameSource;

import shared.AnnotationLoader;

public class BinaryContext {
    public final NameSource nameSource;
    public final ComponentHolder components;
    public final AnnotationLoader loader;
    public final HashMap memberAnnotations = new HashMap();

    public BinaryContext(NameSource nameSource, ComponentHolder components, AnnotationLoader loader) {
        this.nameSource = nameSource;
        this.components = components;
        this.loader = loader;
    }
}
