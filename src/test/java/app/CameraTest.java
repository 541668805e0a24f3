package app;

import static android.hardware.camera2.CameraCharacteristics.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.*;
import android.hardware.camera2.*;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.media.*;
import android.os.Looper;
import android.util.Range;
import android.view.Surface;
import androidx.lifecycle.B_2;
import app.bridge.MultiTypeAdapter;
import app.devtools.support.DevSupportHolder;
import camera.*;
import camera2.CameraFactory;
import cameracore.*;
import cameracore.Observer;
import capture.*;
import com.facebook.react.devsupport.x;
import completers.Completer;
import dualprocessing.DualSurfaceProcessor;
import encoded.*;
import futures.FutureCompleter;
import imagereader.ImageReaderHolder;
import java.io.File;
import java.util.*;
import java.util.concurrent.*;
import nodes.CaptureNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import processing.*;
import recorder.*;
import wrappers.Holder;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void draw(Surface surface) {
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        idle();
    }

    @Test
    public void imageReaderTagsFirstImageOnly() {
        MultiTypeAdapter a = new MultiTypeAdapter(new ImageReaderHolder(ImageReader.newInstance(4, 3, PixelFormat.RGBA_8888, 3)));
        a.secondary = new capture.CaptureRequest(1, "tag", List.of(7, 8));
        List heard = new ArrayList();
        a.addListener(heard::add, Runnable::run);
        draw(a.getSurface());
        assertEquals(List.of(a), heard);
        camera.ImageProxy p = a.acquireNextImage();
        assertEquals(Map.of("tag", 7), p.getImageInfo().info.tagBundle.map);
        assertEquals(4, p.getWidth());
        assertEquals(3, p.getHeight());
        assertEquals(p.image.getTimestamp(), p.getImageInfo().getTimestamp());
        draw(a.getSurface());
        assertSame(TagBundle.EMPTY, a.acquireNextImage().getImageInfo().info.tagBundle);
        a.stopRecording();
        draw(a.getSurface());
        assertEquals(2, heard.size());
    }

    @Test
    public void liveObservable() throws Exception {
        MultiTypeAdapter a = new MultiTypeAdapter(8);
        assertTrue(a.createBitmapFuture().isCompletedExceptionally());
        List got = new ArrayList();
        Observer o = got::add;
        a.registerRequest(Runnable::run, o);
        a.registerRequest(Runnable::run, o);
        idle();
        ((B_2) a.primary).postValue("a");
        idle();
        a.removeRequest(o);
        ((B_2) a.primary).postValue("b");
        idle();
        assertEquals(List.of("a"), got);
        assertFalse(((B_2) a.primary).hasObservers());
        assertEquals("b", a.createBitmapFuture().get());
    }

    @Test
    public void useCaseAttachState() {
        MultiTypeAdapter a = new MultiTypeAdapter("cam");
        Map map = (Map) a.secondary;
        SessionConfig s1 = new SessionConfig(), s3 = new SessionConfig();
        UseCaseConfig u1 = new UseCaseConfig();
        UseCaseAttachInfo on = new UseCaseAttachInfo(s1, u1, null, null);
        on.attached = on.active = true;
        map.put("on", on);
        map.put("off", new UseCaseAttachInfo(new SessionConfig(), new UseCaseConfig(), null, null));
        assertEquals(List.of(s1), a.buildUseCaseState().configs);
        assertEquals(List.of(s1), new ArrayList(a.getActiveCameraIds()));
        assertEquals(List.of(u1), new ArrayList(a.getActiveCameraUseCases()));
        assertTrue(a.isCameraAttached("on"));
        assertFalse(a.isCameraAttached("off") || a.isCameraAttached("none"));
        a.updateCameraState("on", s3, u1, null, null);
        a.updateCameraState("none", s3, u1, null, null);
        UseCaseAttachInfo now = (UseCaseAttachInfo) map.get("on");
        assertTrue(now.attached && now.active && now.sessionConfig == s3);
        assertEquals(2, map.size());
    }

    @Test
    public void captureAbortAndSubmitFailure() {
        capture.CaptureRequest req = new capture.CaptureRequest(5, "t", List.of(1));
        MultiTypeAdapter tracker = new MultiTypeAdapter(0);
        tracker.secondary = req;
        CaptureNode node = new CaptureNode();
        node.currentRequest = req;
        node.requestTracker = tracker;
        new MultiTypeAdapter(new capture.CaptureRequest(6, "t", List.of(1)), 2, node).onSurfaceFailure(new Exception());
        assertSame(req, node.currentRequest);
        assertSame(req, tracker.secondary);
        new MultiTypeAdapter(req, 2, node).onSurfaceFailure(new Exception());
        assertNull(node.currentRequest);
        assertNull(tracker.secondary);

        CaptureState state = new CaptureState();
        List errors = new ArrayList();
        CaptureSession session = new CaptureSession(new Holder(null, new CaptureCallbacks(errors::add)), req);
        MultiTypeAdapter cb = new MultiTypeAdapter(new MultiTypeAdapter(new ArrayList(List.of(new CaptureStage(9))), 0, state), 4, session);
        RuntimeException plain = new RuntimeException("x");
        cb.onSurfaceFailure(plain);
        CaptureError error = (CaptureError) errors.get(0);
        assertEquals(9, error.requestId);
        assertSame(plain, error.exception.getCause());
        assertTrue(req.completer.future.isDone());
        state.aborted = true;
        cb.onSurfaceFailure(plain);
        assertEquals(1, errors.size());
    }

    @Test
    public void surfaceOutputsToProcessors() {
        SurfaceProcessor p = new SurfaceProcessor(Runnable::run);
        MultiTypeAdapter cb = new MultiTypeAdapter(new OutConfig(1), 26, new x(p, null, null, 0, false));
        SurfaceOutput taken = new SurfaceOutput(), refused = new SurfaceOutput(), rejected = new SurfaceOutput();
        cb.consumeVoid(taken);
        p.released.set(true);
        cb.consumeVoid(refused);
        assertEquals(List.of(taken), p.outputs);
        assertTrue(!taken.closed && refused.closed);
        DualSurfaceProcessor dual = new DualSurfaceProcessor(r -> {
            throw new RejectedExecutionException();
        });
        new MultiTypeAdapter(new OutConfig(2), 0, new Holder(dual, null)).consumeVoid(rejected);
        assertTrue(rejected.closed && dual.outputs.isEmpty());
    }

    @Test
    public void cameraRepository() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowCameraManager m = shadowOf((CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE));
        CameraCharacteristics c0 = ShadowCameraCharacteristics.newCameraCharacteristics();
        m.addCamera("0", c0);
        m.addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        MultiTypeAdapter a = new MultiTypeAdapter(7);
        CameraFactory factory = new CameraFactory(ctx);
        a.registerCameras(factory);
        List cams = new ArrayList(a.copyCameraValues());
        assertEquals(2, cams.size());
        assertSame(c0, ((cameraprops.CameraProperties) cams.get(0)).characteristics);
        m.removeCamera("1");
        Exception e = assertThrows(InitializationException.class, () -> new MultiTypeAdapter(7).registerCameras(factory));
        assertTrue(e.getCause() instanceof CameraUnavailableException);
    }

    static TotalCaptureResult result(Rect crop) {
        CaptureRequest.Builder b = new CaptureRequest.Builder(new CameraMetadataNative(), false, -1, "0", new HashSet<>());
        b.set(CaptureRequest.SCALER_CROP_REGION, crop);
        TotalCaptureResult r = ShadowTotalCaptureResult.newTotalCaptureResult();
        ReflectionHelpers.setField(r, "mRequest", b.build());
        return r;
    }

    @Test
    public void zoom() throws Exception {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        DevSupportHolder z = new DevSupportHolder(new cameraprops.CameraProperties(c));
        Completer first = new Completer(), second = new Completer(), third = new Completer();
        z.setZoomRatio(2, first);
        Rect crop = new Rect(1000, 750, 3000, 2250);
        RequestOptionsBuilder b = new RequestOptionsBuilder();
        z.addRequestOption(b);
        assertEquals(crop, b.options.get(CaptureRequest.SCALER_CROP_REGION));
        z.setZoomRatio(2, second);
        assertTrue(first.future.isCompletedExceptionally());
        z.onCaptureResult(result(new Rect(0, 0, 10, 10)));
        assertFalse(second.future.isDone());
        z.onCaptureResult(result(crop));
        assertNull(second.future.get());
        assertEquals(1f, z.getMaxZoom(), 0);
        shadowOf(c).set(SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 0.5f);
        assertEquals(1f, z.getMaxZoom(), 0);
        shadowOf(c).set(SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        assertEquals(4f, z.getMaxZoom(), 0);
        z.setZoomRatio(4, third);
        z.resetZoom();
        Throwable t = assertThrows(ExecutionException.class, third.future::get).getCause();
        assertEquals("Camera is not active.", t.getMessage());
    }

    @Test
    public void builders() {
        DevSupportHolder v = new DevSupportHolder('v', 0);
        v.second = new Range(1, 30);
        assertEquals("Missing required properties: qualitySelector bitrate aspectRatio", assertThrows(IllegalStateException.class, v::buildVideoSpec).getMessage());
        DevSupportHolder s = new DevSupportHolder('a', 0);
        s.second = 44100;
        assertEquals("Missing required properties: audioSource channelCount audioFormat", assertThrows(IllegalStateException.class, s::buildAudioSettings).getMessage());
        s.first = -1;
        s.third = 0;
        s.fourth = -1;
        assertEquals("Required settings missing or non-positive: audioSource channelCount audioFormat", assertThrows(IllegalArgumentException.class, s::buildAudioSettings).getMessage());
        s.first = 1;
        s.third = 2;
        s.fourth = 2;
        assertEquals(2, s.buildAudioSettings().channelCount);
    }

    @Test
    public void audioEncoderListener() throws Exception {
        File file = File.createTempFile("rec", ".mp4");
        RecordingEngine eng = new RecordingEngine();
        eng.audioOutputConfig = new OutputConfig(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1));
        FutureCompleter configs = new FutureCompleter();
        DevSupportHolder d = new DevSupportHolder('r', 0);
        d.second = configs;
        d.third = new RecordingSession(file);
        d.fourth = eng;
        EncodedData early = new EncodedData(new byte[] {1, 2, 3}, 10);
        d.onEncodedData(early);
        assertTrue(early.closed && eng.muxer == null);
        eng.firstVideoData = new EncodedData(new byte[] {9}, 5);
        d.onEncodedData(new EncodedData(new byte[] {4, 5}, 20));
        assertEquals(5, file.length());
        d.onEncodedData(new EncodedData(new byte[] {6}, 30));
        assertEquals(6, file.length());
        eng.audioState = 3;
        EncodedData late = new EncodedData(new byte[] {7}, 40);
        assertThrows(AssertionError.class, () -> d.onEncodedData(late));
        assertTrue(late.closed);
        OutputConfig oc = new OutputConfig(null);
        d.onOutputConfigUpdate(oc);
        assertFalse(configs.future.isDone());
        eng.audioOutputConfig = null;
        d.onOutputConfigUpdate(oc);
        assertSame(oc, configs.future.get());
    }
}
