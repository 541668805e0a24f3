/*
 * Capture stage identified only by an int id fixed at construction.
 */
package cameracore;

public class CaptureStage {
    public final int id;

    public CaptureStage(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
