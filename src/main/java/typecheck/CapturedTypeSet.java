/*
 * Insertion-ordered, duplicate-free set that TypeSystemHelpers.getCapturedTypes fills with
 * captured argument types.
 */
package typecheck;

public class CapturedTypeSet extends java.util.LinkedHashSet {
}
