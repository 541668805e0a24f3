/*
 * Describes one field: its number, its value type and whether it holds a list of values.
 */
package protowire;

public class FieldDescriptor {
    public final int number;
    public final WireFieldType type;
    public final boolean repeated;

    public FieldDescriptor(int number, WireFieldType type, boolean repeated) {
        this.number = number;
        this.type = type;
        this.repeated = repeated;
    }
}
