package redbox;

import android.app.Activity;
import android.util.Pair;
import com.facebook.react.devsupport.StackFrame;

// Supplies the error shown in the error box and acts on its buttons and rows.
public interface ErrorReporter {
    String getMessage();

    Activity getCurrentActivity();

    StackFrame[] getStack();

    // Takes and returns (title, stack frames).
    Pair processErrorCustomizers(Pair titleAndStack);

    /**
     * Reports the error currently shown.
     */
    void reportRedbox();

    void hideRedboxDialog();

    void handleReloadJS();

    /**
     * Acts on one frame of the stack that getStack returns.
     */
    void openStackFrame(StackFrame frame);
}
