/*
 * Looks up strings in a name source's table by index and wraps them as identifiers or class keys.
 */
package helpers;

import classfiles.BinaryContext;

import names.ClassKey;
import names.Identifier;

import namesource.NameSource;

public class ProtoNames {
    public static Identifier nameOf(NameSource source, int index) {
        return new Identifier(source.strings[index]);
    }

    // Class names read "a/b/Outer.Inner".
    public static ClassKey classIdOf(BinaryContext context, int index) {
        String name = context.nameSource.strings[index];
        int slash = name.lastIndexOf('/');
        // E.g. "a/b/Outer.Inner" gives the package "a.b" and the name "Outer.Inner"; with no
        // slash, slash is -1, so the package is empty and the whole string is the name.
        return new ClassKey(slash < 0 ? "" : name.substring(0, slash).replace('/', '.'), name.substring(slash + 1));
    }
}
