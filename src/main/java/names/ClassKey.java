/*
 * Names a class by package and dotted relative name, and derives its outer class and short name by
 * splitting at the last dot.
 */
package names;

public class ClassKey {
    public final String packageName;
    public final String relativeName;

    public ClassKey(String packageName, String relativeName) {
        this.packageName = packageName;
        this.relativeName = relativeName;
    }

    public ClassKey outer() {
        int dot = relativeName.lastIndexOf('.');
        // No dot means a top-level class, so null; for "Outer.Inner" the result is "Outer" in the
        // same package.
        return dot < 0 ? null : new ClassKey(packageName, relativeName.substring(0, dot));
    }

    public Identifier shortName() {
        // With no dot, lastIndexOf gives -1, so the whole relative name is kept.
        return new Identifier(relativeName.substring(relativeName.lastIndexOf('.') + 1));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassKey && ((ClassKey) other).packageName.equals(packageName)
                && ((ClassKey) other).relativeName.equals(relativeName);
    }

    @Override
    public int hashCode() {
        // Hashes the joined package and relative names, so keys that are equal by both fields hash
        // alike.
        return (packageName + '/' + relativeName).hashCode();
    }
}
