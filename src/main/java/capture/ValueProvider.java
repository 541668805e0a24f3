package capture;

public interface ValueProvider {
    Object get();
}
