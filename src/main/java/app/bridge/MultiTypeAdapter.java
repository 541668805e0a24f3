/*
 * Bundles many small adapters into one class. Each instance holds a type value and two objects,
 * primary and secondary, and each method casts those objects to what it needs, so an instance
 * serves only the methods that match what its constructor stored. The type value picks the branch
 * in onSuccess and onFailure and, in the int-only constructor, which containers to create. The
 * type-system methods mostly forward to TypeSystemHelpers, pass this instance where a helper takes
 * a context, and build bound and constructor queries on top of each other. Several other methods
 * keep state between calls by replacing secondary: leftover bytes, a pending capture request, a
 * cached backend map or the next field to write.
 */
package app.bridge;

import capture.CaptureRequest;
import capture.CaptureSession;
import capture.CaptureState;
import capture.CompleterTask;
import capture.ListenerAdapter;

import branching.NoBranchMatchedException;

import imaging.AnimatedDrawableResource;
import imaging.BufferedStream;
import imaging.DecodeCallbacks;

import cameracore.CaptureStage;
import cameracore.ImageAvailableListener;
import cameracore.ImageSource;
import cameracore.Observable;
import cameracore.Observer;
import cameracore.ObserverSwap;
import cameracore.ObserverWrapper;
import cameracore.SessionConfig;
import cameracore.SessionConfigBuilder;
import cameracore.TagBundle;
import cameracore.UseCaseAttachInfo;
import cameracore.UseCaseConfig;

import protowire.EntrySetView;
import protowire.FieldDescriptor;

import imagereader.ImageReaderHolder;

import memcache.ItemComparator;

import types.FlexibleType;
import types.ProjectionKind;
import types.SimpleType;
import types.TypeConstructor;
import types.TypeProjection;
import types.UnwrappedType;
import types.Variance;

import typecheck.NewTypeConstructor;
import typecheck.TypeIntersector;
import typecheck.TypeSystemHelpers;

import errortypes.ErrorUtils;

import typemodel.ArgumentArrayList;
import typemodel.ArgumentList;
import typemodel.CaptureStatus;
import typemodel.CapturedMarker;
import typemodel.ConstructorMarker;
import typemodel.SimpleMarker;
import typemodel.TypeMarker;
import typemodel.VarianceKind;

import intrinsics.Checks;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.react.devsupport.CallbackHolder;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.savory.delivery.MainActivity;

import descriptors.TypeParameterDescriptor;

import helpers.ExecutorHelper;
import helpers.TargetNames;
import helpers.Threads;
import helpers.VarianceConverter;

import futuretools.FutureHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import http.Callback;

import org.json.JSONObject;

import loading.ResourceEncoder;

import camera2.FieldBuilder;

import camera.CaptureException;
import camera.InitializationException;
import camera.SettableImageProxy;

public class MultiTypeAdapter implements futures.FutureCallback, ImageSource, ResourceEncoder, DecodeCallbacks, Observable, Callback, inject.Provider, typecheck.TypeSystemContext, persistence.DatabaseFunction, eventstore.CriticalSection, ItemComparator {
    public static final int TYPE_NONE = 0;
    /**
     * Fixed at construction; onSuccess and onFailure switch on it, and the int-only constructor
     * uses it to decide which containers to create.
     */
    public final int type;
    /**
     * The main collaborator each method casts and acts on, such as a cache, an image reader
     * holder, a WebSocket, a decoder or an iterator; in the shown code only constructors assign
     * it.
     */
    public Object primary;

