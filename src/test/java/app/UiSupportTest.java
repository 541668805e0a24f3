/*
 * Robolectric tests of DevSupportHolder in four roles: a fragment store, an action-mode callback
 * wrapper, a dependency sorter and an emoji index built from a metadata buffer. A further test
 * covers MultiTypeAdapter posting font results through a Handler. Dynamic proxies stand in for
 * callbacks, menus and menu items and record what they receive, and the metadata helper writes a
 * small little-endian buffer by hand.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.*;
import android.view.*;
import app.bridge.MultiTypeAdapter;
import app.devtools.support.DevSupportHolder;
import emoji.EmojiNode;
import fragments.*;
import handlers.RequestCallback;
import java.lang.reflect.*;
import java.nio.*;
import java.util.*;
import menuitems.MenuModel;
import menusupport.SupportMenuItem;
import metadata.MetadataList;
import model.SupportActionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import results.FontResult;

@RunWith(RobolectricTestRunner.class)
public class UiSupportTest {
    @Test
    public void fragmentStore() {
        DevSupportHolder store = new DevSupportHolder(3, (byte) 0);
        FragmentItem a = new FragmentItem("a"), b = new FragmentItem("b"), c = new FragmentItem("c");
        FragmentState first = new FragmentState(a), stateB = new FragmentState(b);
        store.makeActive(first);
        // A second state for fragment a does not add a second active entry; after b is removed,
        // exactly one state is left.
        store.makeActive(new FragmentState(a));
        store.makeActive(stateB);
        // c is active only in a's child manager, so the lookup by who must search nested stores.
        a.childManager.store.makeActive(new FragmentState(c));
        assertSame(c, store.findFragmentByWho("c"));
        RetainedStateModel model = new RetainedStateModel();
        store.fourth = model;
        model.retained.put("b", b);
        b.retainInstance = true;
        // Making a retained fragment inactive removes it from the retained model and leaves a null
        // slot among the active fragments.
        store.makeInactive(stateB);
        assertTrue(model.retained.isEmpty() && store.getActiveFragments().contains(null));
        assertEquals(List.of(first), store.getActiveStates());
        Bundle saved = new Bundle();
        // setSavedState returns the previous bundle: null at first, then saved; passing null
        // clears the entry, so the next null returns null.
        assertNull(store.setSavedState("a", saved));
        assertSame(saved, store.setSavedState("a", new Bundle()));
        assertNotNull(store.setSavedState("a", null));
        assertNull(store.setSavedState("a", null));
        store.addFragment(a);
        // Adding a fragment that is already added throws.
        assertThrows(IllegalStateException.class, () -> store.addFragment(a));
        // Clearing the returned list leaves the store's added fragments intact, so the getter
        // hands out a copy.
        store.getAddedFragments().clear();
        assertEquals(List.of(a), store.getAddedFragments());
    }

    /**
     * A minimal concrete action mode; only getTitle returns a value, which lets the test recognise
     * the wrapper that forwards to it.
     */
    static class Mode extends SupportActionMode {
        public void setTitle(CharSequence title) {} public void setTitle(int title) {}
        public void setSubtitle(CharSequence title) {} public void setSubtitle(int title) {}
        public void setCustomView(View view) {} public void invalidate() {} public void finish() {}
        public Menu getMenu() { return null; } public CharSequence getTitle() { return "mode"; }
        public CharSequence getSubtitle() { return null; } public View getCustomView() { return null; }
        public MenuInflater getMenuInflater() { return null; }
    }

    static Object proxy(Class type, InvocationHandler answer) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, answer);
    }

    @Test
    public void actionModeWrapper() {
        ArrayList seen = new ArrayList();
        // Menu and item: int methods (the item id, hashCode) answer 7, equals is identity.
        InvocationHandler model = (self, method, args) -> method.getReturnType() == int.class ? 7 : self == args[0];
        // The callback proxy records every argument of every call in order: the two
        // onCreateActionMode calls fill indices 0 to 3, and onActionItemClicked fills 4 and 5.
        DevSupportHolder holder = new DevSupportHolder(RuntimeEnvironment.getApplication(),
                (ActionMode.Callback) proxy(ActionMode.Callback.class, (self, method, args) -> seen.addAll(List.of(args))));
        Mode mode = new Mode();
        MenuModel menu = (MenuModel) proxy(MenuModel.class, model);
        holder.onCreateActionMode(mode, menu);
        holder.onCreateActionMode(mode, menu);
        holder.onActionItemClicked(mode, (SupportMenuItem) proxy(SupportMenuItem.class, model));
        assertEquals("mode", ((ActionMode) seen.get(0)).getTitle());
        // Repeated calls with the same mode and the same menu must reuse the same wrapper objects
        // instead of creating new ones.
        assertSame(seen.get(0), seen.get(2));
        assertSame(seen.get(0), seen.get(4));
        assertSame(seen.get(1), seen.get(3));
        // The clicked item reaches the callback as a MenuItem whose id comes from the proxied
        // item.
        assertEquals(7, ((MenuItem) seen.get(5)).getItemId());
    }

    @Test
    public void dependencySort() {
        DevSupportHolder holder = new DevSupportHolder(25, (byte) 0);
        // second is the adjacency map from a node to the nodes it depends on.
        Map edges = (Map) holder.second;
        edges.put("a", new ArrayList(List.of("b", "c")));
        edges.put("b", new ArrayList(List.of("c")));
        ArrayList sorted = new ArrayList();
        // Dependencies are appended before their dependents, so a→b→c plus a→c sorts to c, b, a.
        holder.sortDependencies("a", sorted, new HashSet());
        assertEquals(List.of("c", "b", "a"), sorted);
        // The edge c→a closes a cycle, and the sort must detect it instead of recursing forever.
        edges.put("c", new ArrayList(List.of("a")));
        Exception e = assertThrows(RuntimeException.class, () -> holder.sortDependencies("a", new ArrayList(), new HashSet()));
        assertEquals("This graph contains cyclic dependencies", e.getMessage());
    }

    @Test
    public void fontResultPosting() {
        ArrayList got = new ArrayList();
        Object callback = proxy(RequestCallback.class, (self, method, args) -> got.add(args[0]));
        MultiTypeAdapter adapter = new MultiTypeAdapter(callback, 0, new Handler(Looper.getMainLooper()));
        adapter.postResult(new FontResult(Typeface.DEFAULT, 0));
        // Result code 0 delivers the typeface, while a non-zero code such as 3 delivers the code
        // itself.
        adapter.postResult(new FontResult(Typeface.DEFAULT, 3));
        // Nothing reaches the callback until the main looper runs the posted messages.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Typeface.DEFAULT, 3), got);
    }

    // Root: list table at 32, vtable at 4, field 6 (+4): item vector at 40. Items share the vtable
    // at 12: field 4 (+4) id U+1F600+j, field 16 (+8) codepoint vector.
    static MetadataList metadata(int[]... emojis) {
        // 256 bytes hold the header and a few items: with {9829} and {5, 6}, the items start at 64
        // and 84 and end at 108.
        ByteBuffer b = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0, 32).putShort(4, (short) 8).putShort(6, (short) 8).putShort(10, (short) 4).putShort(12, (short) 18)
                .putShort(14, (short) 12).putShort(16, (short) 4).putShort(28, (short) 8).putInt(32, 28).putInt(36, 4)
                .putInt(40, emojis.length);
        // Item tables start at 64, after the offset vector; each takes 16 bytes plus 4 per
        // codepoint.
        for (int j = 0, p = 64; j < emojis.length; p += 16 + 4 * emojis[j++].length) {
            // Each vector slot holds an offset relative to itself, and p - 12 at the item start
            // leads back to the shared vtable at 12.
            b.putInt(44 + 4 * j, p - 44 - 4 * j).putInt(p, p - 12).putInt(p + 4, 0x1F600 + j).putInt(p + 8, 4)
                    .putInt(p + 12, emojis[j].length);
            for (int k = 0; k < emojis[j].length; k++) {
                b.putInt(p + 16 + 4 * k, emojis[j][k]);
            }
        }
        return new MetadataList(b);
    }

    @Test
    public void emojiIndex() {
        DevSupportHolder holder = new DevSupportHolder(Typeface.DEFAULT, metadata(new int[] {9829}, new int[] {5, 6}));
        // second holds each item's id as chars, in list order.
        assertEquals("\uD83D\uDE00\uD83D\uDE01", new String((char[]) holder.second));
        // third is the root of a trie keyed by codepoint; a sequence's last node carries the entry
        // with the item's list index.
        EmojiNode root = (EmojiNode) holder.third, five = (EmojiNode) root.children.get(5);
        assertEquals(0, ((EmojiNode) root.children.get(9829)).entry.index);
        // Node 5 only leads on to 6, so it has no entry of its own.
        assertNull(five.entry);
        assertEquals(1, ((EmojiNode) five.children.get(6)).entry.index);
        // An item with no codepoints is rejected during construction.
        Exception e = assertThrows(IllegalArgumentException.class, () -> new DevSupportHolder(null, metadata(new int[0])));
        assertEquals("invalid metadata codepoint length", e.getMessage());
        // A vtable too short to hold field 6: no list.
        MetadataList noList = metadata(new int[] {9829});
        noList.buffer.putShort(4, (short) 6);
        // A missing list gives an empty id array rather than an exception.
        assertEquals(0, ((char[]) new DevSupportHolder(null, noList).second).length);
    }
}
