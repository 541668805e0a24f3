/*
 * A marker type with no members.
 */
package sources;

public interface SourceInfo {
}
