package progress;

// Told about bundling progress; done and total are null when the server does not send them.
public interface ProgressListener {
    /**
     * Check done and total for null before unboxing them.
     */
    void onProgress(String status, Integer done, Integer total);
}
