/*
 * Bundles several unrelated helper roles behind four untyped slots, `first` to `fourth`, plus a
 * `kind` code. Each constructor, apart from the marker-only one, fills the slots for one role.
 * Each method then casts the slots to the types that role expects, so a method must only be called
 * on an instance built for its role. The roles include: an HTTP exchange over a call, route finder
 * and codec; download and bundle-fetch callbacks; a fragment store; an action-mode bridge; a
 * view-manager registry; a red-box error dialog; camera zoom control; recorder audio callbacks;
 * builders for video and audio settings; lookup of deserialized class data; and annotation
 * visitors. State lives entirely in the slots, so the same slot means different things from one
 * role to the next.
 */
package app.devtools.support;

import actionmodes.ActionModeWrapper;

import animations.FrameKeys;

import annotationmodel.AnnotationDescriptor;

import arrays.CompactMap;
import arrays.IntSparseMap;
import arrays.SimpleMap;

import audio.AudioSettingsValue;

import buffers.BufferedInput;
import buffers.BufferedOutput;

import cachekeys.CacheKey;

import callbacks.EntryObserver;

import cameraprops.CameraProperties;

import camlog.CameraLog;

import capture.RequestOptionsBuilder;

import classfiles.BinaryContext;

import codecs.ExchangeCodec;

import collections.ClassLookupListener;
import collections.Iterables;
import collections.Lists;
import collections.MapSizes;
import collections.NamesFunction;

import common.CanceledOperationException;
import common.Text;

import completers.Completer;

import connection.HttpCall;
import connection.PooledConnection;
import connection.RouteFinder;
import connection.StreamPair;

import constants.AnnotationValue;
import constants.ClassLiteral;

import core.Dispatcher;
import core.StatusEvent;

import decoding.DecodeOptions;

import descriptors.DeserializedClass;

import deserialization.ClassData;
import deserialization.ClassDataSource;

import devhelpers.TapRecognizer;

import devutils.DebugServerException;

import downloads.BundleFetcher;
import downloads.PromiseHandle;

import emoji.EmojiEntry;
import emoji.EmojiNode;

import encoded.BufferedCopy;
import encoded.EncodedData;
import encoded.EncoderListener;
import encoded.OutputConfig;

import executors.ComponentHolder;
import executors.ExecutorSupplier;
import executors.NamedThreadFactory;

import filesystem.FileSystemModule;
import filesystem.FileSystemTags;

import fragments.FragmentItem;
import fragments.FragmentState;
import fragments.RetainedStateModel;

import futures.FutureCompleter;

import helpers.Conditions;
import helpers.IoFactory;
import helpers.ProtoNames;

import http.HttpAddress;
import http.HttpResponse;
import http.ResponseBody;
import http.ResponseBuilder;
import http.ResponseCallback;
import httputil.HttpUtil;

import imagecache.CacheEntry;
import imagecache.CountingCache;
import imagecache.MemoryCache;
import imagecache.QualityChoice;

import images.EncodedImageData;
import images.ImageExtras;
import images.ImageQuality;
import images.StaticImage;

import kotlinclass.ArgumentVisitor;
import kotlinclass.ArrayElements;
import kotlinclass.ArrayVisitor;
import kotlinclass.MemberSignature;

import lambdas.EnumEntryLoader;

import lazystorage.LazyFunction;
import lazystorage.LockBasedStore;
import lazystorage.MemoizedFunction;
import lazystorage.StoreManager;

import logging.Logs;

import menuitems.MenuItemWrapper;
import menuitems.MenuModel;
import menuitems.MenuWrapper;

import menusupport.SupportMenuItem;

import metadata.MetadataList;

import metro.MetroHost;

import model.ClassDescriptor;
import model.ClassRequest;
import model.Descriptor;
import model.LookupFunction;
import model.ModuleInfo;
import model.SourceElement;
import model.SourceElements;
import model.SupportActionMode;

import nameresolution.NameTable;

import names.ClassKey;
import names.Identifier;

import namesource.NameSource;

import packages.LazyViewPackage;
import packages.ViewPackage;

import platformdecoder.PlatformDecoder;

import preconditions.Checks;

import progress.ProgressListener;

import protos.ClassProto;
import protos.EnumEntryProto;
import protos.FileProto;

import recorder.RecordingEngine;
import recorder.RecordingSession;
import recorder.VideoSpecification;

import redbox.ErrorReporter;

import references.CloseableRef;

import scheduling.Factory;

import shared.AnnotationLoader;
import shared.ZoomHandler;

import sources.SourceInfo;

import storage.EventStore;

import streams.ShutdownException;
import streams.StreamResetException;

import surfaces.DialogSurface;

import sync.SyncGuard;

import tables.MetadataItem;

import visitors.LoadingVisitor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.security.identity.IdentityCredential;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.util.Pools;

import com.facebook.react.devsupport.CallbackHolder;
import com.facebook.react.devsupport.RedBoxContentView;
import com.facebook.react.devsupport.StackFrame;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerResolver;

import com.savory.delivery.R;

import expo.modules.filesystem.DownloadOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.inject.Provider;

/**
 * The interfaces give the class one callback entry point per role. An interface method only works
 * when `kind` and the slots match the role that method belongs to.
 */
