/*
 * A SourceInfo type with no members; SourceElements holds NO_SOURCE of it.
 */
package model;

import sources.SourceInfo;

public interface SourceElement extends SourceInfo {
}
