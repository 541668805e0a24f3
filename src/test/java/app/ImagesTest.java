package app;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.bridge.MultiTypeAdapter;
import app.devtools.support.DevSupportHolder;
import bitmappool.BitmapPool;
import cachekeys.CacheKey;
import decoding.DecodeState;
import imaging.BufferedStream;
import images.EncodedImageData;
import images.StaticImage;
import memcache.CountingCache;
import references.CloseableRef;
import references.CloseableReference;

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
    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void animatedGifGivesResourceAtTargetSizeAndStillImageIsRefused() throws Exception {
        // 1x1 GIF with two frames, one per colour of its table
        String frame = "21f904000a0000002c000000000100010000020244";
        byte[] gif = HexFormat.of().parseHex("47494638396101000100800000000000ffffff" + frame + "0100" + frame.replace("44", "4c") + "01003b");
        Drawable drawable = (Drawable) MultiTypeAdapter.createAnimatedResource(ImageDecoder.createSource(ByteBuffer.wrap(gif)), 4, 5, new loading.Options()).get();
        assertTrue(drawable instanceof AnimatedImageDrawable);
        assertEquals(4, drawable.getIntrinsicWidth());
        assertEquals(5, drawable.getIntrinsicHeight());
        IOException e = assertThrows(IOException.class, () -> MultiTypeAdapter.createAnimatedResource(ImageDecoder.createSource(ByteBuffer.wrap(png())), 0, 0, null));
        assertTrue(e.getMessage().startsWith("Received unexpected drawable type"));
    }

    @Test
    public void markLimitShrinksToBufferAndStoredErrorReturnsBitmapToPool() throws Exception {
        byte[] data = new byte[64];
        data[0] = 7;
        BufferedStream stream = new BufferedStream(new ByteArrayInputStream(data), 4);
        stream.mark(100);
        stream.skip(10);
        stream.reset();
        assertEquals(7, stream.read());
        new MultiTypeAdapter(stream, 0, null).resetBufferSize();
        assertEquals(stream.buffer.length, stream.markLimit);
        stream.skip(40);
        assertThrows(IOException.class, stream::reset);

        DecodeState failed = new DecodeState(new InputStream() {
            public int read() throws IOException {
                throw new IOException("broken");
            }
        });
        assertThrows(IOException.class, failed::read);
        BitmapPool pool = new BitmapPool(1 << 20);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        assertSame(failed.exception, assertThrows(IOException.class, () -> new MultiTypeAdapter(null, 0, failed).deliverBitmap(bitmap, pool)));
        new MultiTypeAdapter(null, 0, new DecodeState(null)).deliverBitmap(bitmap, pool);
        assertEquals(List.of(bitmap), pool.bitmaps);
    }

    @Test
    public void cacheCountsMissesRequestsAndHits() {
        CountingCache cache = new CountingCache(() -> new int[] {10, 10});
        memcache.CacheStats stats = new memcache.CacheStats();
        MultiTypeAdapter adapter = new MultiTypeAdapter(cache, 0, stats);
        CacheKey key = new CacheKey("a");
        assertNull(adapter.getCachedValue(key));
        Object value = new Object();
        adapter.getOrCreateCachedValue(key, new CloseableReference(value));
        assertSame(value, adapter.getCachedValue(key).get());
        assertArrayEquals(new int[] {1, 1, 1}, new int[] {stats.misses, stats.requests, stats.hits});
    }

    @Test
    public void exclusiveEntriesOverLimitAreEvictedAndValuesClosedWithLastReference() {
        ArrayList events = new ArrayList();
        BiConsumer observer = (key, exclusive) -> events.add(key + "=" + exclusive);
        CountingCache cache = new CountingCache(() -> new int[] {10, 1});
        CloseableReference a = new CloseableReference("A", events::add);
        cache.cache(new CacheKey("a"), a, observer).close();
        a.close();
        assertEquals(List.of("a=true"), events);
        cache.cache(new CacheKey("b"), new CloseableReference("B", events::add), observer).close();
        assertEquals(List.of("a=true", "b=true", "A", "a=false"), events);
        assertNull(cache.get(new CacheKey("a")));
    }

    @Test
    public void removeCallbacksClosesAndNotifiesMatchingEntries() {
        ArrayList events = new ArrayList();
        BiConsumer observer = (key, exclusive) -> events.add(key + "=" + exclusive);
        CountingCache cache = new CountingCache(() -> new int[] {10, 10});
        MultiTypeAdapter adapter = new MultiTypeAdapter(cache, 0, null);
        capture.CompleterTask task = new capture.CompleterTask(1, adapter);
        cache.cache(new CacheKey("a"), new CloseableReference("A", events::add), observer).close();
        CloseableReference held = cache.cache(new CacheKey("b"), new CloseableReference("B", events::add), observer);
        cache.cache(task, new CloseableReference("T"), null);
        assertTrue(adapter.hasPendingCallbacks(task));
        assertFalse(adapter.hasPendingCallbacks(new capture.CompleterTask(1, adapter)));
        events.clear();
        assertEquals(2, adapter.removeCallbacks(key -> key instanceof CacheKey));
        assertEquals(List.of("A", "a=false"), events);
        held.close();
        assertEquals("B", events.get(2));
        assertEquals(1, cache.allEntries.map.size());
        memcache.CacheEntry entry = new memcache.CacheEntry(null, new CloseableReference("four"), null);
        assertEquals(4, new MultiTypeAdapter((memcache.ItemComparator) item -> ((String) item).length(), 0, cache).compareItems(entry));
    }

    @Test
    public void reusableFramesComeInKeyOrderSkippingSharedEntries() {
        imagecache.CountingCache cache = new imagecache.CountingCache(() -> new int[] {10, 10});
        DevSupportHolder holder = new DevSupportHolder(new animations.FrameKeys(null), cache);
        CacheKey a = new CacheKey("a"), b = new CacheKey("b"), c = new CacheKey("c");
        for (CacheKey key : List.of(a, b, c)) {
            cache.cache(key, new CloseableRef(key.name), null).close();
        }
        CloseableReference shared = cache.get(b);
        ((LinkedHashSet) holder.fourth).addAll(List.of(c, b, a));
        assertEquals("c", holder.takeNextReusable().get());
        assertEquals("a", holder.takeNextReusable().get());
        assertNull(holder.takeNextReusable());
        assertTrue(cache.exclusiveEntries.map.isEmpty());
        assertEquals(Set.of(b), cache.allEntries.map.keySet());
        assertEquals("b", shared.get());
    }

    @Test
    public void registryFindsAssignableResourceClassesInBucketOrderOnce() {
        MultiTypeAdapter registry = new MultiTypeAdapter(23);
        List first = registry.getOrCreateList("x");
        List second = registry.getOrCreateList("y");
        second.add(new registry.RegistryEntry(InputStream.class, BitmapDrawable.class));
        second.add(new registry.RegistryEntry(InputStream.class, Drawable.class));
        first.add(new registry.RegistryEntry(String.class, ColorDrawable.class));
        first.add(new registry.RegistryEntry(Object.class, Bitmap.class));
        first.add(new registry.RegistryEntry(Object.class, BitmapDrawable.class));
        assertSame(first, registry.getOrCreateList("x"));
        assertEquals(List.of(BitmapDrawable.class, Drawable.class), registry.findAssignableImplementations(ByteArrayInputStream.class, Drawable.class));
    }

    @Test
    public void drawableBitmapIsEncodedToFile() throws Exception {
        BitmapDrawable drawable = new BitmapDrawable(null, Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888));
        MultiTypeAdapter encoder = new MultiTypeAdapter(new BitmapPool(0), 0, new imaging.BitmapEncoder());
        File file = File.createTempFile("encoded", ".png");
        assertTrue(encoder.encodeBitmapToFile((resources.Resource) () -> drawable, file, null));
        assertEquals(2, BitmapFactory.decodeStream(new ByteArrayInputStream(java.nio.file.Files.readAllBytes(file.toPath()))).getHeight());
        assertFalse(encoder.encodeBitmapToFile((resources.Resource) () -> drawable, new File(file, "x"), null));
    }

    @Test
    public void staticDecodeKeepsItsOwnBitmapReference() {
        DevSupportHolder holder = new DevSupportHolder((core.Dispatcher) null, null, new platformdecoder.PlatformDecoder());
        StaticImage image = holder.decodeStaticImage(new EncodedImageData(png()), new decoding.DecodeOptions());
        Bitmap bitmap = (Bitmap) image.bitmapRef.get();
        assertEquals(List.of(3, 2, 3, 2), List.of(image.width, image.height, bitmap.getWidth(), bitmap.getHeight()));
        assertEquals(false, image.extras.get("is_rounded"));
        image.bitmapRef.close();
        assertTrue(bitmap.isRecycled());
        assertThrows(IllegalArgumentException.class, () -> holder.decodeStaticImage(new EncodedImageData(new byte[3]), new decoding.DecodeOptions()));
    }
}
