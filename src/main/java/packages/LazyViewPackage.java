package packages;

import com.facebook.react.uimanager.ViewManager;
import java.util.Collection;

// A package that makes each view manager only when its name is asked for.
public interface LazyViewPackage extends ViewPackage {
    /**
     * Names that createViewManager accepts, listed without making any manager.
     */
    Collection getViewManagerNames();

    ViewManager createViewManager(String name);
}
