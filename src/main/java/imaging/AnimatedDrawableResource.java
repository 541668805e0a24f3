/*
 * Resource that holds an AnimatedImageDrawable with an integer kind tag; get returns that same
 * drawable object.
 */
package imaging;

import android.graphics.drawable.AnimatedImageDrawable;

public class AnimatedDrawableResource implements resources.Resource {
    public final int kind;
    public final AnimatedImageDrawable drawable;

    public AnimatedDrawableResource(int kind, AnimatedImageDrawable drawable) {
        this.kind = kind;
        this.drawable = drawable;
    }

    @Override
    public Object get() {
        return drawable;
    }
}
