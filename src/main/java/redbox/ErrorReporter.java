package redbox;

import android.app.Activity;
import android.util.Pair;
import com.facebook.react.devsupport.Y_2;

// Supplies the error shown in the error box and acts on its buttons and rows.
public interface ErrorReporter {
    String getMessage();

    Activity getCurrentActivity();

    Y_2[] getStack();

    // Takes and returns (title, stack frames).
    Pair processErrorCustomizers(Pair titleAndStack);

    void reportRedbox();

    void hideRedboxDialog();

    void handleReloadJS();

    void openStackFrame(Y_2 frame);
}
