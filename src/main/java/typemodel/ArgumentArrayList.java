/*
 * ArrayList of type arguments tagged with the ArgumentList marker interface.
 */
package typemodel;

public class ArgumentArrayList extends java.util.ArrayList implements ArgumentList {
}
