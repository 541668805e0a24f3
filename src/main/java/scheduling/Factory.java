package scheduling;

public interface Factory {
    Object get();
}
