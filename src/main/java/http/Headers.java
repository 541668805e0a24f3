/*
 * Holds headers as one flat array of alternating names and values, where pair i sits at slots 2i
 * and 2i+1.
 */
package http;

public class Headers {
    public final String[] namesAndValues;

    public Headers(String... namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public int size() {
        // Integer division drops an odd trailing name that has no value.
        return namesAndValues.length / 2;
    }

    public String name(int i) {
        return namesAndValues[i * 2];
    }

    public String value(int i) {
        return namesAndValues[i * 2 + 1];
    }

    // The last value under the name wins.
    public String get(String name) {
        // Names are compared ignoring case, so for "A: 1, a: 2" get("A") returns "2"; an absent
        // name gives null.
        for (int i = size() - 1; i >= 0; i--) {
            if (name(i).equalsIgnoreCase(name)) {
                return value(i);
            }
        }
        return null;
    }
}
