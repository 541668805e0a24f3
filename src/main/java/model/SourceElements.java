/*
 * Holds NO_SOURCE, one shared element that carries no source data.
 */
package model;

public class SourceElements implements SourceElement {
    public static final SourceElement NO_SOURCE = new SourceElements();
}
