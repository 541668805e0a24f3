package encoded;

// A copy that outlives the original, which is closed after buffering.
public class BufferedCopy extends EncodedData {
    public BufferedCopy(EncodedData data) {
        // The array is cloned, so later writes to the original's array never reach this copy.
        super(data.bytes.clone(), data.presentationTimeUs);
    }
}
