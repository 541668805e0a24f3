/*
 * Quality levels for an image; FULL is the only constant.
 */
package images;

public enum ImageQuality {
    FULL
}
