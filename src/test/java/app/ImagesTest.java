/*
 * Tests image-pipeline pieces reached through MultiTypeAdapter and DevSupportHolder: animated
 * decoding, mark limits and decode callbacks, a counting memory cache with exclusive entries and
 * eviction, removal by predicate, reuse of animation frames, registry lookups by assignable type,
 * encoding a bitmap to a file, and static image decoding. The cache tests share the events list:
 * put records each release of a value as v plus the key, and the observer records each change of a
 * key's exclusive flag as key=flag.
 */
package app;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.*;

import app.bridge.MultiTypeAdapter;
import app.devtools.support.DevSupportHolder;
import cachekeys.CacheKey;
import decoding.DecodeState;
import memcache.CountingCache;
import references.CloseableReference;
import registry.RegistryEntry;

import java.io.*;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
    ArrayList events = new ArrayList();
    BiConsumer observer = (key, exclusive) -> events.add(key + "=" + exclusive);

    /**
     * Source bitmap 3 wide and 2 high; the static decode test checks these sizes.
     */
    static Bitmap bitmap() {
        return Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Caches a value whose release appends v plus the key to events, then closes the caller's own
     * reference so only the cache and the returned client reference hold it.
     */
    CloseableReference put(CountingCache cache, Object key) {
        CloseableReference value = new CloseableReference("v" + key, events::add);
        CloseableReference client = cache.cache(key, value, observer);
        value.close();
        return client;
    }

    @Test
    public void animatedImageDecode() throws Exception {
        // 1x1 GIF, two frames
        String frame = "21f904000a0000002c000000000100010000020244";
        byte[] gif = HexFormat.of().parseHex("47494638396101000100800000000000ffffff" + frame + "0100" + frame.replace("44", "4c") + "01003b");
        // The requested size 4 by 5 becomes the drawable's intrinsic width and height.
        Drawable drawable = (Drawable) MultiTypeAdapter.createAnimatedResource(ImageDecoder.createSource(ByteBuffer.wrap(gif)), 4, 5, null).get();
        assertTrue(drawable instanceof AnimatedImageDrawable);
        assertEquals(List.of(4, 5), List.of(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        // A still PNG source is rejected by the animated path with IOException.
        assertThrows(IOException.class, () -> MultiTypeAdapter.createAnimatedResource(ImageDecoder.createSource(ByteBuffer.wrap(png())), 0, 0, null));
    }

    @Test
    public void decodeCallbacks() throws Exception {
        var stream = new imaging.BufferedStream(new ByteArrayInputStream(new byte[64]), 4);
        stream.mark(100);
        stream.skip(10);
        // fixMarkLimit lowers the mark limit from 100 to the buffer length, so skipping 40 more
        // bytes runs past it and reset fails.
        new MultiTypeAdapter(stream, 0, null).fixMarkLimit();
        assertEquals(stream.buffer.length, stream.markLimit);
        stream.skip(40);
        assertThrows(IOException.class, stream::reset);

        DecodeState failed = new DecodeState(new InputStream() {
            public int read() throws IOException {
                throw new IOException();
            }
        });
        // The failing read is rethrown and also recorded in the state's exception field.
        assertThrows(IOException.class, failed::read);
        var pool = new bitmappool.BitmapPool(99);
        Bitmap bitmap = bitmap();
        // onDecodeComplete rethrows that same recorded exception instead of completing the decode.
        assertSame(failed.exception, assertThrows(IOException.class, () -> new MultiTypeAdapter(null, 0, failed).onDecodeComplete(bitmap, pool)));
        // With no recorded failure the decoded bitmap is handed to the pool.
        new MultiTypeAdapter(null, 0, new DecodeState(null)).onDecodeComplete(bitmap, pool);
        assertEquals(List.of(bitmap), pool.bitmaps);
    }

    @Test
    public void cacheCountsAndEvictsOverLimit() {
        var stats = new memcache.CacheStats();
        CountingCache cache = new CountingCache(() -> new int[] {9, 1});
        MultiTypeAdapter adapter = new MultiTypeAdapter(cache, 0, stats);
        CacheKey key = new CacheKey("a");
        assertNull(adapter.getCachedValue(key));
        adapter.getOrCreateCachedValue(key, new CloseableReference(events));
        assertSame(events, adapter.getCachedValue(key).get());
        // After a failed read, a create and a successful read the counters stand at one miss, one
        // request and one hit.
        assertArrayEquals(new int[] {1, 1, 1}, new int[] {stats.misses, stats.requests, stats.hits});
        put(cache, "b").close();
        put(cache, "c").close();
        // Trace: closing b's client marks b exclusive, closing c's marks c exclusive, and the
        // cache then evicts b, releasing vb and reporting b=false.
        assertEquals(List.of("b=true", "c=true", "vb", "b=false"), events);
        assertNull(cache.get("b"));
    }

    @Test
    public void removeMatchingClosesAndNotifies() {
        CountingCache cache = new CountingCache(() -> new int[] {9, 9});
        MultiTypeAdapter adapter = new MultiTypeAdapter(cache, 0, null);
        // The task object itself serves as a cache key below.
        var task = new capture.CompleterTask(1, adapter);
        put(cache, "a").close();
        CloseableReference held = put(cache, "b");
        put(cache, task);
        assertTrue(adapter.contains(task));
        events.clear();
        // Only the two String keys match, so 2 is returned and the task key stays.
        assertEquals(2, adapter.removeMatching(key -> key instanceof String));
        // a had no outside holder, so its value is released at once; b's value waits until held is
        // closed.
        assertEquals(List.of("va", "a=false"), events);
        held.close();
        assertEquals("vb", events.get(2));
        assertEquals(Set.of(task), cache.allEntries.map.keySet());
        var entry = new memcache.CacheEntry(null, new CloseableReference("four"), null);
        // compareItems applies the comparator to the entry's value; four has length 4.
        assertEquals(4, new MultiTypeAdapter((memcache.ItemComparator) item -> ((String) item).length(), 0, cache).compareItems(entry));
    }

    @Test
    public void reusableFramesInKeyOrder() {
        var cache = new imagecache.CountingCache(() -> new int[] {9, 9});
        // fourth holds the ordered key set that takeNextReusable walks.
        DevSupportHolder holder = new DevSupportHolder(new animations.FrameKeys(null), cache);
        CacheKey a = new CacheKey("a"), b = new CacheKey("b"), c = new CacheKey("c");
        for (CacheKey key : List.of(a, b, c)) {
            put(cache, key).close();
        }
        // The client reference returned here is never closed, so b stays in use and cannot be
        // reused.
        cache.get(b);
        ((LinkedHashSet) holder.fourth).addAll(List.of(c, b, a));
        // Keys are tried in set order c, b, a; b is skipped because it is still in use, and a
        // third call finds nothing.
        assertEquals("vc", holder.takeNextReusable().get());
        assertEquals("va", holder.takeNextReusable().get());
        assertNull(holder.takeNextReusable());
        // Taken frames leave the cache entirely, so only b remains.
        assertTrue(cache.exclusiveEntries.map.isEmpty());
        assertEquals(Set.of(b), cache.allEntries.map.keySet());
    }

    @Test
    public void registryFindsAssignableClasses() {
        MultiTypeAdapter registry = new MultiTypeAdapter(23);
        List first = registry.getOrCreateList("x"), second = registry.getOrCreateList("y");
        second.add(new RegistryEntry(InputStream.class, BitmapDrawable.class));
        second.add(new RegistryEntry(InputStream.class, Drawable.class));
        first.add(new RegistryEntry(String.class, ColorDrawable.class));
        first.add(new RegistryEntry(Object.class, Bitmap.class));
        first.add(new RegistryEntry(Object.class, BitmapDrawable.class));
        // The expected result is BitmapDrawable then Drawable from the y list, in insertion order;
        // the Object to BitmapDrawable entry in the x list does not appear.
        assertEquals(List.of(BitmapDrawable.class, Drawable.class), registry.findAssignableImplementations(ByteArrayInputStream.class, Drawable.class));
    }

    @Test
    public void drawableEncodedToFile() throws Exception {
        resources.Resource resource = () -> new BitmapDrawable(null, bitmap());
        MultiTypeAdapter encoder = new MultiTypeAdapter(null, 0, new imaging.BitmapEncoder());
        File file = File.createTempFile("encoded", ".png");
        assertTrue(encoder.encodeBitmapToFile(resource, file, null));
        assertTrue(file.length() > 0);
        // A path beneath a regular file cannot be created, so encoding reports false instead of
        // throwing.
        assertFalse(encoder.encodeBitmapToFile(resource, new File(file, "x"), null));
    }

    @Test
    public void staticDecodeKeepsOwnReference() {
        DevSupportHolder holder = new DevSupportHolder((core.Dispatcher) null, null, new platformdecoder.PlatformDecoder());
        images.StaticImage image = holder.decodeStaticImage(new images.EncodedImageData(png()), new decoding.DecodeOptions());
        Bitmap bitmap = (Bitmap) image.bitmapRef.get();
        // Width 3 and height 2 match the source bitmap drawn by bitmap().
        assertEquals(List.of(3, 2, 2), List.of(image.width, image.height, bitmap.getHeight()));
        assertEquals(false, image.extras.get("is_rounded"));
        image.bitmapRef.close();
        // Closing the image's reference recycles the bitmap, so no other reference kept it alive.
        assertTrue(bitmap.isRecycled());
    }
}
