/*
 * A string table that passes its strings straight to NameSource.
 */
package nameresolution;

import namesource.NameSource;

public class NameTable extends NameSource {
    public NameTable(String... strings) {
        super(strings);
    }
}
