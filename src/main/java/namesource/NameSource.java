package namesource;

// A file's string table.
public class NameSource {
    /**
     * The array as passed, not a copy; changes to it show here.
     */
    public final String[] strings;

    public NameSource(String... strings) {
        this.strings = strings;
    }
}
