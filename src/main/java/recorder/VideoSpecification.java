/*
 * Bundles video settings: a quality selector, frame-rate and bitrate ranges, and an aspect ratio
 * held as a boxed Integer, which may be null.
 */
package recorder;

import android.util.Range;

import imagecache.QualityChoice;

public class VideoSpecification {
    public final QualityChoice qualitySelector;
    public final Range frameRate;
    public final Range bitrate;
    public final Integer aspectRatio;

    public VideoSpecification(QualityChoice qualitySelector, Range frameRate, Range bitrate, Integer aspectRatio) {
        this.qualitySelector = qualitySelector;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.aspectRatio = aspectRatio;
    }
}
