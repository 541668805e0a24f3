package persistence;

public interface DatabaseFunction {
    Object readEvents(Object argument);
}
