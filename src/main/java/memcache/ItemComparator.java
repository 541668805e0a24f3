package memcache;

public interface ItemComparator {
    int compareItems(Object item);
}
