package capture;

// A provider under this package's name.
public interface ValueProvider extends javax.inject.Provider {
}
