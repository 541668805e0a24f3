/*
 * A message with extension fields; writing hands this message to MultiTypeAdapter with
 * Integer.MAX_VALUE as the field limit.
 */
package protowire;

public class ExtendableMessage implements Message {
    public final FieldSet extensions = new FieldSet();

    @Override
    public void writeTo(CodedOutput output) {
        new app.bridge.MultiTypeAdapter(this).writeFieldsUntil(Integer.MAX_VALUE, output);
    }
}
