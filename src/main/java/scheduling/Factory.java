package scheduling;

// A provider under this package's name.
public interface Factory extends javax.inject.Provider {
}
