package packages;

import com.facebook.react.runtime.ReactContext;
import java.util.List;

// An app's package of view managers, made all at once.
public interface ViewPackage {
    /**
     * Returns a raw List whose elements are view managers for this context.
     */
    List createViewManagers(ReactContext context);
}