public final class DevSupportHolder implements Factory, ResponseCallback, ClassDataSource, ExecutorSupplier,
        ViewManagerResolver, EncoderListener, DialogSurface, ZoomHandler, ArgumentVisitor {
    // Selects which of the merged behaviours this instance provides.
    public int kind;
    /**
     * The role decides the content, for example the added-fragment list in the fragment store, the
     * camera properties for zoom, or the cached connection for an exchange.
     */
    public Object first;
    /**
     * The role decides the content, for example the active-state map keyed by fragment `who`, the
     * current crop rectangle for zoom, or the HTTP call for an exchange.
     */
    public Object second;
    /**
     * The role decides the content, for example the saved-state map in the fragment store, the
     * pending zoom completer, or the route finder for an exchange.
     */
    public Object third;
    /**
     * The role decides the content, for example the exchange codec, the red-box content view
     * (whose presence means showing), the target crop awaited by capture results, or the cached
     * eager view-manager map.
     */
    public Object fourth;

    /**
     * Sets only `kind`, so every slot starts null and must be assigned before any method reads it.
     * The `char` parameter only selects this overload.
     */
    public DevSupportHolder(char marker, int kind) {
        this.kind = kind;
    }

    /**
     * Feeds any error to `trackFailure` first, so connection counters are updated before the call
     * learns the body is done. The call's `messageDone` decides the returned exception. Note that
     * `responseDone` is passed before `requestDone`.
     */
    public IOException completeBody(boolean requestDone, boolean responseDone, IOException error) {
        if (error != null) {
            trackFailure(error);
        }
        HttpCall call = (HttpCall) second;
        return call.messageDone(this, responseDone, requestDone, error);
    }

    /**
     * Expects a quality selector, a frame-rate range, a bitrate range and an aspect-ratio integer
     * in the four slots. Every null slot is reported in one message; with only the first and
     * fourth missing, the text ends "Missing required properties: qualitySelector aspectRatio".
     */
    public VideoSpecification buildVideoSpec() {
        String missing;
        if (first == null) {
            missing = " qualitySelector";
        } else {
            missing = "";
        }
        if (second == null) {
            missing = missing.concat(" frameRate");
        }
        if (third == null) {
            missing = Text.concat(missing, " bitrate");
        }
        if (fourth == null) {
            missing = Text.concat(missing, " aspectRatio");
        }
        // Nothing is built unless all four slots are set, so the casts below cannot unbox null.
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new VideoSpecification((QualityChoice) first, (Range) second, (Range) third, (Integer) fourth);
    }

    /**
     * Validates in two passes: first that all four boxed integers are present, then that their
     * values are usable. For example, a sample rate of 0 with every other value fine fails with
     * "Required settings missing or non-positive: sampleRate".
     */
    public AudioSettingsValue buildAudioSettings() {
        String invalid = "";
        String missing;
        if (first == null) {
            missing = " audioSource";
        } else {
            missing = "";
        }
        if (second == null) {
            missing = missing.concat(" sampleRate");
        }
        if (third == null) {
            missing = Text.concat(missing, " channelCount");
        }
        if (fourth == null) {
            missing = Text.concat(missing, " audioFormat");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        // Unboxing is safe here because the presence check above threw for any null slot.
        int audioSource = (Integer) first;
        int sampleRate = (Integer) second;
        int channelCount = (Integer) third;
        int audioFormat = (Integer) fourth;
        // The settings object exists before the value checks but is returned only if all of them
        // pass.
        AudioSettingsValue settings = new AudioSettingsValue(audioSource, sampleRate, channelCount, audioFormat);
        // A value of -1 counts as unset for the source and the format, while the rate and the
        // channel count must be strictly positive.
        if (audioSource == -1) {
            invalid = " audioSource";
        }
        if (sampleRate <= 0) {
            invalid = invalid.concat(" sampleRate");
        }
        if (channelCount <= 0) {
            invalid = Text.concat(invalid, " channelCount");
        }
        if (audioFormat == -1) {
            invalid = Text.concat(invalid, " audioFormat");
        }
        if (!invalid.isEmpty()) {
            throw new IllegalArgumentException("Required settings missing or non-positive:".concat(invalid));
        }
        return settings;
    }

    /**
     * Decodes with the bitmap config from the options through the platform decoder in `third`,
     * then wraps the result as a full-quality static image sized from the encoded image's
     * metadata.
     */
    public StaticImage decodeStaticImage(EncodedImageData image, DecodeOptions options) {
        Bitmap.Config config = options.bitmapConfig;
        CloseableRef bitmapRef = ((PlatformDecoder) third).decode(image, config);
        StaticImage result;
        try {
            ImageQuality quality = ImageQuality.FULL;
            // Metadata is parsed before each dimension is read, so the width and height come from
            // the parsed header rather than from defaults.
            image.parseMetadata();
            int width = image.width;
            image.parseMetadata();
            int height = image.height;
            result = new StaticImage(bitmapRef, quality, width, height);
            Boolean rounded = Boolean.FALSE;
            // The rounded flag is written only when `is_rounded` is a known extras key, and it is
            // always false.
            if (ImageExtras.KNOWN_KEYS.contains("is_rounded")) {
                result.extras.put("is_rounded", rounded);
            }
        } finally {
            // The local bitmap reference is closed in `finally`, so it is released even when
            // building the image throws.
            CloseableRef.closeSafely(bitmapRef);
        }
        return result;
    }

    // Depth-first walk that appends each node after all of its dependencies.
    public void sortDependencies(Object node, ArrayList sorted, HashSet visiting) {
        // A node that is already sorted is skipped, so a dependency shared by several nodes is
        // emitted once.
        if (sorted.contains(node)) {
            return;
        }
        // Meeting a node that is still on the current recursion path means a cycle. For example, A
        // depends on B and B on A: entering A marks it visiting, B leads back to A, and the
        // exception is thrown.
        if (visiting.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visiting.add(node);
        // `second` maps each node to its list of dependencies, and a missing list means the node
        // is a leaf.
        ArrayList edges = (ArrayList) ((SimpleMap) second).get(node);
        if (edges != null) {
            int size = edges.size();
            for (int index = 0; index < size; index++) {
                sortDependencies(edges.get(index), sorted, visiting);
            }
        }
        // The node is unmarked before it is appended, so other paths can reach it later and simply
        // hit the sorted check.
        visiting.remove(node);
        sorted.add(node);
    }

    /**
     * Looks up `who` in the active map. The result is null both when the key is absent and when
     * `makeInactive` has left a null placeholder under it.
     */
    public FragmentItem findActiveFragment(String who) {
        FragmentState state = (FragmentState) ((HashMap) second).get(who);
        if (state != null) {
            return state.fragment;
        }
        return null;
    }

    /**
     * Searches the active fragments and, recursively, each fragment's child store, returning the
     * first match in map iteration order. Null placeholders are skipped.
     */
    public FragmentItem findFragmentByWho(String who) {
        for (FragmentState state : (Collection<FragmentState>) ((HashMap) second).values()) {
            if (state != null) {
                FragmentItem fragment = state.fragment;
                // A fragment that does not match hands the search to its child manager's store,
                // and a null result there moves the loop on to the next state.
                if (!who.equals(fragment.who)) {
                    fragment = fragment.childManager.store.findFragmentByWho(who);
                }
                if (fragment != null) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Finds the wrapper by identity (`==`) on the support mode, so repeated callbacks for one mode
     * reuse a single wrapper. An unseen mode gets a new wrapper built with the context in
     * `second`, and that wrapper is appended to the list in `third` and never removed here.
     */
    public ActionModeWrapper getActionModeWrapper(SupportActionMode mode) {
        ArrayList wrappers = (ArrayList) third;
        int size = wrappers.size();
        for (int index = 0; index < size; index++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) wrappers.get(index);
            if (wrapper != null && wrapper.wrapped == mode) {
                return wrapper;
            }
        }
        ActionModeWrapper wrapper = new ActionModeWrapper((Context) second, mode);
        wrappers.add(wrapper);
        return wrapper;
    }

    /**
     * Returns a fresh list of the non-null states. Inactive placeholders are left out, and the
     * order follows the hash map's iteration.
     */
    public ArrayList getActiveStates() {
        ArrayList states = new ArrayList<>();
        for (FragmentState state : (Collection<FragmentState>) ((HashMap) second).values()) {
            if (state != null) {
                states.add(state);
            }
        }
        return states;
    }

    /**
     * Unlike `getActiveStates`, a null placeholder adds a null entry, so the list is always as
     * long as the active map.
     */
    public ArrayList getActiveFragments() {
        ArrayList fragments = new ArrayList<>();
        for (FragmentState state : (Collection<FragmentState>) ((HashMap) second).values()) {
            if (state != null) {
                fragments.add(state.fragment);
                continue;
            }
            fragments.add(null);
        }
        return fragments;
    }

    /**
     * Wraps the class key and the type-parameter counts into a request and delegates to the
     * memoized function in `fourth`, which the store-manager constructor builds.
     */
    public ClassDescriptor getClassDescriptor(ClassKey classId, List typeParameterCounts) {
        ClassRequest request = new ClassRequest(classId, typeParameterCounts);
        return (ClassDescriptor) ((MemoizedFunction) fourth).invoke(request);
    }

    /**
     * Resolves the development server as host and port. A non-empty saved `debug_http_host`
     * preference wins outright. Otherwise the `metro.host` system property is read through
     * `getprop` once per process, and an empty result falls back to a host chosen from the build
     * fingerprint. The port always comes from the `metro_port` integer resource.
     */
    public String getDebugServerHost() {
        try {
            SharedPreferences preferences = (SharedPreferences) second;
            BufferedReader reader = null;
            String savedHost = preferences.getString("debug_http_host", null);
            // An empty saved string is treated as unset, so the property lookup runs instead.
            if (savedHost != null && savedHost.length() > 0) {
                return savedHost;
            }
            Context context = (Context) first;
            int port = context.getResources().getInteger(R.integer.metro_port);
            String host;
            // The class lock means concurrent callers start `getprop` at most once. After
            // `cachedHost` is set, even to "", no later call queries again.
            synchronized (MetroHost.class) {
                host = MetroHost.cachedHost;
                if (host == null) {
                    // The labelled blocks route three outcomes. Success breaks to `destroy`, which
                    // only ends the process. A caught `Exception` reaches the code after
                    // `queryFailed`, which logs it and caches "". Any other `Throwable` reaches
                    // `closeAndRethrow`, which closes, destroys and rethrows.
                    queried: {
                        Process process;
                        destroy: {
                            Throwable failure;
                            closeAndRethrow: {
                                BufferedReader propReader;
                                rethrowWithReader: {
                                    Exception queryError;
                                    queryFailed: {
                                        try {
                                            // If the process cannot be started, there is no
                                            // process to destroy, so `process` is left null before
                                            // leaving the block.
                                            process = Runtime.getRuntime()
                                                    .exec(new String[]{"/system/bin/getprop", "metro.host"});
                                        } catch (Exception e) {
                                            propReader = null;
                                            queryError = e;
                                            process = null;
                                            break queryFailed;
                                        } catch (Throwable e) {
                                            failure = e;
                                            process = null;
                                            break closeAndRethrow;
                                        }
                                        String lastLine;
                                        try {
                                            propReader = new BufferedReader(new InputStreamReader(process.getInputStream(),
                                                    Charset.forName("UTF-8")));
                                            // `lastLine` starts empty, so a property with no
                                            // output caches "" and triggers the fingerprint
                                            // fallback.
                                            lastLine = "";
                                        } catch (Exception e) {
                                            propReader = null;
                                            queryError = e;
                                            break queryFailed;
                                        } catch (Throwable e) {
                                            failure = e;
                                            break closeAndRethrow;
                                        }
                                        try {
                                            try {
                                                while (true) {
                                                    String line = propReader.readLine();
                                                    if (line == null) {
                                                        break;
                                                    }
                                                    lastLine = line;
                                                }
                                                MetroHost.cachedHost = lastLine;
                                            } catch (Exception e) {
                                                queryError = e;
                                                break queryFailed;
                                            }
                                        } catch (Throwable e) {
                                            failure = e;
                                            break rethrowWithReader;
                                        }
                                        // A failure to close the reader is ignored, and the
                                        // process is destroyed either way.
                                        try {
                                            propReader.close();
                                            break destroy;
                                        } catch (Exception e) {
                                            break destroy;
                                        }
                                    }
                                    // Caching "" after a failure stops every later call from
                                    // re-running the failing command, and those calls use the
                                    // fingerprint fallback.
                                    try {
                                        Logs.warn("a", "Failed to query for metro.host prop:", queryError);
                                        MetroHost.cachedHost = "";
                                    } catch (Throwable e) {
                                        failure = e;
                                        break rethrowWithReader;
                                    }
                                    if (propReader != null) {
                                        try {
                                            propReader.close();
                                        } catch (Exception e) {}
                                    }
                                    if (process != null) {
                                        break destroy;
                                    }
                                    // Reached only when no process was ever started, so there is
                                    // nothing to destroy.
                                    break queried;
                                }
                                // The reader is handed to the outer cleanup so it is closed before
                                // the error is rethrown.
                                reader = propReader;
                            }
                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (Exception e) {}
                            }
                            if (process != null) {
                                process.destroy();
                            }
                            // Rethrown only after the reader is closed and the process is
                            // destroyed.
                            throw failure;
                        }
                        process.destroy();
                    }
                    host = MetroHost.cachedHost;
                }
            }
            // The fingerprint decides the fallback. One containing "vbox" gets the first fixed
            // host. One that neither contains "generic" nor starts with "google/sdk_gphone" gets
            // "localhost". Any other gets the last fixed host.
            if (host.equals("")) {
                String fingerprint = Build.FINGERPRINT;
                if (fingerprint.contains("vbox")) {
                    host = "10.0.3.2";
                } else if (!fingerprint.contains("generic") && !fingerprint.startsWith("google/sdk_gphone")) {
                    host = "localhost";
                } else {
                    host = "10.0.2.2";
                }
            }
            // For example, "localhost" with a port resource of 8081 yields "localhost:8081".
            String hostWithPort = host + ":" + port;
            if (host.equals("localhost")) {
                // The port is read again only to build the suggested port-forwarding command in
                // the warning.
                Integer devicePort = context.getResources().getInteger(R.integer.metro_port);
                String command = "adb reverse tcp:" + devicePort + " tcp:" + devicePort;
                Logs.warn("k",
                        "You seem to be running on device. Run '" + command
                        + "' to forward the debug server's port to the device.");
            }
            return hostWithPort;
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Synchronized and built once: the eager map is cached in `fourth` and returned on every later
     * call. Lazy packages are skipped because `getViewManager` serves them on demand.
     */
    public synchronized Map getViewManagerMap() {
        HashMap cached = (HashMap) fourth;
        if (cached != null) {
            return cached;
        }
        HashMap managers = new HashMap<>();
        for (ViewPackage viewPackage : (ArrayList<ViewPackage>) first) {
            if (viewPackage instanceof LazyViewPackage) {
                continue;
            }
            for (ViewManager manager : (List<ViewManager>) viewPackage.createViewManagers((com.facebook.react.runtime.ReactContext) second)) {
                // When two packages supply the same manager name, the later package in the list
                // replaces the earlier one.
                managers.put(manager.getName(), manager);
            }
        }
        fourth = managers;
        return managers;
    }

    /**
     * Takes keys in insertion order from the set in `fourth`, removing each one, and tries to pull
     * that key's exclusive entry out of the cache. It loops until it gets a reference or runs out
     * of keys, and returns null when no key is left.
     */
    public CloseableRef takeNextReusable() {
        CloseableRef ref;
        do {
            CacheKey key;
            // The key set is locked on `this` while the cache is locked on itself. The two locks
            // are taken one after the other and never nested.
            synchronized (this) {
                Iterator iterator = ((LinkedHashSet) fourth).iterator();
                boolean hasNext = iterator.hasNext();
                ref = null;
                if (hasNext) {
                    key = (CacheKey) iterator.next();
                    iterator.remove();
                } else {
                    key = null;
                }
            }
            if (key == null) {
                return null;
            }
            CountingCache cache = (CountingCache) second;
            CacheEntry exclusiveEntry;
            boolean removed;
            synchronized (cache) {
                // Only entries in the exclusive map can be taken, meaning entries that no client
                // holds. A key without one is dropped, and the loop moves on to the next key.
                exclusiveEntry = (CacheEntry) ((EntryMap) cache.exclusiveEntries).remove(key);
                removed = false;
                if (exclusiveEntry != null) {
                    CacheEntry entry = (CacheEntry) ((EntryMap) cache.cachedEntries).remove(key);
                    // The flag first serves as the `checkState` condition, so an entry with
                    // `clientCount` 1 throws. It is then reset to true so the removal notice below
                    // fires.
                    if (entry.clientCount == 0) {
                        removed = true;
                    }
                    Checks.checkState(removed);
                    ref = entry.valueRef;
                    removed = true;
                }
            }
            if (removed) {
                // The removal notice is sent after the cache lock is released.
                CountingCache.notifyRemoval(exclusiveEntry);
            }
        } while (ref == null);
        return ref;
    }

    /**
     * With `kind` 2 (file download), the message is logged and the promise in `first` is rejected
     * with the file-system tag as its code. Otherwise this acts as a bundle-fetch callback and
     * reports a connection error only for the fetcher's live call.
     */
    @Override
    public void onFailure(HttpCall call, IOException error) {
        switch (kind) {
            case 2:
                {
                    String tag = FileSystemTags.TAG;
                    Log.e(tag, String.valueOf(error.getMessage()));
                    String message = error.getMessage();
                    ((PromiseHandle) first).reject(tag, message, error);
                    return;
                }
            default:
                {
                    HttpCall current = (HttpCall) ((BundleFetcher) fourth).currentCall;
                    // `currentCall` is cleared on both branches, so a failure arriving after
                    // cancellation or a second callback is silently ignored.
                    if (current != null && !current.canceled) {
                        ((BundleFetcher) fourth).currentCall = null;
                        String url = ((HttpAddress) call.request.url).text;
                        CallbackHolder callback = (CallbackHolder) first;
                        String details = "URL: ".concat(url);
                        callback.onFailure(DebugServerException.create(url, "Could not connect to development server.", details, error));
                    } else {
                        ((BundleFetcher) fourth).currentCall = null;
                    }
                    return;
                }
        }
    }

    /**
     * The emptiness check runs without the lock as a fast path and returns the immutable empty
     * list. A non-empty list is copied under the list's own lock, so callers get a snapshot.
     */
    public List getAddedFragments() {
        if (((ArrayList) first).isEmpty()) {
            return Collections.emptyList();
        }
        synchronized (first) {
            return new ArrayList<>((ArrayList) first);
        }
    }

    /**
     * Collects the union of names that the lazy packages advertise, skipping packages that return
     * null.
     */
    public synchronized HashSet getLazyViewManagerNames() {
        HashSet names = new HashSet<>();
        for (ViewPackage viewPackage : (ArrayList<ViewPackage>) first) {
            if (viewPackage instanceof LazyViewPackage) {
                Collection packageNames = ((LazyViewPackage) viewPackage).getViewManagerNames();
                if (packageNames != null) {
                    names.addAll(packageNames);
                }
            }
        }
        return names;
    }

    /**
     * Walks the parent chain held in `first` and returns true if this instance or any ancestor
     * holds an equal descriptor in `second`. For example, with a chain child, parent and root
     * where only the root matches, the calls recurse upward and return true. At the root the
     * parent is null and the result is false.
     */
    public boolean containsDescriptor(Descriptor descriptor) {
        if (!Objects.equals(second, descriptor)) {
            boolean result = false;
            DevSupportHolder parent = (DevSupportHolder) first;
            if (parent != null ? !parent.containsDescriptor(descriptor) : true) {
                return result;
            }
        }
        return true;
    }

    public void makeActive(FragmentState state) {
        FragmentItem fragment = state.fragment;
        String who = fragment.who;
        HashMap active = (HashMap) second;
        // The first state registered under a `who` wins. A null placeholder left by `makeInactive`
        // counts as absent and is replaced.
        if (active.get(who) != null) {
            return;
        }
        active.put(fragment.who, state);
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Added fragment to active set " + fragment);
        }
    }

    /**
     * A retained fragment is dropped from the retained-state model in `fourth` before the active
     * check, even when this state is no longer the active one.
     */
    public void makeInactive(FragmentState state) {
        FragmentItem fragment = state.fragment;
        if (fragment.retainInstance) {
            ((RetainedStateModel) fourth).removeRetained(fragment);
        }
        HashMap active = (HashMap) second;
        // The entry is changed only if it still maps to this exact state object, so a newer state
        // under the same `who` is kept.
        if (active.get(fragment.who) != state) {
            return;
        }
        // The key is kept with a null value instead of being removed, which leaves the placeholder
        // that `getActiveFragments` reports as null.
        if (active.put(fragment.who, null) == null) {
            return;
        }
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Removed fragment from active set " + fragment);
        }
    }

    /**
     * Turns the exchange into raw streams for a web socket. The call's timeout may end only once,
     * and a second attempt throws "Check failed.". The socket and both buffers must be present.
     */
    public StreamPair newWebSocketStreams() throws SocketException {
        HttpCall call = (HttpCall) second;
        if (call.timeoutExited) {
            throw new IllegalStateException("Check failed.");
        }
        call.timeoutExited = true;
        call.timeout.exit();
        PooledConnection connection = ((ExchangeCodec) fourth).connection();
        Socket socket = connection.socket;
        Objects.requireNonNull(socket);
        BufferedInput source = connection.source;
        Objects.requireNonNull(source);
        BufferedOutput sink = connection.sink;
        Objects.requireNonNull(sink);
        // A read timeout of 0 means reads block indefinitely, which suits a long-lived socket.
        socket.setSoTimeout(0);
        // The connection is marked so it takes no further exchanges, which stops any other request
        // from sharing the upgraded socket.
        connection.markNoNewExchanges();
        return new StreamPair(this, source, sink);
    }

    /**
     * Builds a new item wrapper on every click, while `getActionModeWrapper` reuses the mode
     * wrapper. The framework callback in `first` supplies the result.
     */
    public boolean onActionItemClicked(SupportActionMode mode, MenuItem item) {
        ActionModeWrapper wrapper = getActionModeWrapper(mode);
        MenuItemWrapper itemWrapper = new MenuItemWrapper((Context) second, (SupportMenuItem) item);
        return ((ActionMode.Callback) first).onActionItemClicked(wrapper, itemWrapper);
    }

    public boolean onCreateActionMode(SupportActionMode mode, MenuModel menuModel) {
        ActionModeWrapper wrapper = getActionModeWrapper(mode);
        // Menu wrappers are cached in `fourth` by menu model, so later calls for the same model
        // reuse one wrapper.
        SimpleMap menus = (SimpleMap) fourth;
        Menu menu = (Menu) menus.get(menuModel);
        if (menu == null) {
            menu = new MenuWrapper((Context) second, menuModel);
            menus.put(menuModel, menu);
        }
        return ((ActionMode.Callback) first).onCreateActionMode(wrapper, menu);
    }

    /**
     * Binds the builder to this exchange so the response can report back to it. A null builder
     * from the codec is returned unchanged. An I/O failure is tracked before it is rethrown.
     */
    public ResponseBuilder readResponseHeaders(boolean expectContinue) {
        try {
            try {
                ResponseBuilder builder = ((ExchangeCodec) fourth).readResponseHeaders(expectContinue);
                if (builder != null) {
                    builder.exchange = this;
                }
                return builder;
            } catch (IOException error) {
                trackFailure(error);
                throw error;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A null bundle removes the entry. Either way the previously stored bundle for `who`, or null,
     * is returned.
     */
    public Bundle setSavedState(String who, Bundle state) {
        HashMap savedStates = (HashMap) third;
        if (state != null) {
            return (Bundle) savedStates.put(who, state);
        }
        return (Bundle) savedStates.remove(who);
    }

    /**
     * Notifies the route finder first, then updates the connection's health counters under the
     * connection lock.
     */
    public void trackFailure(IOException error) {
        ((RouteFinder) third).trackFailure(error);
        PooledConnection connection = ((ExchangeCodec) fourth).connection();
        HttpCall call = (HttpCall) second;
        synchronized (connection) {
            if (error instanceof StreamResetException) {
                // Error code 8 is tolerated once per connection. For example, the count goes 0 to
                // 1 with nothing marked, and the next one, 1 to 2, blocks new exchanges and counts
                // a route failure.
                if (((StreamResetException) error).errorCode == 8) {
                    if (++connection.refusedStreamCount > 1) {
                        connection.noNewExchanges = true;
                        connection.routeFailureCount++;
                    }
                } else if (((StreamResetException) error).errorCode != 9 || !call.canceled) {
                    connection.noNewExchanges = true;
                    connection.routeFailureCount++;
                }
            } else if (connection.http2Connection == null || error instanceof ShutdownException) {
                connection.noNewExchanges = true;
                if (connection.successCount == 0) {
                    PooledConnection.connectFailed(call.client, connection.route, error);
                    connection.routeFailureCount++;
                }
            }
        }
    }

    /**
     * Needs a live, non-finishing activity. The content view is rebuilt when it is missing or
     * belongs to another activity. The title and stack pass through the reporter's error
     * customizers before they reach the list adapter.
     */
    @Override
    public void show() {
        ErrorReporter reporter = (ErrorReporter) second;
        String message = reporter.getMessage();
        Activity activity = reporter.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            View view = (RedBoxContentView) fourth;
            if (view == null || view.getContext() != activity) {
                createContentView();
            }
            RedBoxContentView contentView = (RedBoxContentView) fourth;
            String title = contentView.reporter.getMessage();
            StackFrame[] stack = contentView.reporter.getStack();
            Pair processed = contentView.reporter.processErrorCustomizers(Pair.create(title, stack));
            String processedTitle = (String) processed.first;
            StackFrame[] processedStack = (StackFrame[]) processed.second;
            contentView.stackList.setAdapter(new com.facebook.react.devsupport.StackAdapter(processedTitle, processedStack));
            // The dialog is created once and reused until `hide` clears it, and the view from
            // `fourth` is attached only at creation.
            if (third == null) {
                Dialog dialog = new com.facebook.react.devsupport.RedBoxDialog(this, activity);
                third = dialog;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ((com.facebook.react.devsupport.RedBoxDialog) third).setContentView((RedBoxContentView) fourth);
            }
            ((com.facebook.react.devsupport.RedBoxDialog) third).show();
            return;
        }
        // Without an activity, the message is logged instead, with "N/A" standing in for a null
        // message.
        Logs.error("ReactNative",
                "Unable to launch redbox because react activity is not available, here is the error that redbox would've displayed: "
                .concat(message == null ? "N/A" : message));
    }

    /**
     * Keys each parameter's annotations as the member signature plus "@" and the index, so
     * signature "m" with index 2 gives "m@2". The list is created on first use, and the loader
     * fills that shared list.
     */
    public LoadingVisitor visitParameterAnnotation(int index, ClassKey classId, SourceInfo source) {
        MemberSignature signature = (MemberSignature) first;
        MemberSignature parameterSignature = new MemberSignature(signature.signature + "@" + index);
        BinaryContext context = (BinaryContext) fourth;
        List annotations = (List) ((HashMap) context.memberAnnotations).get(parameterSignature);
        if (annotations == null) {
            annotations = new ArrayList<>();
            ((HashMap) context.memberAnnotations).put(parameterSignature, annotations);
        }
        return ((AnnotationLoader) context.loader).loadAnnotation(classId, source, annotations);
    }

    /**
     * Calling `getViewManagerMap` here builds the eager managers if they are not built yet.
     */
    @Override
    public synchronized Collection getViewManagerNames() {
        Set names = new HashSet<>();
        names.addAll(getLazyViewManagerNames());
        names.addAll(((HashMap) getViewManagerMap()).keySet());
        return names;
    }

    /**
     * Completes the pending zoom only once a capture result's request carries exactly the crop
     * region awaited in `fourth`. Results with older crops are ignored, and both slots are cleared
     * so the completer fires once.
     */
    @Override
    public void onCaptureResult(TotalCaptureResult result) {
        if (third != null) {
            CaptureRequest request = result.getRequest();
            Rect cropRegion = request == null ? null : request.get(CaptureRequest.SCALER_CROP_REGION);
            Rect pendingRegion = (Rect) fourth;
            if (pendingRegion != null && pendingRegion.equals(cropRegion)) {
                ((Completer) third).set(null);
                third = null;
                fourth = null;
            }
        }
    }

    /**
     * Dropping the view makes `isShowing` false and makes the next `show` rebuild it.
     */
    @Override
    public void destroyContentView() {
        fourth = null;
    }

    @Override
    public synchronized ViewManager getViewManager(String name) {
        // Found lazy managers are cached in `third`. A name that no lazy package supplies is not
        // cached, so every such lookup scans the packages again before falling back to the eager
        // map.
        HashMap lazyManagers = (HashMap) third;
        ViewManager manager;
        if (!lazyManagers.containsKey(name)) {
            Iterator iterator = ((ArrayList) first).iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    manager = null;
                    break;
                }
                ViewPackage viewPackage = (ViewPackage) iterator.next();
                if (viewPackage instanceof LazyViewPackage) {
                    // The first lazy package that returns a manager wins, and later packages are
                    // not asked.
                    manager = ((LazyViewPackage) viewPackage).createViewManager(name);
                    if (manager != null) {
                        lazyManagers.put(name, manager);
                        break;
                    }
                }
            }
        } else {
            manager = (ViewManager) lazyManagers.get(name);
        }
        if (manager != null) {
            return manager;
        }
        return (ViewManager) ((HashMap) getViewManagerMap()).get(name);
    }

    /**
     * Crops a centred region of the active sensor array. For example, with a 4000x3000 array and
     * ratio 2, the crop is 2000x1500, left 1000 and top 750, giving Rect(1000, 750, 3000, 2250).
     */
    @Override
    public void setZoomRatio(float ratio, Completer completer) {
        Rect sensorRect = (Rect) ((CameraProperties) first).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        float cropWidth = sensorRect.width() / ratio;
        float cropHeight = sensorRect.height() / ratio;
        float left = (sensorRect.width() - cropWidth) / 2.0F;
        float top = (sensorRect.height() - cropHeight) / 2.0F;
        second = new Rect((int) left, (int) top, (int) (left + cropWidth), (int) (top + cropHeight));
        Completer pending = (Completer) third;
        // Any earlier zoom still waiting for its capture result fails with a cancellation, so only
        // the newest request completes.
        if (pending != null) {
            pending.setException(new CanceledOperationException("There is a new zoomRatio being set", 8));
        }
        // `second` is the crop that `addRequestOption` applies, and `fourth` is the region that
        // `onCaptureResult` waits to see confirmed.
        fourth = second;
        third = completer;
    }

    /**
     * Routes encoded audio into the recording engine in `fourth` for the session in `third`. The
     * incoming data is closed on every path.
     */
    @Override
    public void onEncodedData(EncodedData data) {
        try {
            RecordingEngine recorder = (RecordingEngine) fourth;
            // Audio state 3 is treated as audio being disabled, so the data is closed and an
            // `AssertionError` is thrown.
            if (recorder.audioState == 3) {
                data.close();
                throw new AssertionError("Audio is not enabled but audio encoded data is being produced.");
            }
            MediaMuxer muxer = recorder.muxer;
            RecordingSession session = (RecordingSession) third;
            // Before the muxer exists, audio is queued as a buffered copy unless recording is
            // stopping. The muxer starts only after the first video data has arrived.
            if (muxer == null) {
                if (!recorder.stopping) {
                    recorder.pendingAudio.enqueue(new BufferedCopy(data));
                    if (recorder.firstVideoData != null) {
                        CameraLog.debug("Recorder", "Received audio data. Starting muxer...");
                        recorder.startMuxer(session);
                    } else {
                        CameraLog.debug("Recorder",
                                "Cached audio data while we wait for video keyframe before starting muxer.");
                    }
                } else {
                    CameraLog.debug("Recorder", "Drop audio data since recording is stopping.");
                }
                data.close();
            } else {
                // On a write failure the data is still closed, with any close error attached as
                // suppressed, before the original error propagates.
                try {
                    recorder.writeAudioData(data, session);
                } catch (Throwable error) {
                    try {
                        data.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                data.close();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resolves all four providers on each call and returns a new scheduler every time. The
     * work-scheduler provider is stored in `fourth` as a callback holder.
     */
    @Override
    public Object get() {
        Executor executor = (Executor) ((Provider) first).get();
        EventStore eventStore = (EventStore) ((Provider) second).get();
        WorkScheduler workScheduler = (WorkScheduler) ((CallbackHolder) fourth).get();
        SyncGuard syncGuard = (SyncGuard) ((Provider) third).get();
        return new DefaultScheduler(executor, eventStore, workScheduler, syncGuard);
    }

    @Override
    public boolean isShowing() {
        return fourth != null;
    }

    /**
     * Completes the future in `second` only while the engine has no audio output config yet.
     */
    @Override
    public void onOutputConfigUpdate(OutputConfig config) {
        if (((RecordingEngine) fourth).audioOutputConfig == null) {
            ((FutureCompleter) second).complete(config);
        }
    }

    /**
     * Uses the current zoom crop, or the full active array when no zoom is set.
     */
    @Override
    public Rect getCropSensorRegion() {
        Rect cropRect = (Rect) second;
        if (cropRect == null) {
            cropRect = (Rect) ((CameraProperties) first).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        }
        return cropRect;
    }

    @Override
    public void visitEnd() {
        // With `kind` 28, the collected parameter or member annotations are stored under the
        // signature only if at least one was collected. Otherwise this ends one annotation inside
        // an array: it finishes the nested visitor, then appends the single collected descriptor
        // to the array elements.
        switch (kind) {
            case 28:
                {
                    Collection collected = (ArrayList) second;
                    if (!collected.isEmpty()) {
                        ((HashMap) ((BinaryContext) third).memberAnnotations).put((MemberSignature) first, collected);
                    }
                    return;
                }
            default:
                {
                    ((LoadingVisitor) second).visitEnd();
                    ((ArrayList) ((ArrayElements) third).elements)
                            .add(new AnnotationValue((AnnotationDescriptor) Lists.single((ArrayList) fourth)));
                    return;
                }
        }
    }

    /**
     * Forwards straight to the wrapped visitor in `first`, like the other visit methods here.
     */
    @Override
    public void visitEnum(Identifier name, ClassKey enumClassId, Identifier enumEntryName) {
        ((LoadingVisitor) first).visitEnum(name, enumClassId, enumEntryName);
    }

    /**
     * A missing value, or one below 1, becomes 1, so 0.5 gives 1.0 and 4.0 stays 4.0.
     */
    @Override
    public float getMaxZoom() {
        Float maxZoom = (Float) ((CameraProperties) first).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (maxZoom == null) {
            return 1.0F;
        }
        if (maxZoom < 1.0F) {
            return 1.0F;
        }
        return maxZoom;
    }

    /**
     * Only the latest status event is kept, and each call overwrites the previous one.
     */
    @Override
    public void onStatus(StatusEvent event) {
        ((RecordingEngine) fourth).audioStatus = event;
    }

    @Override
    public ArgumentVisitor visitAnnotation(ClassKey classId, Identifier name) {
        return ((LoadingVisitor) first).visitAnnotation(classId, name);
    }

    @Override
    public void visitClassLiteral(Identifier name, ClassLiteral value) {
        ((LoadingVisitor) first).visitClassLiteral(name, value);
    }

    /**
     * With `kind` 2, the body is written to the file behind the URI in `third`. Otherwise this
     * acts as a bundle-fetch callback, which handles the response only for the fetcher's live
     * call.
     */
    @Override
    public void onResponse(HttpCall call, HttpResponse response) throws IOException {
        switch (kind) {
            case 2:
                {
                    Uri uri = (Uri) third;
                    FileSystemModule module = (FileSystemModule) second;
                    File file = FileSystemModule.fileFromUri(uri);
                    // The old file is deleted first, so the download replaces it rather than
                    // appending.
                    file.delete();
                    BufferedOutput output = IoFactory.buffer(IoFactory.sinkOf(file));
                    ResponseBody body = response.body;
                    try (output) {
                        Objects.requireNonNull(body);
                        output.writeAll(body.source());
                    } catch (Throwable error) {
                        HttpUtil.closeQuietly(response);
                        throw error;
                    }
                    Bundle result = new Bundle();
                    result.putString("uri", Uri.fromFile(file).toString());
                    result.putInt("status", response.code);
                    result.putBundle("headers", FileSystemModule.translateHeaders(module, response.headers));
                    // The MD5 of the file is computed only when the download options ask for it.
                    if (((DownloadOptions) fourth).getMd5()) {
                        result.putString("md5", FileSystemModule.md5Of(module, file));
                    }
                    response.close();
                    ((PromiseHandle) first).resolve(result);
                    return;
                }
            default:
                try {
                    HttpCall current = (HttpCall) ((BundleFetcher) fourth).currentCall;
                    // As in `onFailure`, `currentCall` is cleared on both branches, so a stale or
                    // canceled response is closed and dropped.
                    if (current != null && !current.canceled) {
                        ((BundleFetcher) fourth).currentCall = null;
                        String url = ((HttpAddress) response.request.url).text;
                        String contentType = response.headers.get("content-type");
                        // For example, `multipart/mixed; boundary="abc"` gives the boundary "abc".
                        // An unquoted boundary does not match, so that response takes the
                        // single-body path.
                        Matcher matcher = Pattern.compile("multipart/mixed;.*boundary=\"([^\"]+)\"").matcher(contentType);
                        if (matcher.find()) {
                            BundleFetcher.handleMultipart((BundleFetcher) fourth, url, response, matcher.group(1),
                                    (File) second, (ProgressListener) third, (CallbackHolder) first);
                        } else {
                            ResponseBody body = response.body;
                            try {
                                BundleFetcher.handleResponse((BundleFetcher) fourth, url, response.code, response.headers,
                                        body.source(), (File) second, (ProgressListener) third, (CallbackHolder) first);
                            } catch (Throwable error) {
                                if (body != null) {
                                    try {
                                        body.close();
                                    } catch (Throwable closeError) {
                                        error.addSuppressed(closeError);
                                    }
                                }
                                throw error;
                            }
                            body.close();
                        }
                    } else {
                        ((BundleFetcher) fourth).currentCall = null;
                    }
                } catch (Throwable error) {
                    try {
                        response.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    throw error;
                }
                response.close();
                return;
        }
    }

    /**
     * Completes the future in `first` with null when encoding stops.
     */
    @Override
    public void onEncodeStop() {
        ((Completer) first).set(null);
    }

    @Override
    public void visit(Identifier name, Object value) {
        ((LoadingVisitor) first).visit(name, value);
    }

    /**
     * Looks up the proto that the `FileProto` constructor indexed by class id. The listener is
     * told about hits only, and a miss returns null.
     */
    @Override
    public ClassData findClassData(ClassKey classId) {
        ClassProto proto = (ClassProto) ((LinkedHashMap) fourth).get(classId);
        if (proto == null) {
            return null;
        }
        ((ClassLookupListener) third).onLookup(classId);
        SourceElement source = SourceElements.NO_SOURCE;
        BinaryContext context = (BinaryContext) first;
        NameTable nameTable = (NameTable) second;
        return new ClassData(context, proto, nameTable, source);
    }

    /**
     * The minimum is fixed at 1, meaning no zoom-out below the full sensor.
     */
    @Override
    public float getMinZoom() {
        return 1.0F;
    }

    /**
     * Inflates the red-box layout into a new view stored in `fourth` and wires the stack list and
     * the dismiss and reload buttons. Without a live activity it only logs the message, as `show`
     * does.
     */
    @Override
    public void createContentView() {
        ErrorReporter reporter = (ErrorReporter) second;
        Activity activity = reporter.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            RedBoxContentView contentView = new RedBoxContentView(activity);
            new com.facebook.react.devsupport.RedBoxButtonListener(contentView, 0);
            fourth = contentView;
            contentView.reporter = reporter;
            LayoutInflater.from(contentView.getContext()).inflate(R.layout.redbox_view, contentView);
            (contentView.stackList = (ListView) contentView.findViewById(R.id.redbox_stack)).setOnItemClickListener(contentView);
            ((Button) contentView.findViewById(R.id.redbox_dismiss_button)).setOnClickListener(new com.facebook.react.devsupport.RedBoxButtonListener(contentView, 1));
            ((Button) contentView.findViewById(R.id.redbox_reload_button)).setOnClickListener(new com.facebook.react.devsupport.RedBoxButtonListener(contentView, 2));
            return;
        }
        String message = reporter.getMessage();
        Logs.error("ReactNative",
                "Unable to launch redbox because react activity is not available, here is the error that redbox would've displayed: "
                .concat(message == null ? "N/A" : message));
    }

    @Override
    public void addRequestOption(RequestOptionsBuilder builder) {
        // No option is set while unzoomed, so the request keeps its default crop.
        Rect cropRect = (Rect) second;
        if (cropRect != null) {
            builder.setOption(CaptureRequest.SCALER_CROP_REGION, cropRect);
        }
    }

    /**
     * Clears both crop slots and fails any pending zoom, because no capture result will confirm it
     * once the camera is inactive.
     */
    @Override
    public void resetZoom() {
        fourth = null;
        second = null;
        Completer pending = (Completer) third;
        if (pending != null) {
            pending.setException(new CanceledOperationException("Camera is not active.", 8));
            third = null;
        }
    }

    @Override
    public void hide() {
        // Does nothing when no dialog exists. Otherwise it clears both the dialog and the view, so
        // the next `show` builds fresh ones.
        Dialog dialog = (com.facebook.react.devsupport.RedBoxDialog) third;
        if (dialog != null) {
            dialog.dismiss();
            fourth = null;
            third = null;
        }
    }

    @Override
    public ArrayVisitor visitArray(Identifier name) {
        return ((LoadingVisitor) first).visitArray(name);
    }

    /**
     * A fragment may be added only once, and a duplicate throws before the list is touched. The
     * add runs under the list's lock to match `getAddedFragments`.
     */
    public void addFragment(FragmentItem fragment) {
        if (((ArrayList) first).contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        synchronized (first) {
            ((ArrayList) first).add(fragment);
        }
        fragment.added = true;
    }

    /**
     * Fills the slots in parameter order, for callers that supply a role's values directly.
     */
    public DevSupportHolder(Object firstValue, Object secondValue, Object thirdValue, Object fourthValue, int kind) {
        this.kind = kind;
        first = firstValue;
        second = secondValue;
        third = thirdValue;
        fourth = fourthValue;
    }

    /**
     * Same as the previous constructor, but takes the fourth slot's value first. The boolean only
     * selects this overload.
     */
    public DevSupportHolder(Object fourthValue, Object firstValue, Object secondValue, Object thirdValue, int kind,
            boolean reordered) {
        this.kind = kind;
        fourth = fourthValue;
        first = firstValue;
        second = secondValue;
        third = thirdValue;
    }

    /**
     * Sets up the role for `getDebugServerHost`: the context, its default shared preferences, the
     * package name, and an empty ordered map.
     */
    public DevSupportHolder(Context context) {
        kind = 7;
        first = context;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        second = defaultSharedPreferences;
        String packageName = context.getPackageName();
        third = packageName;
        fourth = new LinkedHashMap<>();
    }

    /**
     * Creates the thread pools that back `ExecutorSupplier`. The I/O pool has two threads, the
     * decode and background pools have `threadCount` each, and the light-weight pool has one.
     */
    public DevSupportHolder(int threadCount) {
        kind = 5;
        ExecutorService ioBoundExecutor = Executors.newFixedThreadPool(2, new NamedThreadFactory("FrescoIoBoundExecutor"));
        first = ioBoundExecutor;
        ExecutorService decodeExecutor = Executors.newFixedThreadPool(threadCount, new NamedThreadFactory("FrescoDecodeExecutor"));
        second = decodeExecutor;
        ExecutorService backgroundExecutor = Executors.newFixedThreadPool(threadCount, new NamedThreadFactory("FrescoBackgroundExecutor"));
        third = backgroundExecutor;
        ExecutorService lightWeightExecutor = Executors.newFixedThreadPool(1, new NamedThreadFactory("FrescoLightWeightBackgroundExecutor"));
        fourth = lightWeightExecutor;
        Executors.newScheduledThreadPool(threadCount, new NamedThreadFactory("FrescoBackgroundExecutor"));
    }

    /**
     * Builds two memoized lookups from the store. The one in `fourth`, built with mode 0, serves
     * `getClassDescriptor`.
     */
    public DevSupportHolder(StoreManager storageManager, ModuleInfo module) {
        kind = 19;
        first = storageManager;
        second = module;
        LookupFunction lookup = new LookupFunction(this, 1);
        LockBasedStore store = (LockBasedStore) storageManager;
        third = store.createMemoizedFunction(lookup);
        fourth = store.createMemoizedFunction(new LookupFunction(this, 0));
    }

    /**
     * The sync-guard and work-scheduler providers land in `third` and `fourth` respectively, and
     * `get` reads them back from those slots.
     */
    public DevSupportHolder(Provider executorProvider, Provider eventStoreProvider, CallbackHolder workSchedulerProvider,
            Provider syncGuardProvider) {
        kind = 0;
        first = executorProvider;
        second = eventStoreProvider;
        fourth = workSchedulerProvider;
        third = syncGuardProvider;
    }

    /**
     * Indexes the file's class protos by class id in file order, and a later proto with the same
     * id replaces the earlier one. The map's initial capacity is never below 16.
     */
    public DevSupportHolder(FileProto fileProto, BinaryContext context, NameTable nameTable, ClassLookupListener listener) {
        kind = 4;
        first = context;
        second = nameTable;
        third = listener;
        List classes = fileProto.classes;
        Iterable iterable = (Iterable) classes;
        int capacity = MapSizes.capacity(Iterables.sizeOrDefault(iterable, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        Map byClassId = new LinkedHashMap<>(initialCapacity);
        for (Object element : iterable) {
            ClassProto proto = (ClassProto) element;
            byClassId.put(ProtoNames.classIdOf((BinaryContext) first, proto.fqNameIndex), element);
        }
        fourth = byClassId;
    }

    public DevSupportHolder(int kind, byte marker) {
        this.kind = kind;
        // Kinds 21 and 25 get their own empty containers. Every other kind gets the fragment-store
        // layout of added list, active map and saved-state map, with `fourth` left null.
        switch (kind) {
            case 21:
                first = new CompactMap(0);
                second = new SparseArray<>();
                third = new IntSparseMap();
                fourth = new CompactMap(0);
                return;
            case 25:
                first = new Pools.SimplePool(10);
                second = new SimpleMap(0);
                third = new ArrayList<>();
                fourth = new HashSet<>();
                return;
            default:
                first = new ArrayList<>();
                second = new HashMap<>();
                third = new HashMap<>();
                return;
        }
    }

    /**
     * The connection is read from the codec once, here, and cached in `first`.
     */
    public DevSupportHolder(HttpCall call, RouteFinder finder, ExchangeCodec codec) {
        kind = 26;
        second = call;
        third = finder;
        fourth = codec;
        first = codec.connection();
    }

    /**
     * Starts the red-box role with no dialog or view, so `isShowing` is false until `show` runs.
     */
    public DevSupportHolder(ErrorReporter reporter) {
        kind = 18;
        second = reporter;
        first = new TapRecognizer();
    }

    /**
     * Starts unzoomed with nothing pending, so `getCropSensorRegion` returns the full array.
     */
    public DevSupportHolder(CameraProperties properties) {
        kind = 27;
        second = null;
        fourth = null;
        first = properties;
    }

    /**
     * Builds the emoji lookup from flat-buffer metadata. It reserves two chars per entry and
     * inserts every entry into the root node in `third`.
     */
    public DevSupportHolder(Typeface typeface, MetadataList metadata) {
        kind = 6;
        fourth = typeface;
        first = metadata;
        third = new EmojiNode(1024);
        // An offset of 0 means the field is absent, giving length 0. Otherwise the table position
        // plus the offset locates a relative pointer to a vector, and the vector's first int is
        // its length.
        int listOffset = metadata.offsetOf(6);
        int listLength;
        if (listOffset != 0) {
            int start = listOffset + metadata.position;
            int vectorStart = ((ByteBuffer) metadata.buffer).getInt(start) + start;
            listLength = ((ByteBuffer) metadata.buffer).getInt(vectorStart);
        } else {
            listLength = 0;
        }
        // Two chars per entry leave room for any code point, since one outside the basic plane
        // needs a surrogate pair.
        second = new char[listLength * 2];
        int countOffset = metadata.offsetOf(6);
        int count;
        if (countOffset != 0) {
            int start = countOffset + metadata.position;
            int vectorStart = ((ByteBuffer) metadata.buffer).getInt(start) + start;
            count = ((ByteBuffer) metadata.buffer).getInt(vectorStart);
        } else {
            count = 0;
        }
        for (int index = 0; index < count; index++) {
            EmojiEntry entry = new EmojiEntry(this, index);
            MetadataItem item = entry.metadataItem();
            int idOffset = item.offsetOf(4);
            // An entry whose id field is absent gets code point 0.
            int codepoint = idOffset != 0 ? ((ByteBuffer) item.buffer).getInt(idOffset + item.position) : 0;
            // Entry 3, for example, writes its code point starting at char 6, using chars 6 and 7
            // when it needs a surrogate pair.
            int charIndex = index * 2;
            Character.toChars(codepoint, (char[]) second, charIndex);
            // An entry with no code points is rejected, because the last index below would be -1.
            Conditions.require("invalid metadata codepoint length", entry.codepointsLength() > 0);
            int lastIndex = entry.codepointsLength() - 1;
            ((EmojiNode) third).put(entry, 0, lastIndex);
        }
    }

    /**
     * Starts with an empty ordered key set, which `takeNextReusable` drains oldest first, and an
     * observer that refers back to this holder.
     */
    public DevSupportHolder(FrameKeys frameKeys, MemoryCache cache) {
        kind = 1;
        first = frameKeys;
        second = cache;
        fourth = new LinkedHashSet<>();
        third = new EntryObserver(13, this);
    }

    public DevSupportHolder(Dispatcher dispatcher, StatusEvent statusEvent, PlatformDecoder decoder) {
        kind = 11;
        // The new dispatcher holds a reference back to this instance.
        fourth = new Dispatcher(23, this);
        first = dispatcher;
        second = statusEvent;
        third = decoder;
    }

    /**
     * Both `third` and `fourth` hold the context. `second` gathers annotations until `visitEnd`
     * stores them under the signature.
     */
    public DevSupportHolder(BinaryContext context, MemberSignature signature) {
        kind = 28;
        fourth = context;
        third = context;
        first = signature;
        second = new ArrayList<>();
    }

    /**
     * Starts with no mode wrappers and no cached menus, so both fill on first use.
     */
    public DevSupportHolder(Context context, ActionMode.Callback callback) {
        kind = 20;
        second = context;
        first = callback;
        third = new ArrayList<>();
        fourth = new SimpleMap(0);
    }

    /**
     * `first` and `second` hold the same visitor, which the delegating visit methods and
     * `visitEnd` both use.
     */
    public DevSupportHolder(LoadingVisitor visitor, ArrayElements elements, ArrayList collected) {
        kind = 29;
        second = visitor;
        third = elements;
        fourth = collected;
        first = visitor;
    }

    /**
     * Each kind-24 constructor fills exactly one slot by object type, from the signature in
     * `first` through the credential in `fourth`.
     */
    public DevSupportHolder(Signature signature) {
        kind = 24;
        first = signature;
        second = null;
        third = null;
        fourth = null;
    }

    public DevSupportHolder(Cipher cipher) {
        kind = 24;
        first = null;
        second = cipher;
        third = null;
        fourth = null;
    }

    public DevSupportHolder(Mac mac) {
        kind = 24;
        first = null;
        second = null;
        third = mac;
        fourth = null;
    }

    public DevSupportHolder(IdentityCredential credential) {
        kind = 24;
        first = null;
        second = null;
        third = null;
        fourth = credential;
    }

    /**
     * Indexes the class's enum entries by name in declaration order. Storage lazies over the
     * owning class are added in `second` and `third`.
     */
    public DevSupportHolder(DeserializedClass owner) {
        kind = 8;
        fourth = owner;
        List enumEntries = owner.proto.enumEntries;
        Iterable iterable = (Iterable) enumEntries;
        int capacity = MapSizes.capacity(Iterables.sizeOrDefault(iterable, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        Map byName = new LinkedHashMap<>(initialCapacity);
        for (Object element : iterable) {
            EnumEntryProto entry = (EnumEntryProto) element;
            byName.put(ProtoNames.nameOf((NameSource) owner.context.nameSource, entry.nameIndex), element);
        }
        first = byName;
        DeserializedClass owningClass = (DeserializedClass) fourth;
        StoreManager storageManager = (StoreManager) ((ComponentHolder) owningClass.context.components).storage;
        EnumEntryLoader loader = new EnumEntryLoader(this, 4, owningClass);
        second = ((LockBasedStore) storageManager).createLazyValue(loader);
        StoreManager namesStorage = (StoreManager) ((ComponentHolder) ((DeserializedClass) fourth).context.components).storage;
        NamesFunction namesFunction = new NamesFunction(12, this);
        LockBasedStore store = (LockBasedStore) namesStorage;
        third = new LazyFunction(store, namesFunction, 0);
    }

    /**
     * The eager map in `fourth` stays null until `getViewManagerMap` first builds it, while
     * `third` caches lazy managers.
     */
    public DevSupportHolder(ArrayList viewPackages, com.facebook.react.runtime.ReactContext reactContext) {
        kind = 10;
        third = new HashMap<>();
        fourth = null;
        first = viewPackages;
        second = reactContext;
    }

    /**
     * Type erasure turns the cast into a no-op, so the original throwable, checked or not, is
     * thrown without being wrapped. The return type lets callers write `throw sneakyThrow(t)` so
     * the compiler sees the method end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
