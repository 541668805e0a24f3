/*
 * Empty class with no fields or methods.
 */
package imagecache;

public class QualityChoice {
}
