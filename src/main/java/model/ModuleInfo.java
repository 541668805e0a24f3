/*
 * A root descriptor for a module: it has a name and no container.
 */
package model;

import names.Identifier;

public class ModuleInfo extends Descriptor {
    public ModuleInfo(Identifier name) {
        super(null, name);
    }
}
