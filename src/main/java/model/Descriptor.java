/*
 * A named node whose container is its enclosing descriptor; null marks a root, as in ModuleInfo.
 */
package model;

import names.Identifier;

public class Descriptor {
    public final Descriptor container;
    public final Identifier name;

    public Descriptor(Descriptor container, Identifier name) {
        this.container = container;
        this.name = name;
    }
}
