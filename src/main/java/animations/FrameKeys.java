package animations;

// The key of an animated image; its frames are cached under keys derived from it.
public class FrameKeys {
    public final Object imageKey;

    /**
     * The key is stored as given, and null is not rejected.
     */
    public FrameKeys(Object imageKey) {
        this.imageKey = imageKey;
    }
}
