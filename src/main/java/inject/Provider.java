package inject;

// A provider under this package's name.
public interface Provider extends javax.inject.Provider {
}
