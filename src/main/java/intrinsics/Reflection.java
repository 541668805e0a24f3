/*
 * A shared instance that describes a class as "class " followed by its binary name.
 */
package intrinsics;

public class Reflection {
    public static final Reflection FACTORY = new Reflection();

    public String classOf(Class type) {
        return "class " + type.getName();
    }
}
