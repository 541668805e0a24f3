package metro;

// Process-wide cache of the "metro.host" system property; null until queried, "" when unset or failed.
public class MetroHost {
    /**
     * Null means not yet looked up; an empty string is a cached answer, not a miss.
     */
    public static String cachedHost;
}
