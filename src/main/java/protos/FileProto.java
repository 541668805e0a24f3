/*
 * A file's classes, stored in an unmodifiable list made by List.of.
 */
package protos;

import java.util.List;

public class FileProto {
    public final List classes;

    public FileProto(ClassProto... classes) {
        this.classes = List.of(classes);
    }
}
