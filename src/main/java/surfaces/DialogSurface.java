/*
 * A dialog surface that shows, hides and builds or drops its content view.
 */
package surfaces;

public interface DialogSurface {
    void show();

    void hide();

    boolean isShowing();

    void createContentView();

    void destroyContentView();
}
