package arrays;

public class ObjectBuffer {
    public Object[] items;

    public ObjectBuffer(int capacity) {
        items = new Object[capacity];
    }
}
