package futures;

public interface FutureCallback {
    void onSurfaceFailure(Throwable failure);

    void consumeVoid(Object value);
}
