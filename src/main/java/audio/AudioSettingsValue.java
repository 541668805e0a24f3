/*
 * Immutable set of four audio recording settings, the source, sample rate, channel count and
 * format, each a plain int fixed at construction.
 */
package audio;

public class AudioSettingsValue {
    public final int audioSource;
    public final int sampleRate;
    public final int channelCount;
    public final int audioFormat;

    public AudioSettingsValue(int audioSource, int sampleRate, int channelCount, int audioFormat) {
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.audioFormat = audioFormat;
    }
}
