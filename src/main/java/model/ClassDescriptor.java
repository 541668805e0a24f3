/*
 * Describes a class by its container descriptor, its name and its count of type parameters.
 */
package model;

import names.Identifier;

public class ClassDescriptor extends Descriptor {
    public final int typeParameterCount;

    public ClassDescriptor(Descriptor container, Identifier name, int typeParameterCount) {
        super(container, name);
        this.typeParameterCount = typeParameterCount;
    }
}
