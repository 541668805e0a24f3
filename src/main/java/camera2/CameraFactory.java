/*
 * Reads the camera id list once from the system camera service at construction, then builds
 * CameraProperties only for ids on that list. A service access failure during setup becomes an
 * InitializationException around a CameraUnavailableException; failures for one camera become a
 * CameraUnavailableException.
 */
package camera2;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import camera.CameraUnavailableException;
import camera.InitializationException;
import cameraprops.CameraProperties;

import java.util.Arrays;
import java.util.List;

// Cameras as the system camera service reports them.
public class CameraFactory {
    public final CameraManager manager;
    /**
     * Snapshot fixed at construction; cameras that appear later are not on it.
     */
    public final List availableCameraIds;

    public CameraFactory(Context context) throws InitializationException {
        manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            availableCameraIds = Arrays.asList(manager.getCameraIdList());
        } catch (CameraAccessException e) {
            throw new InitializationException(new CameraUnavailableException(e));
        }
    }

    public CameraProperties getCamera(String cameraId) throws CameraUnavailableException {
        // An id not on the snapshot is a caller error, so it throws unchecked instead of
        // CameraUnavailableException.
        if (!availableCameraIds.contains(cameraId)) {
            throw new IllegalArgumentException("The given camera id is not on the available camera id list.");
        }
        // A listed camera that the service no longer knows or cannot reach is unavailable.
        try {
            return new CameraProperties(manager.getCameraCharacteristics(cameraId));
        } catch (CameraAccessException | IllegalArgumentException e) {
            throw new CameraUnavailableException(e);
        }
    }
}
