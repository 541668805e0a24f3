/*
 * Robolectric unit tests that drive camera, capture, zoom, builder and recording helpers through
 * small fakes and check what they report. Posted work runs only when the main looper is idled, so
 * tests call idle or draw before asserting on callbacks. Listeners and processors get a direct
 * executor, Runnable::run, so their calls happen on the test thread. Each test builds its own
 * objects and shares no state with the others.
 */
package app;

import static android.hardware.camera2.CameraCharacteristics.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.*;
import android.hardware.camera2.*;
import android.hardware.camera2.CaptureRequest;
import android.media.*;
import android.os.Looper;
import android.view.Surface;
import androidx.lifecycle.MutableLiveData;
import app.bridge.MultiTypeAdapter;
import app.devtools.support.DevSupportHolder;
import camera.*;
import cameracore.*;
import cameracore.Observer;
import capture.*;
import completers.Completer;
import encoded.*;
import java.io.File;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import processing.*;
import recorder.*;
import wrappers.Holder;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Runs every task queued on the main looper, so posted values and callbacks arrive before the
     * next assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void draw(Surface surface) {
        // Posting an empty canvas pushes one frame into the surface, which the reader sees as a
        // new image.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        idle();
    }

    @Test
    public void imageReaderTagsFirstImageOnly() {
        // A 4 by 3 RGBA reader that holds at most three images at once.
        var a = new MultiTypeAdapter(new imagereader.ImageReaderHolder(ImageReader.newInstance(4, 3, PixelFormat.RGBA_8888, 3)));
        // The request is tagged "tag" with values 7 and 8; only the first image is expected to get
        // a tag, and with the first value.
        a.secondary = new capture.CaptureRequest(1, "tag", List.of(7, 8));
        var heard = new ArrayList();
        a.addListener(heard::add, Runnable::run);
        draw(a.getSurface());
        // One frame notifies the listener exactly once, passing the adapter itself.
        assertEquals(List.of(a), heard);
        var p = a.acquireNextImage();
        assertEquals(Map.of("tag", 7), p.getImageInfo().info.tagBundle.map);
        // Width, height and the info timestamp must match the reader size and the underlying
        // image.
        assertEquals(List.of(4, 3, p.image.getTimestamp()), List.of(p.getWidth(), p.getHeight(), p.getImageInfo().getTimestamp()));
        draw(a.getSurface());
        // The second image carries the shared empty bundle, even though a second value was
        // available.
        assertSame(TagBundle.EMPTY, a.acquireNextImage().getImageInfo().info.tagBundle);
    }

    @Test
    public void liveObservable() throws Exception {
        var a = new MultiTypeAdapter(8);
        // Before any value is posted, the fetched future has already failed.
        assertTrue(a.fetchData().isCompletedExceptionally());
        var got = new ArrayList();
        Observer o = got::add;
        a.addObserver(Runnable::run, o);
        // The same observer is added twice yet must get each value once, as the single "a" in got
        // shows.
        a.addObserver(Runnable::run, o);
        idle();
        ((MutableLiveData) a.primary).postValue("a");
        idle();
        // After removal "b" reaches no observer, yet fetchData still returns it as the latest
        // value.
        a.removeObserver(o);
        ((MutableLiveData) a.primary).postValue("b");
        idle();
        assertEquals(List.of("a"), got);
        assertFalse(((MutableLiveData) a.primary).hasObservers());
        assertEquals("b", a.fetchData().get());
    }

    @Test
    public void useCaseAttachState() {
        var a = new MultiTypeAdapter("cam");
        // secondary serves as the map from use case name to attach info.
        var map = (Map) a.secondary;
        var s1 = new SessionConfig();
        var s2 = new SessionConfig();
        var u1 = new UseCaseConfig();
        var on = new UseCaseAttachInfo(s1, u1, null, null);
        // Only "on" is attached and active; "off" keeps its default state.
        on.attached = on.active = true;
        map.put("on", on);
        map.put("off", new UseCaseAttachInfo(s2, new UseCaseConfig(), null, null));
        // Only attached entries contribute configs, so s2 and the second UseCaseConfig are left
        // out.
        assertEquals(List.of(s1), a.buildUseCaseState().configs);
        assertEquals(List.of(s1), List.copyOf(a.getAttachedSessionConfigs()));
        assertEquals(List.of(u1), List.copyOf(a.getAttachedUseCaseConfigs()));
        assertTrue(a.isUseCaseAttached("on") && !a.isUseCaseAttached("off") && !a.isUseCaseAttached("none"));
        // Updating an attached entry swaps its session config and keeps both flags, while updating
        // an unknown name adds nothing, leaving two entries.
        a.updateUseCase("on", s2, u1, null, null);
        a.updateUseCase("none", s2, u1, null, null);
        var now = (UseCaseAttachInfo) map.get("on");
        assertTrue(now.attached && now.active && now.sessionConfig == s2);
        assertEquals(2, map.size());
    }

    @Test
    public void captureAbortAndSubmitFailure() {
        var req = new capture.CaptureRequest(5, "t", List.of(1));
        var tracker = new MultiTypeAdapter(0);
        tracker.secondary = req;
        var node = new nodes.CaptureNode();
        node.currentRequest = req;
        node.requestTracker = tracker;
        // A failure for request 6, which is not the node's current request, leaves node and
        // tracker unchanged.
        new MultiTypeAdapter(new capture.CaptureRequest(6, "t", null), 2, node).onFailure(null);
        assertTrue(node.currentRequest == req && tracker.secondary == req);
        // A failure for the current request clears it from both node and tracker.
        new MultiTypeAdapter(req, 2, node).onFailure(null);
        assertTrue(node.currentRequest == null && tracker.secondary == null);

        var state = new CaptureState();
        var errors = new ArrayList();
        var session = new CaptureSession(new Holder(null, new CaptureCallbacks(errors::add)), req);
        // A callback chain over a capture session whose single stage has id 9.
        var cb = new MultiTypeAdapter(new MultiTypeAdapter(new ArrayList(List.of(new CaptureStage(9))), 0, state), 4, session);
        var plain = new RuntimeException();
        cb.onFailure(plain);
        var error = (CaptureError) errors.get(0);
        // The reported error takes stage id 9 and wraps the thrown exception as its cause, and the
        // request's completer finishes.
        assertTrue(error.requestId == 9 && error.exception.getCause() == plain && req.completer.future.isDone());
        // Once the capture state is aborted, later failures report no error, leaving one entry.
        state.aborted = true;
        cb.onFailure(plain);
        assertEquals(1, errors.size());
    }

    @Test
    public void surfaceOutputsToProcessors() {
        // The processor runs its work on the calling thread.
        var p = new SurfaceProcessor(Runnable::run);
        var cb = new MultiTypeAdapter(new OutConfig(1), 26, new com.facebook.react.devsupport.CallbackHolder(p, null, null, 0, false));
        var taken = new SurfaceOutput();
        var refused = new SurfaceOutput();
        cb.onSuccess(taken);
        // After release, outputs are refused and closed instead of stored.
        p.released.set(true);
        cb.onSuccess(refused);
        assertEquals(List.of(taken), p.outputs);
        assertTrue(!taken.closed && refused.closed);
        // This executor rejects every task, so the output must be closed and never recorded.
        var dual = new dualprocessing.DualSurfaceProcessor(r -> {
            throw new RejectedExecutionException();
        });
        new MultiTypeAdapter(new OutConfig(2), 0, new Holder(dual, null)).onSuccess(taken = new SurfaceOutput());
        assertTrue(taken.closed && dual.outputs.isEmpty());
    }

    @Test
    public void cameraRepository() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        var m = shadowOf((CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE));
        var c0 = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Cameras "0" and "1" are added to the shadow CameraManager, with "0" using
        // characteristics c0.
        m.addCamera("0", c0);
        m.addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        var a = new MultiTypeAdapter(7);
        var factory = new camera2.CameraFactory(ctx);
        a.registerCameras(factory);
        var cams = List.copyOf(a.copyCameraValues());
        // Both cameras register, and the first entry carries c0.
        assertTrue(cams.size() == 2 && ((cameraprops.CameraProperties) cams.get(0)).characteristics == c0);
        m.removeCamera("1");
        // With camera "1" removed, registering again through the factory built while both existed
        // fails with a CameraUnavailableException cause.
        var e = assertThrows(InitializationException.class, () -> new MultiTypeAdapter(7).registerCameras(factory));
        assertTrue(e.getCause() instanceof CameraUnavailableException);
    }

    static TotalCaptureResult result(Rect crop) {
        // A real request whose only key set here is the crop region.
        var b = new CaptureRequest.Builder(new android.hardware.camera2.impl.CameraMetadataNative(), false, -1, "0", Set.of());
        b.set(CaptureRequest.SCALER_CROP_REGION, crop);
        var r = ShadowTotalCaptureResult.newTotalCaptureResult();
        // The shadow result is created without a request, so one is placed in its mRequest field
        // by reflection.
        org.robolectric.util.ReflectionHelpers.setField(r, "mRequest", b.build());
        return r;
    }

    @Test
    public void zoom() throws Exception {
        var c = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The active array is 4000 by 3000 pixels.
        shadowOf(c).set(SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        var z = new DevSupportHolder(new cameraprops.CameraProperties(c));
        var first = new Completer();
        var second = new Completer();
        z.setZoomRatio(2, first);
        // Zoom 2 keeps the central half in each direction, 2000 by 1500, offset by (4000 - 2000) /
        // 2 = 1000 and (3000 - 1500) / 2 = 750.
        var crop = new Rect(1000, 750, 3000, 2250);
        var b = new RequestOptionsBuilder();
        z.addRequestOption(b);
        assertEquals(crop, b.options.get(CaptureRequest.SCALER_CROP_REGION));
        z.setZoomRatio(2, second);
        // A new zoom request fails the one still pending.
        assertTrue(first.future.isCompletedExceptionally());
        z.onCaptureResult(result(new Rect(0, 0, 10, 10)));
        // A result with another crop leaves the request pending, and the matching crop below
        // completes it with null.
        assertFalse(second.future.isDone());
        z.onCaptureResult(result(crop));
        assertNull(second.future.get());
        // Max zoom is 1 both with no digital zoom value and with a value of 0.5.
        assertEquals(1f, z.getMaxZoom(), 0);
        shadowOf(c).set(SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 0.5f);
        assertEquals(1f, z.getMaxZoom(), 0);
        var third = new Completer();
        z.setZoomRatio(4, third);
        // Resetting fails a pending zoom with the "Camera is not active." message.
        z.resetZoom();
        assertEquals("Camera is not active.", assertThrows(ExecutionException.class, third.future::get).getCause().getMessage());
    }

    @Test
    public void builders() {
        var v = new DevSupportHolder('v', 0);
        v.second = new android.util.Range(1, 30);
        // With only the frame-rate range set, the video builder names all three missing properties
        // in order.
        assertEquals("Missing required properties: qualitySelector bitrate aspectRatio", assertThrows(IllegalStateException.class, v::buildVideoSpec).getMessage());
        var s = new DevSupportHolder('a', 0);
        s.second = 44100;
        // -1 and 0 both count as missing or non-positive, while the sample rate 44100 passes.
        s.first = s.fourth = -1;
        s.third = 0;
        assertEquals("Required settings missing or non-positive: audioSource channelCount audioFormat", assertThrows(IllegalArgumentException.class, s::buildAudioSettings).getMessage());
        s.first = s.third = s.fourth = 2;
        // With the other values at 2 the settings build and keep channel count 2.
        assertEquals(2, s.buildAudioSettings().channelCount);
    }

    @Test
    public void audioEncoderListener() throws Exception {
        var file = File.createTempFile("rec", ".mp4");
        var eng = new RecordingEngine();
        // Mono AAC at 44100 Hz serves as the audio output config.
        eng.audioOutputConfig = new OutputConfig(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1));
        var configs = new futures.FutureCompleter();
        var d = new DevSupportHolder('r', 0);
        d.second = configs;
        d.third = new RecordingSession(file);
        d.fourth = eng;
        var early = new EncodedData(new byte[] {1, 2, 3}, 10);
        // Data arriving before any video data is closed and dropped: no muxer is created and the
        // file stays empty.
        d.onEncodedData(early);
        assertTrue(early.closed && eng.muxer == null && file.length() == 0);
        eng.firstVideoData = early;
        // Once firstVideoData exists, the next data starts writing; 5 bytes matches the 3 of
        // firstVideoData plus these 2.
        d.onEncodedData(new EncodedData(new byte[] {4, 5}, 20));
        assertEquals(5, file.length());
        // In audio state 3 the data is rejected with AssertionError but is still closed.
        eng.audioState = 3;
        var late = new EncodedData(new byte[1], 40);
        assertThrows(AssertionError.class, () -> d.onEncodedData(late));
        assertTrue(late.closed);
        var oc = new OutputConfig(null);
        // While an audio output config is already set, an update leaves the future incomplete.
        d.onOutputConfigUpdate(oc);
        assertFalse(configs.future.isDone());
        eng.audioOutputConfig = null;
        // With none set, the update completes the future with that same config.
        d.onOutputConfigUpdate(oc);
        assertSame(oc, configs.future.get());
    }
}
