/*
 * Wraps a name string, compared and hashed by that string, so equal names work as the same map
 * key.
 */
package names;

public class Identifier {
    public final String name;

    public Identifier(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identifier && ((Identifier) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