    /**
     * Stores the three values as given and ignores the boolean; the argument order here is
     * secondary before primary, the reverse of the three-argument constructor further down.
     */
    public MultiTypeAdapter(int type, Object secondary, Object primary, boolean unused) {
        this.type = type;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Companion object or per-call state: a map, lazy view, cache statistics, capture request,
     * leftover bytes or the next protocol entry. Unlike primary, several methods replace it as
     * they run, and addObserver and removeObserver lock on it.
     */
    public Object secondary;

    /**
     * Decodes the source with ImageDecoder, using a header listener built from the requested
     * width, height and options, and accepts only an AnimatedImageDrawable; any other drawable,
     * such as a still image's, ends the call with an IOException that names it.
     */
    public static AnimatedDrawableResource createAnimatedResource(ImageDecoder.Source source, int width, int height, loading.Options options) throws IOException {
        Drawable drawable = ImageDecoder.decodeDrawable(source, new decodelisteners.HeaderListener(width, height, options));
        if (!(drawable instanceof AnimatedImageDrawable)) {
            throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
        }
        return new AnimatedDrawableResource(2, (AnimatedImageDrawable) drawable);
    }

    @Override
    public boolean isPrimitiveArray(ConstructorMarker constructor) {
        return TypeSystemHelpers.isPrimitiveArray(constructor);
    }

    @Override
    public Set getSupertypesOf(SimpleMarker marker) {
        // Unlike the one-argument forwards, this passes the instance itself as the helper's
        // context; getCapturedTypes, commonSupertype, makeDefinitelyNotNull and asCapturedType do
        // the same.
        return TypeSystemHelpers.getSupertypesOf(this, marker);
    }

    @Override
    public boolean isCapturedType(TypeProjection projection) {
        return TypeSystemHelpers.isCapturedType(projection);
    }

    /**
     * The listener is not registered directly: a ListenerAdapter that also holds this instance is
     * registered with the reader holder, together with the caller's executor.
     */
    @Override
    public void addListener(ImageAvailableListener listener, Executor executor) {
        ListenerAdapter adapter = new ListenerAdapter(this, 0, listener);
        ((ImageReaderHolder) this.primary).addListener(adapter, executor);
    }

    @Override
    public TypeParameterDescriptor getArgumentAt(ConstructorMarker constructor, int i) {
        return TypeSystemHelpers.getArgumentAt(constructor, i);
    }

    @Override
    public UnwrappedType makeNullable(CapturedMarker marker) {
        return TypeSystemHelpers.makeNullable(marker);
    }

    /**
     * The future comes from FutureHelper around a CompleterTask bound to this instance; that task
     * decides when and how the future completes.
     */
    @Override
    public pending.ListenableFuture fetchData() {
        return FutureHelper.getFuture(new CompleterTask(1, this));
    }

    @Override
    public SimpleType upperBound(FlexibleType flexibleType) {
        return TypeSystemHelpers.upperBound(flexibleType);
    }

    /**
     * Intersects a list of types while keeping flexibility. When any input is flexible, the result
     * is a flexible type whose lower bound intersects all lower bounds and whose upper bound
     * intersects the upperIfFlexible form of each input. Example: a simple A and a flexible F with
     * lower bound L give lowerBounds [A, L]. With no flexible input, only the lower bounds are
     * intersected, and these are then the inputs themselves.
     */
    @Override
    public UnwrappedType intersectTypes(ArrayList inputs) {
        SimpleType lowerBound;
        int size = inputs.size();
        // An empty list has no meaningful intersection and is rejected with IllegalStateException.
        if (size == 0) {
            throw new IllegalStateException("Expected some types");
        }
        if (size != 1) {
            ArrayList lowerBounds = new ArrayList(collections.CollectionUtils.sizeOrDefault(inputs, 10));
            Iterator it = inputs.iterator();
            boolean hasError = false;
            boolean hasFlexible = false;
            while (it.hasNext()) {
                UnwrappedType typeIn = (UnwrappedType) it.next();
                // Error status is only accumulated here and not acted on until the loop ends, so
                // every input is still checked for being simple or flexible first.
                hasError = hasError || types.TypeUtils.isError(typeIn);
                if (typeIn instanceof SimpleType) {
                    lowerBound = (SimpleType) typeIn;
                } else if (typeIn instanceof FlexibleType) {
                    lowerBound = ((FlexibleType) typeIn).lowerBound;
                    hasFlexible = true;
                } else {
                    // Any other UnwrappedType subclass aborts the whole call, even if an error
                    // type was already seen.
                    throw new NoBranchMatchedException(0);
                }
                lowerBounds.add(lowerBound);
            }
            // One error input makes the result an error type whose description is the whole input
            // list.
            if (hasError) {
                return ErrorUtils.createErrorType(errortypes.ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES, inputs.toString());
            }
            TypeIntersector intersector = TypeIntersector.INSTANCE;
            if (!hasFlexible) {
                return intersector.intersect(lowerBounds);
            }
            ArrayList upperBounds = new ArrayList(collections.CollectionUtils.sizeOrDefault(inputs, 10));
            Iterator it2 = inputs.iterator();
            while (it2.hasNext()) {
                upperBounds.add(types.TypeUtils.upperIfFlexible((UnwrappedType) it2.next()));
            }
            return types.TypeFactory.flexibleType(intersector.intersect(lowerBounds), intersector.intersect(upperBounds));
        }
        // A single input is returned unchanged, with no error or flexibility checks.
        return (UnwrappedType) collections.ListUtils.single(inputs);
    }

    @Override
    public int getArgumentCount(TypeMarker marker) {
        return TypeSystemHelpers.getArgumentCount(marker);
    }

    @Override
    public NewTypeConstructor getTypeConstructor(CapturedMarker marker) {
        return TypeSystemHelpers.getTypeConstructor(marker);
    }

    @Override
    public typecheck.CapturedTypeSet getCapturedTypes(SimpleMarker marker) {
        return TypeSystemHelpers.getCapturedTypes(this, marker);
    }

    /**
     * Bounds-checked access: an index outside 0 to count-1 gives null instead of reaching the
     * helper. Example: a type with 2 arguments returns null for i = 2 or i = -1.
     */
    @Override
    public TypeProjection getTypeArgument(SimpleMarker marker, int i) {
        Checks.checkParameter(marker, "<this>");
        if (i < 0 || i >= TypeSystemHelpers.getArgumentCount(marker)) {
            return null;
        }
        return TypeSystemHelpers.getArgumentAtIndex(marker, i);
    }

    @Override
    public int getTypeParameterCount(ConstructorMarker constructor) {
        return TypeSystemHelpers.getTypeParameterCount(constructor);
    }

    /**
     * Removal, deactivation and scheduling of the follow-up task all happen under the map's lock,
     * and the wrapper is flagged inactive before the TaskRunnable is handed to the direct
     * executor. An observer that was never added finds no wrapper, and nothing else happens.
     */
    @Override
    public void removeObserver(Observer observer) {
        synchronized (this.secondary) {
            ObserverWrapper wrapper = (ObserverWrapper) ((HashMap) this.secondary).remove(observer);
            if (wrapper != null) {
                wrapper.active.set(false);
                ExecutorHelper.directExecutor().execute(new capture.TaskRunnable(this, 7, wrapper));
            }
        }
    }

    /**
     * Under the stream's lock, sets the mark limit to the current buffer length, so the limit
     * covers the whole buffer as it stands.
     */
    @Override
    public void fixMarkLimit() {
        BufferedStream stream = (BufferedStream) this.primary;
        synchronized (stream) {
            stream.markLimit = stream.buffer.length;
        }
    }

    /**
     * Capacity, sizes, format, surface and close forward unchanged to the holder in primary; only
     * listener registration and image acquisition add wrapping here.
     */
    @Override
    public int getCapacity() {
        return ((ImageReaderHolder) this.primary).getCapacity();
    }

    /**
     * Replies only when the failed message carried an id; without one there is nobody to answer,
     * and only the log line is written. The reply is a JSON object with version 2, the same id and
     * the reason, sent as text through the channel in primary. A failure to build or send it is
     * logged rather than thrown, and the reason is logged in every case.
     */
    public void sendErrorResponse(Object id, String reason) {
        if (id != null) {
            try {
                JSONObject response = new JSONObject();
                response.put("version", 2);
                response.put("id", id);
                response.put("error", reason);
                ((MessageChannel) this.primary).sendText(response.toString());
            } catch (Exception e) {
                logging.Logger.logException("d", "Responding with error failed", e);
            }
        }
        logging.Logger.logMessage("d", "Handling the message failed with reason: " + reason);
    }

    @Override
    public UnwrappedType commonSupertype(SimpleMarker first, SimpleMarker second) {
        return TypeSystemHelpers.commonSupertype(this, first, second);
    }

    /**
     * Counts the request in the statistics in secondary before storing, then returns whatever
     * reference the counting cache in primary gives back for the key and value; the third cache
     * argument is passed as null.
     */
    public references.CloseableReference getOrCreateCachedValue(cachekeys.CacheKey key, references.CloseableReference value) {
        ((memcache.CacheStats) this.secondary).onRequest(key);
        return ((memcache.CountingCache) this.primary).cache(key, value, null);
    }

    @Override
    public FlexibleType asFlexibleType(TypeMarker marker) {
        return TypeSystemHelpers.asFlexibleType(marker);
    }

    /**
     * True when allEntries still has at least one entry for the task. The check holds the cache's
     * own monitor, the same one removeMatching uses, so it never observes a removal halfway.
     */
    public boolean contains(CompleterTask task) {
        boolean hasCallbacks;
        memcache.CountingCache cache = (memcache.CountingCache) this.primary;
        synchronized (cache) {
            hasCallbacks = !((support.Multimap) cache.allEntries).get(task).isEmpty();
        }
        return hasCallbacks;
    }

    @Override
    public SimpleType asSimpleType(TypeMarker marker) {
        return TypeSystemHelpers.asSimpleType(marker);
    }

    /**
     * Wraps an acquired image into a SettableImageProxy that keeps the image's width, height and
     * timestamp and carries a tag bundle. With a capture request pending in secondary, the bundle
     * maps the request's tagKey to its first stage id; otherwise it is TagBundle.EMPTY.
     */
    public SettableImageProxy wrapCameraInfo(camera.ImageProxy image) {
        TagBundle tagBundle;
        // A null image returns before secondary is touched, so a pending request waits for the
        // next real image.
        if (image == null) {
            return null;
        }
        if (this.secondary == null) {
            tagBundle = TagBundle.EMPTY;
        } else {
            CaptureRequest request = (CaptureRequest) this.secondary;
            // The request must have at least one stage id; only the first is used.
            Pair tag = Pair.create(request.tagKey, request.stageIds.get(0));
            ArrayMap tags = new ArrayMap();
            tags.put(tag.first, tag.second);
            tagBundle = new TagBundle(tags);
        }
        // Clearing here means one request tags exactly one image: the next image wrapped gets the
        // empty bundle unless a new request is stored.
        this.secondary = null;
        return new SettableImageProxy(image, new Size(image.getWidth(), image.getHeight()), new imageinfo.ImageInfoWrapper(new tagging.ImageInfo(null, tagBundle, image.getImageInfo().getTimestamp())));
    }

    /**
     * Adding an observer again replaces its wrapper. The old wrapper is flagged inactive, and
     * ObserverSwap receives both the old wrapper (null on first add) and the new one. The map
     * update and the swap task are both done under the map's lock, so adds and removes on one map
     * are serialized.
     */
    @Override
    public void addObserver(Executor executor, Observer observer) {
        synchronized (this.secondary) {
            ObserverWrapper previous = (ObserverWrapper) ((HashMap) this.secondary).get(observer);
            if (previous != null) {
                previous.active.set(false);
            }
            ObserverWrapper wrapper = new ObserverWrapper(executor, observer);
            ((HashMap) this.secondary).put(observer, wrapper);
            ExecutorHelper.directExecutor().execute(new ObserverSwap(this, previous, wrapper, 0));
        }
    }

    /**
     * Adds the lazily held view group to the activity's root view; when the root view is not a
     * ViewGroup, nothing is added.
     */
    public void attachToRootView() {
        ViewGroup viewGroup;
        View rootView = ((MainActivity) this.primary).findViewById(android.R.id.content).getRootView();
        if (rootView instanceof ViewGroup) {
            viewGroup = (ViewGroup) rootView;
        } else {
            viewGroup = null;
        }
        if (viewGroup != null) {
            viewGroup.addView((ViewGroup) ((lazy.Lazy) this.secondary).getValue());
        }
    }

    @Override
    public boolean isMarkedNullable(SimpleMarker marker) {
        return TypeSystemHelpers.isMarkedNullable(marker);
    }

    /**
     * A call that fails before any response fails the socket with the IOException and no response
     * object.
     */
    @Override
    public void onCallFailure(calls.Call call, IOException error) {
        Checks.checkParameter(call, "call");
        ((websocket.WebSocket) this.primary).failWebSocket(error, null);
    }

    /**
     * Decodes one chunk of a byte stream in which a multi-byte character may be split across
     * chunks. Bytes kept from the previous call are put in front, and decoding is tried on the
     * whole input and then on prefixes one byte shorter. The bytes cut off for a successful decode
     * are kept in secondary for the next call. Only the first length bytes of chunk are read.
     */
    public String decodeUtf8Chunk(byte[] chunk, int length) {
        byte[] leftover;
        byte[] pending = (byte[]) this.secondary;
        if (pending != null) {
            // Example: 2 kept bytes and length 5 give a 7-byte array, and length becomes 7.
            byte[] joined = new byte[pending.length + length];
            System.arraycopy(pending, 0, joined, 0, pending.length);
            System.arraycopy(chunk, 0, joined, pending.length, length);
            length += pending.length;
            chunk = joined;
        }
        ByteBuffer input = ByteBuffer.wrap(chunk, 0, length);
        CharBuffer charBuffer = null;
        boolean decoded = false;
        int trimmed = 0;
        // Drop up to three trailing bytes of an incomplete character and keep them for the next chunk.
        while (!decoded && trimmed < 4) {
            try {
                // Decoders from Charset.newDecoder report malformed input by default, so a
                // character cut off at the end throws here instead of turning into a replacement
                // character.
                charBuffer = ((CharsetDecoder) this.primary).decode(input);
                decoded = true;
            } catch (CharacterCodingException e) {
                // Example in UTF-8: 3 ASCII bytes followed by the first 2 bytes of a 3-byte
                // character fail whole, fail again with 1 byte trimmed, and decode with 2 trimmed;
                // those 2 bytes are carried into the next call.
                trimmed++;
                input = ByteBuffer.wrap(chunk, 0, length - trimmed);
            }
        }
        // When the first attempt succeeds, trimmed is 0 and nothing is carried over.
        if (decoded && trimmed > 0) {
            leftover = new byte[trimmed];
            System.arraycopy(chunk, length - trimmed, leftover, 0, trimmed);
        } else {
            leftover = null;
        }
        // Written on every call: null when nothing was trimmed or when decoding gave up.
        this.secondary = leftover;
        // Four attempts, with 0 to 3 bytes trimmed, all failed; the chunk yields an empty string
        // and a logged notice.
        if (!decoded) {
            logging.Logger.logNotice("ReactNative", "failed to decode string from byte array");
            return "";
        }
        // Only length() characters from offset 0 are taken, since the buffer's backing array may
        // be longer than the decoded text.
        return new String(charBuffer.array(), 0, charBuffer.length());
    }

    /**
     * The descriptor's variance must be non-null; VarianceConverter maps it to the model's
     * VarianceKind.
     */
    @Override
    public VarianceKind getVarianceOf(TypeParameterDescriptor descriptor) {
        Checks.checkParameter(descriptor, "$receiver");
        Variance variance = descriptor.getVariance();
        Checks.checkValue(variance, "getVariance(...)");
        return VarianceConverter.convert(variance);
    }

    /**
     * Plain lookup with no insertion; a null reference is counted as a miss in the statistics, and
     * any other result as a hit.
     */
    public references.CloseableReference getCachedValue(cachekeys.CacheKey key) {
        references.CloseableReference cached = ((memcache.CountingCache) this.primary).get(key);
        memcache.CacheStats stats = (memcache.CacheStats) this.secondary;
        if (cached == null) {
            stats.onMiss(key);
        } else {
            stats.onHit(key);
        }
        return cached;
    }

    /**
     * True for a denotable constructor that is not an error type. The constructor comes from
     * typeConstructor, so a non-simple marker is judged by its lower bound or by itself.
     */
    @Override
    public boolean isStubType(SimpleMarker marker) {
        Checks.checkParameter(marker, "<this>");
        return TypeSystemHelpers.isDenotable(typeConstructor(marker)) && !TypeSystemHelpers.isError(marker);
    }

    /**
     * Turns a backend name into a new factory instance. The name-to-class map is built from
     * package meta-data on the first call and cached in secondary. The class named for the backend
     * is then loaded and created through its no-argument constructor. An unknown name, or any of
     * the listed reflection failures, returns null after a warning.
     */
    public CctBackendFactory getBackendFactory(String name) {
        // null means not loaded yet. Once stored, the map is never rebuilt by this method, even
        // when it is empty after a lookup failure.
        if (this.secondary == null) {
            Context context = (Context) this.primary;
            BaseBundle bundle;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    bundle = null;
                } else {
                    // GET_META_DATA is needed for the returned ServiceInfo to carry its metaData
                    // bundle; the component is the TransportBackendDiscovery service in the
                    // context's package.
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        bundle = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
                bundle = null;
            }
            Map backends;
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                backends = Collections.emptyMap();
            } else {
                // Entries look like "backend:<class name>" -> "<comma separated backend names>".
                HashMap discovered = new HashMap();
                // Example: key backend:pkg.Factory with value "a, b,," maps a and b to
                // pkg.Factory; the empty names from the trailing commas are skipped, and the
                // 8-character prefix is cut from the key. Keys without the prefix or with
                // non-string values are ignored. A name listed under two keys keeps whichever key
                // the bundle yields last.
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value instanceof String && key.startsWith("backend:")) {
                        String[] names = ((String) value).split(",", -1);
                        for (String backendName : names) {
                            String trimmedName = backendName.trim();
                            if (!trimmedName.isEmpty()) {
                                discovered.put(trimmedName, key.substring(8));
                            }
                        }
                    }
                }
                backends = discovered;
            }
            this.secondary = backends;
        }
        String className = (String) ((Map) this.secondary).get(name);
        if (className == null) {
            return null;
        }
        try {
            // Passing null to getDeclaredConstructor and newInstance means no parameter types and
            // no arguments, so the class needs a no-argument constructor.
            return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor(null).newInstance(null);
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
            return null;
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
            return null;
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
            return null;
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
            return null;
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
            return null;
        }
    }

    /**
     * Accepts the notification and records nothing.
     */
    @Override
    public void noteSubtype(SimpleMarker marker, ConstructorMarker constructor) {
    }

    /**
     * Merges the session config of each attached use case into one builder, in the map's insertion
     * order and skipping detached ones, then logs the merged ids along with the camera id held in
     * primary.
     */
    public SessionConfigBuilder buildUseCaseState() {
        SessionConfigBuilder builder = new SessionConfigBuilder();
        ArrayList useCaseIds = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.secondary).entrySet()) {
            UseCaseAttachInfo info = (UseCaseAttachInfo) entry.getValue();
            if (info.attached) {
                builder.add(info.sessionConfig);
                useCaseIds.add(entry.getKey());
            }
        }
        cameralog.CameraLogger.debug("UseCaseAttachState", "All use case: " + useCaseIds + " for camera: " + this.primary);
        return builder;
    }

    /**
     * Compares by the value held in the entry's reference, using the comparator in primary. The
     * getClass call on secondary does nothing except throw NullPointerException when no cache is
     * set.
     */
    @Override
    public int compareItems(Object item) {
        memcache.CacheEntry entry = (memcache.CacheEntry) item;
        ((memcache.CountingCache) this.secondary).getClass();
        Object value = entry.reference.get();
        return ((ItemComparator) this.primary).compareItems(value);
    }

    /**
     * Returns a read-only snapshot of attached session configs in insertion order; later attach
     * changes do not alter it, because the values are copied into a new list first.
     */
    public Collection getAttachedSessionConfigs() {
        ArrayList configs = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.secondary).entrySet()) {
            if (((UseCaseAttachInfo) entry.getValue()).attached) {
                configs.add(((UseCaseAttachInfo) entry.getValue()).sessionConfig);
            }
        }
        return Collections.unmodifiableCollection(configs);
    }

    @Override
    public boolean isIntersection(SimpleMarker marker) {
        return TypeSystemHelpers.isIntersection(marker);
    }

    /**
     * Same snapshot rule as getAttachedSessionConfigs, but for the use-case configs.
     */
    public Collection getAttachedUseCaseConfigs() {
        ArrayList configs = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) ((LinkedHashMap) this.secondary).entrySet()) {
            if (((UseCaseAttachInfo) entry.getValue()).attached) {
                configs.add(((UseCaseAttachInfo) entry.getValue()).useCaseConfig);
            }
        }
        return Collections.unmodifiableCollection(configs);
    }

    /**
     * Handling depends on type: 2, 4 and 26 have their own branches, and every other value takes
     * the default branch.
     */
    @Override
    public void onFailure(Throwable th) {
        switch (this.type) {
            case 2:
                // Must run on the main thread. Only a failure of the request currently in flight
                // changes anything; a failure of an older request returns silently.
                Threads.checkMainThread();
                nodes.CaptureNode node = (nodes.CaptureNode) this.secondary;
                CaptureRequest current = node.currentRequest;
                if (this.primary == current) {
                    cameralog.CameraLogger.info("CaptureNode", "request aborted, id=" + current.id);
                    MultiTypeAdapter tracker = node.requestTracker;
                    if (tracker != null) {
                        // The tracker is another instance of this class; clearing its secondary
                        // drops the pending request, so wrapCameraInfo on it tags the next image
                        // with the empty bundle.
                        tracker.secondary = null;
                    }
                    node.currentRequest = null;
                    return;
                }
                return;
            case 4:
                // primary is another instance of this class, whose secondary is the capture state
                // and whose primary is the list of capture stages.
                MultiTypeAdapter outer = (MultiTypeAdapter) this.primary;
                // An aborted capture reports nothing. Otherwise the error carries the first
                // stage's id: a CaptureException is passed as is, and anything else is wrapped
                // with a fixed message. The listener runs on the main thread before the session's
                // request is completed.
                if (!((CaptureState) outer.secondary).aborted) {
                    int id = ((CaptureStage) ((ArrayList) outer.primary).get(0)).getId();
                    capture.CaptureError error = th instanceof CaptureException ? new capture.CaptureError(id, (CaptureException) th) : new capture.CaptureError(id, new CaptureException("Failed to submit capture request", th));
                    CaptureSession session = (CaptureSession) this.secondary;
                    wrappers.Holder holder = session.callbackHolder;
                    holder.getClass();
                    Threads.checkMainThread();
                    ((capture.CaptureCallbacks) holder.callbacks).errorListener.accept(error);
                    session.request.complete();
                    return;
                }
                return;
            case 26:
                int targets = ((processing.OutConfig) this.primary).targets;
                // Only a cancellation with targets equal to 2 is logged at debug level. Every
                // other failure, including a cancellation for other targets, is a warning that
                // names the targets.
                if (targets == 2 && (th instanceof CancellationException)) {
                    cameralog.CameraLogger.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                    return;
                }
                cameralog.CameraLogger.warn("SurfaceProcessorNode", "Downstream node failed to provide Surface. Target: " + TargetNames.describe(targets), th);
                return;
            default:
                // Same rule as the single-node branch, logged under the dual node's tag.
                int targets2 = ((processing.OutConfig) this.primary).targets;
                if (targets2 == 2 && (th instanceof CancellationException)) {
                    cameralog.CameraLogger.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                    return;
                }
                cameralog.CameraLogger.warn("DualSurfaceProcessorNode", "Downstream node failed to provide Surface. Target: " + TargetNames.describe(targets2), th);
                return;
        }
    }

    /**
     * Copies the map values while holding the lock object in primary, the same lock
     * registerCameras holds for a whole batch, so the copy contains either none or all of a batch.
     * The set keeps insertion order and collapses duplicate values.
     */
    public LinkedHashSet copyCameraValues() {
        LinkedHashSet linkedHashSet;
        synchronized (this.primary) {
            linkedHashSet = new LinkedHashSet(((LinkedHashMap) this.secondary).values());
        }
        return linkedHashSet;
    }

    /**
     * A simple type's arguments are read from the type by index, while an ArgumentArrayList is
     * indexed directly and its element must be non-null. Any other list kind throws
     * IllegalStateException naming its class.
     */
    @Override
    public TypeProjection getProjectedArgument(ArgumentList list, int i) {
        TypeProjection projection;
        Checks.checkParameter(list, "<this>");
        if (list instanceof SimpleMarker) {
            projection = TypeSystemHelpers.getArgumentAtIndex((TypeMarker) list, i);
        } else if (list instanceof ArgumentArrayList) {
            Object argument = ((ArgumentArrayList) list).get(i);
            Checks.checkValue(argument, "get(...)");
            projection = (TypeProjection) argument;
        } else {
            throw new IllegalStateException(("unknown type argument list type: " + list + ", " + intrinsics.Reflection.FACTORY.classOf(list.getClass())).toString());
        }
        return projection;
    }

    /**
     * primary lists each name once, in the order first seen; secondary maps each name to its list,
     * created empty on first request and reused after. The method is synchronized on this
     * instance, as findAssignableImplementations is, so both fields change together.
     */
    public synchronized List getOrCreateList(String name) {
        List list;
        if (!((ArrayList) this.primary).contains(name)) {
            ((ArrayList) this.primary).add(name);
        }
        list = (List) ((HashMap) this.secondary).get(name);
        if (list == null) {
            list = new ArrayList();
            ((HashMap) this.secondary).put(name, list);
        }
        return list;
    }

    @Override
    public void clearOnImageAvailableListener() {
        ((ImageReaderHolder) this.primary).clearOnImageAvailableListener();
    }

    /**
     * Walks names in first-seen order, so entries under earlier names come first in the result. An
     * entry matches when its dataClass accepts the given data class and its resourceClass can be
     * assigned to the requested one; each resource class is listed once, at its first match.
     * Example: an entry for Object to BitmapDrawable matches a request for String to Drawable.
     * Names with no list are skipped.
     */
    public synchronized ArrayList findAssignableImplementations(Class dataClass, Class resourceClass) {
        ArrayList implementations;
        implementations = new ArrayList();
        Iterator it = ((ArrayList) this.primary).iterator();
        while (it.hasNext()) {
            List<registry.RegistryEntry> entries = (List) ((HashMap) this.secondary).get(it.next());
            if (entries == null) {
                continue;
            }
            for (registry.RegistryEntry entry : entries) {
                boolean matches = false;
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass)) {
                    matches = true;
                }
                if (matches && !implementations.contains(entry.resourceClass)) {
                    implementations.add(entry.resourceClass);
                }
            }
        }
        return implementations;
    }

    @Override
    public void markStable(SimpleMarker marker) {
        TypeSystemHelpers.markStable(marker);
    }

    /**
     * Each call reads the lazy holder in secondary; the same holder feeds attachToRootView and
     * detachFromParent.
     */
    public ViewGroup getRootGroup() {
        return (ViewGroup) ((lazy.Lazy) this.secondary).getValue();
    }

    @Override
    public boolean isCaptureType(ConstructorMarker constructor) {
        return TypeSystemHelpers.isCaptureType(constructor);
    }

    /**
     * Registers every camera id the factory reports, mapping each to factory.getCamera. The ids
     * are first copied into a LinkedHashSet, so a repeated id is fetched once and order is kept.
     * The lock in primary is held for the whole loop. A CameraUnavailableException becomes an
     * InitializationException, and cameras already put into the map stay there.
     */
    public void registerCameras(camera2.CameraFactory factory) throws InitializationException {
        synchronized (this.primary) {
            try {
                factory.getClass();
                Iterator it = new LinkedHashSet(factory.availableCameraIds).iterator();
                while (it.hasNext()) {
                    String cameraId = (String) it.next();
                    cameralog.CameraLogger.debug("CameraRepository", "Added camera: " + cameraId);
                    ((LinkedHashMap) this.secondary).put(cameraId, factory.getCamera(cameraId));
                }
            } catch (camera.CameraUnavailableException e2) {
                throw new InitializationException(e2);
            }
        }
    }

    /**
     * Counts arguments by the same dispatch as getProjectedArgument: simple types ask the helper,
     * an ArgumentArrayList gives its size, and anything else throws.
     */
    @Override
    public int getArgumentSize(ArgumentList list) {
        Checks.checkParameter(list, "<this>");
        if (list instanceof SimpleMarker) {
            return TypeSystemHelpers.getArgumentCount((TypeMarker) list);
        }
        if (list instanceof ArgumentArrayList) {
            return ((ArgumentArrayList) list).size();
        }
        throw new IllegalStateException(("unknown type argument list type: " + list + ", " + intrinsics.Reflection.FACTORY.classOf(list.getClass())).toString());
    }

    /**
     * An id that was never added counts as detached.
     */
    public boolean isUseCaseAttached(String useCaseId) {
        if (!((LinkedHashMap) this.secondary).containsKey(useCaseId)) {
            return false;
        }
        return ((UseCaseAttachInfo) ((LinkedHashMap) this.secondary).get(useCaseId)).attached;
    }

    /**
     * Loads one transport context's pending events with their metadata; readPending hands an
     * instance built with the store and context to store.inTransaction, so this runs inside a
     * transaction. At most loadBatchSize events are read into events through the cursor callback,
     * and a context with no stored id leaves the list empty. Metadata rows for those ids are then
     * grouped by event id, and each event with metadata is rebuilt with its extra fields.
     */
    @Override
    public Object apply(Object db) {
        SQLiteDatabase database = (SQLiteDatabase) db;
        eventstore.EventStore store = (eventstore.EventStore) this.primary;
        store.getClass();
        ArrayList events = new ArrayList();
        transport.TransportContext context = (transport.TransportContext) this.secondary;
        Long contextId = eventstore.EventStore.getContextId(database, context);
        if (contextId != null) {
            eventstore.EventStore.tryWithCursor(database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(store.config.loadBatchSize)), new CallbackHolder(store, events, context, 11, false));
        }
        HashMap metadata = new HashMap();
        // Builds the id list for the IN clause. Example: ids 4, 9 and 12 give event_id IN
        // (4,9,12), with no comma after the last id.
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            builder.append(((eventstore.PersistedEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                builder.append(',');
            }
        }
        StringBuilder selection = builder.append(')');
        eventstore.EventStore.tryWithCursor(database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null), new cursors.MetadataCollector(metadata));
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            eventstore.PersistedEvent event = (eventstore.PersistedEvent) listIterator.next();
            // Events without metadata are left as read.
            if (!metadata.containsKey(event.id)) {
                continue;
            }
            FieldBuilder eventBuilder = event.event.toBuilder();
            long id = event.id;
            for (eventstore.Metadata entry : (Set<eventstore.Metadata>) metadata.get(id)) {
                eventBuilder.addField(entry.key, entry.value);
            }
            transport.EventInternal updated = eventBuilder.build();
            // ListIterator.set replaces the event in place, so the list keeps the order the query
            // returned.
            listIterator.set(new eventstore.PersistedEvent(id, event.context, updated));
        }
        return events;
    }

    /**
     * True when the marker is a simple type that also has a captured form; non-simple markers give
     * false.
     */
    @Override
    public boolean isCaptured(SimpleMarker marker) {
        Checks.checkParameter(marker, "<this>");
        SimpleType simple = TypeSystemHelpers.asSimpleType(marker);
        return (simple != null ? TypeSystemHelpers.asCapturedType(this, simple) : null) != null;
    }

    /**
     * Parses a JSON message and routes it to the handler that secondary maps its method to. A
     * missing version reads as 0 through optInt and, like any value other than 2, is only logged
     * with no reply. A missing method or unknown handler gets an error reply through
     * sendErrorResponse, which answers only when an id was given. Without an id the message is a
     * notification, and onNotification gets no params; with one, the handler gets params and a
     * Responder bound to this instance and the id.
     */
    public void handleMessage(String text) {
        try {
            JSONObject message = new JSONObject(text);
            int version = message.optInt("version");
            String method = message.optString("method", null);
            Object id = message.opt("id");
            Object params = message.opt("params");
            if (version != 2) {
                logging.Logger.logMessage("d", "Message with incompatible or missing version of protocol received: " + version);
            } else if (method == null) {
                sendErrorResponse(id, "No method provided");
            } else {
                RequestHandler handler = (RequestHandler) ((HashMap) this.secondary).get(method);
                if (handler == null) {
                    sendErrorResponse(id, "No request handler for method: " + method);
                } else if (id == null) {
                    handler.onNotification();
                } else {
                    handler.onRequest(params, new memcache.Responder(this, 7, id));
                }
            }
        } catch (Exception e) {
            // Both JSON parse errors and exceptions thrown by handlers end up logged here; the
            // sender gets no reply for them.
            logging.Logger.logException("d", "Handling the message failed", e);
        }
    }

    @Override
    public int getMaxSize() {
        return ((ImageReaderHolder) this.primary).getMaxSize();
    }

    @Override
    public SimpleType lowerBound(FlexibleType flexibleType) {
        return TypeSystemHelpers.lowerBound(flexibleType);
    }

    /**
     * Delivers a font result by posting to the handler in secondary, so the callback runs on that
     * handler's thread. Status 0 posts the value as success, and any other status is posted as a
     * failure with that status.
     */
    public void postResult(results.FontResult result) {
        int status = result.status;
        Handler handler = (Handler) this.secondary;
        handlers.RequestCallback callback = (handlers.RequestCallback) this.primary;
        if (status == 0) {
            handler.post(new futures.SuccessRunnable(callback, 1, result.value));
        } else {
            handler.post(new results.FailureRunnable(status, 0, callback));
        }
    }

    @Override
    public int getMinSize() {
        return ((ImageReaderHolder) this.primary).getMinSize();
    }

    @Override
    public boolean isNothingOrError(SimpleMarker marker) {
        Checks.checkParameter(marker, "<this>");
        return TypeSystemHelpers.isNothingOrError(TypeSystemHelpers.constructorOf(marker));
    }

    /**
     * Removes the root group from its current parent; with no parent, or a parent that is not a
     * ViewGroup, nothing happens.
     */
    public void detachFromParent() {
        ViewGroup viewGroup;
        ViewParent parent = getRootGroup().getParent();
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup) parent;
        } else {
            viewGroup = null;
        }
        if (viewGroup != null) {
            viewGroup.removeView(getRootGroup());
        }
    }

    @Override
    public void close() {
        ((ImageReaderHolder) this.primary).close();
    }

    /**
     * Builds a new instance through the general constructor, with the store as primary, type 25,
     * and this instance's transport context as secondary, then runs it through
     * store.inTransaction; the result is what apply returns.
     */
    @Override
    public Object readPending() {
        eventstore.EventStore store = (eventstore.EventStore) ((support.StoreHolder) this.primary).store;
        store.getClass();
        return store.inTransaction(new MultiTypeAdapter(store, 25, (transport.TransportContext) this.secondary));
    }

    @Override
    public CaptureStatus getTypeBounds(CapturedMarker marker) {
        return TypeSystemHelpers.getTypeBounds(marker);
    }

    /**
     * Removes every entry whose key matches from the exclusive multimap, the full multimap and the
     * cache, all under the cache's lock. After the lock is released, each removed entry's
     * reference is released and closed, and eviction is reported for those that were exclusive.
     * The cache then updates its parameters and trims. Returns the count removed from the full
     * map.
     */
    public int removeMatching(imageinfo.CacheKeyPredicate predicate) {
        ArrayList exclusive;
        ArrayList removed;
        memcache.CountingCache cache = (memcache.CountingCache) this.primary;
        synchronized (cache) {
            exclusive = ((support.Multimap) cache.exclusiveEntries).removeMatching(predicate);
            removed = ((support.Multimap) cache.allEntries).removeMatching(predicate);
            cache.removeAll(removed);
        }
        Iterator it = removed.iterator();
        while (it.hasNext()) {
            references.CloseableReference.closeSafely(cache.releaseEntry((memcache.CacheEntry) it.next()));
        }
        Iterator it2 = exclusive.iterator();
        while (it2.hasNext()) {
            memcache.CountingCache.notifyEviction((memcache.CacheEntry) it2.next());
        }
        cache.maybeUpdateParams();
        cache.trim();
        return removed.size();
    }

    @Override
    public boolean isTypeVariableLike(TypeMarker marker) {
        Checks.checkParameter(marker, "$receiver");
        return marker instanceof typekinds.TypeVariableType;
    }

    /**
     * Checks the receiver for null and evaluates its flexible-type view; nothing is returned.
     */
    @Override
    public void checkCapturedType(TypeMarker marker) {
        Checks.checkParameter(marker, "<this>");
        TypeSystemHelpers.asFlexibleType(marker);
    }

    /**
     * Replaces the configs of a use case already in the map and ignores unknown ids. The new info
     * copies the old attached and active flags, so an update never changes attach state. Putting
     * an existing key keeps its position in the LinkedHashMap's order.
     */
    public void updateUseCase(String useCaseId, SessionConfig sessionConfig, UseCaseConfig useCaseConfig, cameracore.StreamSpec streamSpec, List list) {
        if (!((LinkedHashMap) this.secondary).containsKey(useCaseId)) {
            return;
        }
        UseCaseAttachInfo info = new UseCaseAttachInfo(sessionConfig, useCaseConfig, streamSpec, list);
        UseCaseAttachInfo previous = (UseCaseAttachInfo) ((LinkedHashMap) this.secondary).get(useCaseId);
        info.attached = previous.attached;
        info.active = previous.active;
        ((LinkedHashMap) this.secondary).put(useCaseId, info);
    }

    /**
     * Called once decoding has finished. If the decode state in secondary recorded an IOException,
     * the bitmap, when there is one, goes back to the pool and the exception is thrown on. With
     * nothing recorded, the call returns quietly.
     */
    @Override
    public void onDecodeComplete(Bitmap bitmap, bitmappool.BitmapPool bitmapPool) {
        try {
            IOException exception = ((decoding.DecodeState) this.secondary).exception;
            if (exception != null) {
                if (bitmap != null) {
                    bitmapPool.put(bitmap);
                }
                throw exception;
            }
        } catch (Throwable th) {
            // rethrowUnchecked lets the checked IOException leave this method unchanged, although
            // the override declares none.
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public SimpleType captureFromArguments(SimpleMarker marker) {
        return TypeSystemHelpers.captureFromArguments(marker);
    }

    /**
     * Writes extension fields in the iterator's order and stops at the first whose field number is
     * at least limit; that entry stays in secondary for a later call with a higher limit.
     * secondary holds the next unwritten entry and primary the iterator over those after it.
     * Example: pending fields 3, 5 and 9 with limit 6 write 3 and 5 and leave 9. Once the iterator
     * is exhausted, secondary is null and later calls return at once.
     */
    public void writeFieldsUntil(int limit, protowire.CodedOutput output) {
        while (true) {
            Map.Entry entry = (Map.Entry) this.secondary;
            if (entry == null || ((FieldDescriptor) entry.getKey()).number >= limit) {
                return;
            }
            FieldDescriptor fieldDescriptor = (FieldDescriptor) ((Map.Entry) this.secondary).getKey();
            Object value = ((Map.Entry) this.secondary).getValue();
            protowire.WireFieldType fieldType = fieldDescriptor.type;
            boolean repeated = fieldDescriptor.repeated;
            int number = fieldDescriptor.number;
            if (!repeated) {
                // A group field is written between two tags with the same number, wire type 3
                // before the message and 4 after; every other type writes one tag with its own
                // wire type, followed by the value.
                if (fieldType == protowire.WireFieldType.GROUP) {
                    protowire.Message message = (protowire.Message) value;
                    output.writeTag(number, 3);
                    message.writeTo(output);
                    output.writeTag(number, 4);
                } else {
                    output.writeTag(number, fieldType.wireType);
                    protowire.FieldSet.writeElement(output, fieldType, value);
                }
            } else {
                // A repeated field's value is a list, written as one tag and element per item in
                // list order.
                for (Object obj : (List) value) {
                    if (fieldType == protowire.WireFieldType.GROUP) {
                        protowire.Message message = (protowire.Message) obj;
                        output.writeTag(number, 3);
                        message.writeTo(output);
                        output.writeTag(number, 4);
                    } else {
                        output.writeTag(number, fieldType.wireType);
                        protowire.FieldSet.writeElement(output, fieldType, obj);
                    }
                }
            }
            // Advances to the next entry only after the current one is fully written.
            Iterator it = (Iterator) this.primary;
            if (it.hasNext()) {
                this.secondary = it.next();
            } else {
                this.secondary = null;
            }
        }
    }

    /**
     * Handling depends on type, matching the branches of onFailure.
     */
    @Override
    public void onSuccess(Object value) {
        switch (this.type) {
            case 2:
                // Nothing to do on success for type 2.
                Void ignored = (Void) value;
                return;
            case 4:
                Void ignoredResult = (Void) value;
                ((CaptureSession) this.secondary).request.complete();
                return;
            case 26:
                processing.SurfaceOutput output = (processing.SurfaceOutput) value;
                output.getClass();
                processing.SurfaceProcessor processor = (processing.SurfaceProcessor) ((CallbackHolder) this.secondary).target;
                // A released processor closes the output at once. Otherwise the output is handed
                // to the processor through executeSafely, with a TaskRunnable carrying it and a
                // CloseAction on the same output.
                if (processor.released.get()) {
                    output.close();
                } else {
                    capture.TaskRunnable task = new capture.TaskRunnable(processor, 14, output);
                    Objects.requireNonNull(output);
                    processor.executeSafely(task, new capture.CloseAction(8, output));
                }
                return;
            default:
                processing.SurfaceOutput output2 = (processing.SurfaceOutput) value;
                output2.getClass();
                // Same handling for the dual processor held by the Holder in secondary.
                dualprocessing.DualSurfaceProcessor dualProcessor = (dualprocessing.DualSurfaceProcessor) ((wrappers.Holder) this.secondary).target;
                if (dualProcessor.released.get()) {
                    output2.close();
                } else {
                    capture.TaskRunnable task2 = new capture.TaskRunnable(dualProcessor, 18, output2);
                    Objects.requireNonNull(output2);
                    dualProcessor.executeSafely(task2, new capture.CloseAction(8, output2));
                }
                return;
        }
    }

    @Override
    public SimpleType getUpperBoundOrSelf(TypeMarker marker) {
        SimpleType bound;
        Checks.checkParameter(marker, "<this>");
        FlexibleType flexible = TypeSystemHelpers.asFlexibleType(marker);
        // Falls back to the type itself when there is no flexible form or it has no bound; the
        // type must then be a simple type.
        if (flexible != null && (bound = TypeSystemHelpers.upperBound(flexible)) != null) {
            return bound;
        }
        SimpleType simple = TypeSystemHelpers.asSimpleType(marker);
        // A marker that is neither flexible with a bound nor simple fails this check.
        Checks.checkNotNull(simple);
        return simple;
    }

    @Override
    public Object get() {
        // Creates a new JobScheduler on every call, from the context held in primary and the
        // config the provider in secondary returns; nothing is cached here.
        return new scheduling.JobScheduler(((contexts.ContextHolder) this.primary).context, (scheduling.SchedulerConfig) ((capture.ValueProvider) this.secondary).get());
    }

    @Override
    public Surface getSurface() {
        return ((ImageReaderHolder) this.primary).getSurface();
    }

    @Override
    public UnwrappedType getPrimitiveType(TypeMarker marker) {
        return TypeSystemHelpers.getPrimitiveType(marker);
    }

    @Override
    public boolean isDefinitelyNotNull(ConstructorMarker constructor) {
        return TypeSystemHelpers.isDefinitelyNotNull(constructor);
    }

    @Override
    public ArgumentList getTypeVariableInfo(SimpleMarker marker) {
        return TypeSystemHelpers.getTypeVariableInfo(marker);
    }

    /**
     * Mirror of getUpperBoundOrSelf with the lower bound: a flexible marker gives its lower bound;
     * otherwise the marker must be simple and is returned itself.
     */
    @Override
    public SimpleType getLowerBoundOrSelf(TypeMarker marker) {
        SimpleType bound;
        Checks.checkParameter(marker, "<this>");
        FlexibleType flexible = TypeSystemHelpers.asFlexibleType(marker);
        if (flexible != null && (bound = TypeSystemHelpers.lowerBound(flexible)) != null) {
            return bound;
        }
        SimpleType simple = TypeSystemHelpers.asSimpleType(marker);
        Checks.checkNotNull(simple);
        return simple;
    }

    /**
     * Returns the same constant whatever the options.
     */
    @Override
    public int getMediaFormat(loading.Options options) {
        return 2;
    }

    @Override
    public boolean isTypeParameterLike(ConstructorMarker constructor) {
        return TypeSystemHelpers.isTypeParameterLike(constructor);
    }

    @Override
    public boolean isSpecialClass(CapturedMarker marker) {
        return TypeSystemHelpers.isSpecialClass(marker);
    }

    /**
     * Forwards without the range check that getTypeArgument applies.
     */
    @Override
    public TypeProjection getArgumentAtIndex(TypeMarker marker, int i) {
        return TypeSystemHelpers.getArgumentAtIndex(marker, i);
    }

    @Override
    public TypeMarker makeDefinitelyNotNull(TypeMarker marker) {
        return TypeSystemHelpers.makeDefinitelyNotNull(this, marker);
    }

    @Override
    public boolean isSubtypeOfVariance(TypeParameterDescriptor descriptor, ConstructorMarker constructor) {
        return TypeSystemHelpers.isSubtypeOfVariance(descriptor, constructor);
    }

    @Override
    public CapturedMarker asCapturedType(SimpleMarker marker) {
        return TypeSystemHelpers.asCapturedType(this, marker);
    }

    @Override
    public SimpleType original(types.DefinitelyNotNullType notNullType) {
        return TypeSystemHelpers.original(notNullType);
    }

    @Override
    public ProjectionKind getProjectionKind(TypeMarker marker) {
        return TypeSystemHelpers.getProjectionKind(marker);
    }

    @Override
    public VarianceKind getTypeProjection(TypeProjection projection) {
        return TypeSystemHelpers.getTypeProjection(projection);
    }

    @Override
    public TypeConstructor constructorOf(SimpleMarker marker) {
        return TypeSystemHelpers.constructorOf(marker);
    }

    @Override
    public TypeProjection createTypeArgument(captured.StubProjection projection) {
        return TypeSystemHelpers.createTypeArgument(projection);
    }

    /**
     * Completes the upgrade from the server's response: checks it, opens the stream pair, parses
     * every Sec-WebSocket-Extensions header into a WebSocketExtensions value, closes the socket if
     * those extensions cannot be used, and then starts the reader. A failed check or stream setup
     * fails the socket with the response and closes the response quietly.
     */
    @Override
    public void runWebSocketHandshake(calls.Call call, http.Response response) {
        Checks.checkParameter(call, "call");
        support.Exchange exchange = response.exchange;
        calls.Streams streams;
        try {
            ((websocket.WebSocket) this.primary).checkUpgradeSuccess(response, exchange);
            streams = exchange.newWebSocketStreams();
        } catch (IOException e2) {
            // exchange may be null; when present, its body is marked complete before the socket is
            // failed.
            if (exchange != null) {
                exchange.bodyComplete(true, true, null);
            }
            ((websocket.WebSocket) this.primary).failWebSocket(e2, response);
            httputil.HttpUtil.closeQuietly(response);
            return;
        }
        http.Headers headers = response.headers;
        int size = headers.size();
        boolean perMessageDeflate = false;
        boolean clientNoContextTakeover = false;
        boolean serverNoContextTakeover = false;
        boolean unexpectedValues = false;
        Integer clientMaxWindowBits = null;
        Integer serverMaxWindowBits = null;
        // Each header with this name, matched ignoring case, is parsed in turn, and all of them
        // feed the same flags, so an offer repeated across headers counts as a duplicate.
        for (int i = 0; i < size; i++) {
            if (text.StringUtils.equalsIgnoreCase(headers.name(i), "Sec-WebSocket-Extensions")) {
                String header = headers.value(i);
                int pos = 0;
                while (pos < header.length()) {
                    // extensionEnd ends the current comma-separated extension, and
                    // extensionTokenEnd ends its name at the first semicolon inside it.
                    int extensionEnd = httputil.HttpUtil.delimiterOffsetDefault(header, ',', pos, 0, 4);
                    int extensionTokenEnd = httputil.HttpUtil.delimiterOffset(header, ';', pos, extensionEnd);
                    String extensionToken = httputil.HttpUtil.trimSubstring(pos, extensionTokenEnd, header);
                    // pos moves past the semicolon to the first parameter; when the extension has
                    // no parameters, this also steps over the comma to the next extension.
                    pos = extensionTokenEnd + 1;
                    if (extensionToken.equalsIgnoreCase("permessage-deflate")) {
                        // A second permessage-deflate offer is marked unexpected, but its
                        // parameters are still read.
                        if (perMessageDeflate) {
                            unexpectedValues = true;
                        }
                        int parameterEnd;
                        for (; pos < extensionEnd; pos = parameterEnd) {
                            parameterEnd = httputil.HttpUtil.delimiterOffset(header, ';', pos, extensionEnd);
                            // Each parameter runs to the next semicolon inside the extension and
                            // splits into name and value at the first equals sign; without one,
                            // the value is null.
                            int equals = httputil.HttpUtil.delimiterOffset(header, '=', pos, parameterEnd);
                            String name = httputil.HttpUtil.trimSubstring(pos, equals, header);
                            String value;
                            if (equals < parameterEnd) {
                                equals++;
                                value = httputil.HttpUtil.trimSubstring(equals, parameterEnd, header);
                                // Surrounding double quotes are removed, so a quoted 10 is read as
                                // 10.
                                if (value.length() >= 2 && text.StringUtils.startsWith(value, "\"", false) && text.StringUtils.endsWith(value, "\"")) {
                                    value = value.substring(1, value.length() - 1);
                                    Checks.checkValue(value, "substring(...)");
                                }
                            } else {
                                value = null;
                            }
                            // Steps over the semicolon; after the last parameter this goes past
                            // extensionEnd, which ends the loop and skips the comma.
                            parameterEnd++;
                            // Window-bits parameters keep parsing only with an integer value. A
                            // repeat is marked unexpected; a missing or non-integer value leaves
                            // the field null and falls through to mark the response unexpected.
                            // Example: client_max_window_bits=abc sets unexpectedValues.
                            if (name.equalsIgnoreCase("client_max_window_bits")) {
                                if (clientMaxWindowBits != null) {
                                    unexpectedValues = true;
                                }
                                if (value != null) {
                                    clientMaxWindowBits = text.IntParser.toIntOrNull(value);
                                } else {
                                    clientMaxWindowBits = null;
                                }
                                if (clientMaxWindowBits != null) {
                                    continue;
                                }
                            } else {
                                if (name.equalsIgnoreCase("client_no_context_takeover")) {
                                    if (clientNoContextTakeover) {
                                        unexpectedValues = true;
                                    }
                                    // The no-context-takeover parameters take no value; a value or
                                    // a repeat marks the response unexpected.
                                    unexpectedValues = value != null ? true : unexpectedValues;
                                    clientNoContextTakeover = true;
                                    continue;
                                }
                                if (name.equalsIgnoreCase("server_max_window_bits")) {
                                    if (serverMaxWindowBits != null) {
                                        unexpectedValues = true;
                                    }
                                    if (value != null) {
                                        serverMaxWindowBits = text.IntParser.toIntOrNull(value);
                                    } else {
                                        serverMaxWindowBits = null;
                                    }
                                    if (serverMaxWindowBits != null) {
                                        continue;
                                    }
                                } else if (name.equalsIgnoreCase("server_no_context_takeover")) {
                                    if (serverNoContextTakeover) {
                                        unexpectedValues = true;
                                    }
                                    unexpectedValues = value != null ? true : unexpectedValues;
                                    serverNoContextTakeover = true;
                                    continue;
                                }
                            }
                            // Reached for unknown parameter names and for window-bits parameters
                            // without a valid integer.
                            unexpectedValues = true;
                        }
                        perMessageDeflate = true;
                    } else {
                        // Any extension other than permessage-deflate is unexpected.
                        unexpectedValues = true;
                    }
                }
            }
        }
        // The parsed extensions are stored on the socket before they are validated.
        websocket.WebSocketExtensions extensions = new websocket.WebSocketExtensions(perMessageDeflate, clientMaxWindowBits, clientNoContextTakeover, serverMaxWindowBits, serverNoContextTakeover, unexpectedValues);
        ((websocket.WebSocket) this.primary).extensions = extensions;
        // Close the socket when the negotiated extensions cannot be used.
        validExtensions: {
            // Usable only when nothing unexpected was seen, the server set no
            // client_max_window_bits, and server_max_window_bits is absent or from 8 to 15.
            // Example: server_max_window_bits=16 closes the socket, while 15 keeps it.
            if (!unexpectedValues && clientMaxWindowBits == null) {
                if (serverMaxWindowBits == null) {
                    break validExtensions;
                }
                int intValue = serverMaxWindowBits;
                if (8 <= intValue && 15 >= intValue) {
                    break validExtensions;
                }
            }
            // The queued messages are dropped and close is requested while holding the socket's
            // lock; execution then continues to the reader setup below.
            synchronized (this.primary) {
                ((websocket.WebSocket) this.primary).messageQueue.clear();
                ((websocket.WebSocket) this.primary).close(1010, "unexpected Sec-WebSocket-Extensions in response header");
            }
        }
        try {
            // The name combines the user agent with the redacted request URL taken from the
            // builder in secondary. The listener's onOpen is called before loopReader is entered,
            // and any exception here fails the socket without a response.
            String name = httputil.HttpUtil.USER_AGENT + " WebSocket " + ((http.HttpUrl) ((FieldBuilder) this.secondary).target).redact();
            ((websocket.WebSocket) this.primary).initReaderAndWriter(name, streams);
            websocket.WebSocket socket = (websocket.WebSocket) this.primary;
            socket.listener.onOpen(socket, response);
            ((websocket.WebSocket) this.primary).loopReader();
        } catch (Exception e) {
            ((websocket.WebSocket) this.primary).failWebSocket(e, null);
        }
    }

    @Override
    public boolean isInlineClass(ConstructorMarker constructor) {
        return TypeSystemHelpers.isInlineClass(constructor);
    }

    @Override
    public boolean isPrimitiveArray(SimpleMarker marker) {
        Checks.checkParameter(marker, "<this>");
        return TypeSystemHelpers.isPrimitiveArray(TypeSystemHelpers.constructorOf(marker));
    }

    @Override
    public types.DefinitelyNotNullType asDefinitelyNotNullType(SimpleMarker marker) {
        return TypeSystemHelpers.asDefinitelyNotNullType(marker);
    }

    /**
     * Unwraps a definitely-not-null type to its original; any other marker, or one whose original
     * is null, is returned unchanged.
     */
    @Override
    public SimpleMarker originalIfDefinitelyNotNull(SimpleMarker marker) {
        Checks.checkParameter(marker, "<this>");
        types.DefinitelyNotNullType notNullType = TypeSystemHelpers.asDefinitelyNotNullType(marker);
        if (notNullType != null) {
            SimpleType bound = TypeSystemHelpers.original(notNullType);
            if (bound != null) {
                return bound;
            }
        }
        return marker;
    }

    /**
     * Both constructors must be TypeConstructor instances, otherwise IllegalArgumentException.
     * They count as equal when the helper or the axioms in primary say so; failing that, the
     * optional substitution map in secondary makes them equal when either maps to the other.
     * Example: with A mapped to B, (A, B) and (B, A) are equal but (A, C) is not. A null map
     * allows only the first two checks.
     */
    @Override
    public boolean areEqualTypes(ConstructorMarker c1, ConstructorMarker c2) {
        Checks.checkParameter(c1, "c1");
        Checks.checkParameter(c2, "c2");
        if (!(c1 instanceof TypeConstructor)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (!(c2 instanceof TypeConstructor)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (TypeSystemHelpers.areEqualConstructors(c1, c2) || ((typecheck.EqualityAxioms) this.primary).areEqual((TypeConstructor) c1, (TypeConstructor) c2)) {
            return true;
        }
        HashMap hashMap = (HashMap) this.secondary;
        if (hashMap != null) {
            TypeConstructor substitute1 = (TypeConstructor) hashMap.get(c1);
            TypeConstructor substitute2 = (TypeConstructor) hashMap.get(c2);
            return (substitute1 != null && substitute1.equals(c2)) || (substitute2 != null && substitute2.equals(c1));
        }
        return false;
    }

    @Override
    public int getImageFormat() {
        return ((ImageReaderHolder) this.primary).getImageFormat();
    }

    @Override
    public boolean isDefinitelyNotNullType(TypeMarker marker) {
        Checks.checkParameter(marker, "<this>");
        SimpleType simple = TypeSystemHelpers.asSimpleType(marker);
        return (simple != null ? TypeSystemHelpers.asDefinitelyNotNullType(simple) : null) != null;
    }

    @Override
    public boolean isSameTypeConstructor(SimpleMarker first, SimpleMarker second) {
        return TypeSystemHelpers.isSameTypeConstructor(first, second);
    }

    @Override
    public Collection getSupertypesList(ConstructorMarker constructor) {
        return TypeSystemHelpers.getSupertypesList(constructor);
    }

    @Override
    public UnwrappedType createStarProjection(TypeProjection projection) {
        return TypeSystemHelpers.createStarProjection(projection);
    }

    @Override
    public boolean isCapturedFlag(CapturedMarker marker) {
        Checks.checkParameter(marker, "$receiver");
        return marker instanceof captured.CapturedType;
    }

    @Override
    public boolean isDenotable(ConstructorMarker constructor) {
        return TypeSystemHelpers.isDenotable(constructor);
    }

    /**
     * True when exactly one of the lower and upper bounds is marked nullable; when both fall back
     * to the type itself, the two answers match and the result is false.
     */
    @Override
    public boolean hasFlexibleNullability(UnwrappedType unwrapped) {
        Checks.checkParameter(unwrapped, "<this>");
        if (TypeSystemHelpers.isMarkedNullable(getLowerBoundOrSelf(unwrapped)) == TypeSystemHelpers.isMarkedNullable(getUpperBoundOrSelf(unwrapped))) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isNothingOrError(ConstructorMarker constructor) {
        return TypeSystemHelpers.isNothingOrError(constructor);
    }

    @Override
    public TypeConstructor typeConstructor(TypeMarker marker) {
        SimpleType bound;
        Checks.checkParameter(marker, "<this>");
        SimpleType simple = TypeSystemHelpers.asSimpleType(marker);
        // A simple type is used as it is, otherwise the lower bound or the type itself.
        if (simple == null) {
            bound = getLowerBoundOrSelf(marker);
        } else {
            bound = simple;
        }
        return TypeSystemHelpers.constructorOf(bound);
    }

    /**
     * The resource must hold a BitmapDrawable. Its bitmap is wrapped in a BitmapResource with the
     * pool in primary and written to the file by the encoder in secondary, whose answer is
     * returned.
     */
    @Override
    public boolean encodeBitmapToFile(Object obj, File file, loading.Options options) {
        resources.Resource resource = (resources.Resource) obj;
        imaging.BitmapResource bitmapResource = new imaging.BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (bitmappool.BitmapPool) this.primary);
        return ((imaging.BitmapEncoder) this.secondary).encodeBitmapToFile(bitmapResource, file, options);
    }

    @Override
    public void markCaptured(SimpleMarker marker) {
        TypeSystemHelpers.markCaptured(marker);
    }

    @Override
    public SimpleType makeNullableOrNot(SimpleMarker marker, boolean nullable) {
        return TypeSystemHelpers.makeNullableOrNot(marker, nullable);
    }

    @Override
    public camera.ImageProxy acquireLatestImage() {
        // Each acquired image, or null, passes through wrapCameraInfo, so the first non-null image
        // after a request is stored carries that request's tag.
        return wrapCameraInfo(((ImageReaderHolder) this.primary).acquireLatestImage());
    }

    @Override
    public camera.ImageProxy acquireNextImage() {
        return wrapCameraInfo(((ImageReaderHolder) this.primary).acquireNextImage());
    }

    /**
     * General constructor; the argument order is primary, type, secondary.
     */
    public MultiTypeAdapter(Object primary, int type, Object secondary) {
        this.type = type;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Sets up areEqualTypes: the substitution map, which may be null, goes in secondary, and the
     * equality axioms, which must be non-null, go in primary.
     */
    public MultiTypeAdapter(HashMap map, typecheck.EqualityAxioms equalityAxioms) {
        this.type = 19;
        Checks.checkParameter(equalityAxioms, "equalityAxioms");
        this.secondary = map;
        this.primary = equalityAxioms;
    }

    /**
     * Creates the containers a type needs; any type not listed leaves both fields null. For type
     * 7, the plain Object in primary is the lock that registerCameras and copyCameraValues share.
     * For type 23, the list and map back getOrCreateList.
     */
    public MultiTypeAdapter(int type) {
        this.type = type;
        switch (type) {
            case 7:
                this.primary = new Object();
                this.secondary = new LinkedHashMap();
                return;
            case 8:
                this.primary = new androidx.lifecycle.MutableLiveData();
                this.secondary = new HashMap();
                return;
            case 18:
                this.secondary = new HashMap();
                return;
            case 22:
                this.primary = new AtomicReference();
                this.secondary = new arrays.ObjectBuffer(0);
                return;
            case 23:
                this.primary = new ArrayList();
                this.secondary = new HashMap();
                return;
            default:
                return;
        }
    }

    public MultiTypeAdapter(workers.Worker worker) {
        this.type = 20;
        this.secondary = new HashMap();
        this.primary = worker;
    }

    /**
     * The decoder is created once and reused for every chunk; secondary starts with no carried
     * bytes.
     */
    public MultiTypeAdapter(Charset charset) {
        this.type = 24;
        this.secondary = null;
        this.primary = charset.newDecoder();
    }

    /**
     * The map holds use-case attach info keyed by use-case id in insertion order; the camera id in
     * primary appears in buildUseCaseState's log line.
     */
    public MultiTypeAdapter(String cameraId) {
        this.type = 9;
        this.secondary = new LinkedHashMap();
        this.primary = cameraId;
    }

    /**
     * secondary starts null, so images are wrapped with the empty tag bundle until a capture
     * request is stored there.
     */
    public MultiTypeAdapter(ImageReaderHolder imageReader) {
        this.type = 3;
        this.primary = imageReader;
    }

    /**
     * secondary starts null, meaning getBackendFactory has not yet loaded the backend map.
     */
    public MultiTypeAdapter(Context context) {
        this.type = 15;
        this.secondary = null;
        this.primary = context;
    }

    /**
     * secondary is a lazy holder whose supplier is bound to this instance; getRootGroup and the
     * attach and detach methods read it.
     */
    public MultiTypeAdapter(MainActivity mainActivity) {
        this.type = 12;
        this.primary = mainActivity;
        this.secondary = new lazy.Lazy(new collections.ViewSupplier(2, this));
    }

    /**
     * Positions on the first extension entry; with no extensions, secondary stays null and
     * writeFieldsUntil writes nothing.
     */
    public MultiTypeAdapter(protowire.ExtendableMessage message) {
        this.type = 14;
        protowire.FieldSet fieldSet = message.extensions;
        fieldSet.getClass();
        Iterator it = ((EntrySetView) fieldSet.fields.entrySet()).iterator();
        this.primary = it;
        if (it.hasNext()) {
            this.secondary = it.next();
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as it is, whatever its static type;
        // the RuntimeException return type lets a caller write throw rethrowUnchecked(...).
        throw (T) thrown;
    }
}
