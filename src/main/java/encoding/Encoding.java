/*
 * Names a payload encoding, such as "proto" in EventStore.
 */
package encoding;

public class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
