/*
 * A SurfaceProcessor run on the given executor, adding nothing of its own.
 */
package dualprocessing;

import processing.SurfaceProcessor;

import java.util.concurrent.Executor;

public class DualSurfaceProcessor extends SurfaceProcessor {
    public DualSurfaceProcessor(Executor executor) {
        super(executor);
    }
}
