/*
 * Wraps one camera's CameraCharacteristics; get returns a key's value, or null when the camera
 * does not report it.
 */
package cameraprops;

import android.hardware.camera2.CameraCharacteristics;

public class CameraProperties {
    public final CameraCharacteristics characteristics;

    public CameraProperties(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public Object get(CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }
}
