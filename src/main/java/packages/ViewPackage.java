package packages;

import com.facebook.react.runtime.a_2;
import java.util.List;

// An app's package of view managers, made all at once.
public interface ViewPackage {
    List createViewManagers(a_2 context);
}
