/*
 * Anything that can write itself to a CodedOutput in wire format.
 */
package protowire;

public interface Message {
    void writeTo(CodedOutput output);
}
