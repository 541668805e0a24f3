/*
 * A name and value pair attached to a stored event.
 */
package eventstore;

public class Metadata {
    public final String key;
    public final String value;

    public Metadata(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
