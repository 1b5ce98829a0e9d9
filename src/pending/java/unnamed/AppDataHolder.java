/*
 * Groups unrelated helpers behind two untyped slots, first and second, whose contents are fixed by
 * the constructor used and cast again in each method. Depending on the role, first holds a
 * MediaCodec that the codec methods forward to, a gh2 registry used by the saved-state methods, an
 * int index table grown and shifted by ensureCapacity, insertGap and removeRange, or a pending p71
 * list drained by sortAndDispatchNodes. second holds the matching companion, such as the codec's
 * tg1, the table's ns2 list or the reusable node buffer. Calling a method on a holder built for
 * another role fails with ClassCastException, so each instance keeps the role its constructor gave
 * it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.autofill.AutofillManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppDataHolder implements fv2, cq, uv1, jl, lh2, si1, ck2 {

    /**
     * Also used as scratch state: sortAndDispatchNodes nulls it while working, and
     * getAutofillManager fills it lazily.
     */
    public Object second;

    public Object first;

    /**
     * The variant byte picks which slots are filled: 5, 7, 8, 15 and 28 each set their own values,
     * and any other value leaves first null and puts a yc built from xh1.n at 0.0 in second.
     * Variant 5 also underlies the single-value constructor, which then overwrites first.
     */
    public AppDataHolder(byte variant) {
        switch (variant) {
            case 5:
                this.second = qz0.U(Boolean.FALSE);
                return;
            case 7:
                this.first = new fp1();
                this.second = new fp1();
                return;
            case 8:
                // Variant 8 starts first as an mp1 of 16 null p71 slots, the type
                // sortAndDispatchNodes casts first to.
                this.first = new mp1(new p71[16]);
                return;
            case 15:
                this.first = new LinkedHashMap<>();
                this.second = new LinkedHashMap<>();
                return;
            case 28:
                this.first = new z62((byte) 22);
                this.second = new ug1(16);
                return;
            default:
                k53 converter = xh1.n;
                Float initialValue = 0.0F;
                this.second = new yc(converter, initialValue, (dd) converter.a.a(initialValue), Long.MIN_VALUE, Long.MIN_VALUE, false);
                return;
        }
    }

    /**
     * Recurses through the tree under root and skips any subtree whose Y is not positive. For a
     * root in l71.Idle that passes the p, q, Z and J checks, it walks the km1 chain from O.g. For
     * each node whose l has bit 0x100, it calls v on the or0 targets it reaches, descending
     * through o80 nodes. The chain walk stops at the first node whose m lacks that bit.
     */
    public static void drainNodeTree(p71 root) {
        if (root.Y > 0) {
            int index = 0;
            if (root.P.d == l71.Idle && !root.p() && !root.q() && !root.Z && root.J()) {
                km1 head = (km1) root.O.g;
                // If the head's m lacks bit 0x100, the chain is not walked at all.
                if ((head.m & 0x100) != 0) {
                    for (km1 next = head; next != null; next = next.o) {
                        if ((next.l & 0x100) != 0) {
                            km1 node = next;
                            mp1 stack = null;
                            while (node != null) {
                                if (node instanceof or0) {
                                    or0 target = (or0) node;
                                    target.v(hz.b0(target, 256));
                                } else if ((node.l & 0x100) != 0 && node instanceof o80) {
                                    km1 child = ((o80) node).y;
                                    int matches = 0;
                                    for (; child != null; child = child.o) {
                                        if ((child.l & 0x100) != 0) {
                                            // The first matching child becomes the next node. From
                                            // the second match on, the pending node and each
                                            // further match go onto a stack of 16 created on
                                            // demand, so no match is lost.
                                            if (++matches == 1) {
                                                node = child;
                                            } else {
                                                if (stack == null) {
                                                    stack = new mp1(new km1[16]);
                                                }
                                                if (node != null) {
                                                    stack.b(node);
                                                    node = null;
                                                }
                                                stack.b(child);
                                            }
                                        }
                                    }
                                    // A single matching child is visited directly
                                    if (matches == 1) {
                                        continue;
                                    }
                                }
                                node = hz.W(stack);
                            }
                        }
                        if ((next.m & 0x100) == 0) {
                            break;
                        }
                    }
                }
            }
            // X is cleared whether or not the checks above passed, before recursing into the z()
            // children in index order.
            root.X = false;
            mp1 children = root.z();
            Object[] items = children.j;
            int size = children.l;
            for (; index < size; index++) {
                drainNodeTree((p71) items[index]);
            }
        }
    }

    /**
     * One-character separators take the ui1 form built on that char, and longer ones are passed
     * whole to gb0. An empty separator reaches qz0.n with a false condition before either branch.
     */
    public static AppDataHolder forSeparator(String separator) {
        qz0.n("The separator may not be the empty string.", separator.length() != 0);
        if (separator.length() == 1) {
            return new AppDataHolder(new ui1(new is(separator.charAt(0)), (byte) 20));
        }
        return new AppDataHolder(new gb0(separator, (byte) 4));
    }

    @Override
    public final void A(ArrayList list) {
        ((MediaCodec) this.first).unsubscribeFromVendorParameters(list);
    }

    @Override
    public final Object B(qg2 qg, Object value) {
        return ((dq0) this.first).f(qg, value);
    }

    /**
     * Marks every slot -1 but keeps the array length, and drops the ns2 list entirely.
     */
    public final void clearIndices() {
        int[] indices = (int[]) this.first;
        if (indices != null) {
            Arrays.fill(indices, -1);
        }
        this.second = null;
    }

    /**
     * Works only after restoreState has set registry.g; before that it passes an error message to
     * sd0.m and returns null. Each key can be consumed once, because it is removed from the
     * restored bundle. The bundle itself is dropped when its last key goes, so saveState stops
     * merging it.
     */
    public final Bundle consumeRestoredStateForKey(String key) {
        gh2 registry = (gh2) this.first;
        if (registry.g) {
            Bundle restored = registry.f;
            if (restored == null) {
                return null;
            }
            Bundle bundle = restored.containsKey(key) ? z11.H(key, restored) : null;
            restored.remove(key);
            if (restored.isEmpty()) {
                registry.f = null;
            }
            return bundle;
        }
        sd0.m("You can 'consumeRestoredStateForKey' only after the corresponding component has moved to the 'CREATED' state");
        return null;
    }

    /**
     * Sorts the pending p71 entries with rn0.m, copies them into a reusable buffer and clears the
     * pending list, then drains the marked nodes from the last index down to the first. Because
     * the list is cleared before draining, anything added to it during the drain waits for a later
     * call. second stays null meanwhile, so a nested call allocates its own buffer instead of
     * overwriting this one.
     */
    public final void sortAndDispatchNodes() {
        mp1 pending = (mp1) this.first;
        rn0 comparator = rn0.m;
        Object[] items = pending.j;
        int count = pending.l;
        int index = 0;
        Arrays.sort(items, 0, count, comparator);
        int size = pending.l;
        p71[] buffer = (p71[]) this.second;
        // The buffer has at least 16 slots and at least the pending size; an existing buffer that
        // is large enough is reused.
        if (buffer == null || buffer.length < size) {
            buffer = new p71[Math.max(16, size)];
        }
        this.second = null;
        for (; index < size; index++) {
            buffer[index] = (p71) pending.j[index];
        }
        pending.g();
        size--;
        for (; -1 < size; size--) {
            p71 node = buffer[size];
            // Only nodes whose X is still set are drained, so a node whose X an earlier drain in
            // this pass cleared is skipped.
            if (node.X) {
                drainNodeTree(node);
            }
            // Slots are nulled so that the kept buffer holds no nodes between calls.
            buffer[size] = null;
        }
        this.second = buffer;
    }

    /**
     * Makes index a valid position in the int table, with new slots set to -1. A missing table is
     * created with max(index, 10) + 1 slots, so index 3 gives 11. An existing table doubles until
     * it is longer than index, so length 11 with index 30 grows to 44. Existing entries keep their
     * positions.
     */
    public final void ensureCapacity(int index) {
        int[] indices = (int[]) this.first;
        if (indices == null) {
            int[] created = new int[Math.max(index, 10) + 1];
            this.first = created;
            Arrays.fill(created, -1);
            return;
        }
        if (index >= indices.length) {
            int length;
            // Doubles the size until the index fits
            for (length = indices.length; length <= index; length <<= 1) {}
            int[] grown = new int[length];
            this.first = grown;
            System.arraycopy(indices, 0, grown, 0, indices.length);
            Arrays.fill(grown, indices.length, grown.length, -1);
        }
    }

    public final ji1 getStateValue() {
        return (ji1) ((wx1) this.second).getValue();
    }

    /**
     * Gets the AutofillManager from the Context in first once and caches it in second. When none
     * is found it passes a message to sd0.m and returns null, leaving the cache empty so the next
     * call tries again.
     */
    public final AutofillManager getAutofillManager() {
        AutofillManager cached = (AutofillManager) this.second;
        if (cached == null) {
            AutofillManager autofillManager = ((Context) this.first).getSystemService(AutofillManager.class);
            if (autofillManager != null) {
                this.second = autofillManager;
                return autofillManager;
            }
            sd0.m("Could not locate AutofillManager from context");
            return null;
        }
        return cached;
    }

    /**
     * Holds registry.c while scanning registry.d, the same lock that registerSavedStateProvider
     * takes. It returns the first provider whose key passes n41.e against key, or null.
     */
    public final fh2 getSavedStateProvider(String key) {
        gh2 registry = (gh2) this.first;
        synchronized (registry.c) {
            Iterator iterator = registry.d.entrySet().iterator();
            fh2 provider;
            do {
                provider = null;
                if (!iterator.hasNext()) {
                    return provider;
                }
                Map.Entry entry = (Map.Entry) iterator.next();
                String entryKey = (String) entry.getKey();
                fh2 value = (fh2) entry.getValue();
                if (n41.e(entryKey, key)) {
                    provider = value;
                }
            } while (provider == null);
            return provider;
        }
    }

    /**
     * Does nothing below API level 27.
     */
    public final void notifyViewVisibilityChanged2(View view, int virtualId, boolean isVisible) {
        if (Build.VERSION.SDK_INT >= 27) {
            this.getAutofillManager().notifyViewVisibilityChanged(view, virtualId, isVisible);
        }
    }

    /**
     * Opens count slots of -1 at start and shifts later entries right. Example: [a, b, c, d, -1,
     * …] with start 1 and count 2 gives [a, -1, -1, b, c, d, …]. ensureCapacity(end) grows the
     * table only when end reaches its length, and the last count entries fall off the end. Each
     * ns2 whose j is at or after start moves up by count. Nothing changes when there is no table
     * or start lies past it.
     */
    public final void insertGap(int start, int count) {
        int[] indices = (int[]) this.first;
        if (indices != null && start < indices.length) {
            int end = start + count;
            this.ensureCapacity(end);
            int[] grown = (int[]) this.first;
            System.arraycopy(grown, start, grown, end, grown.length - start - count);
            Arrays.fill((int[]) this.first, start, end, -1);
            List list = (ArrayList) this.second;
            if (list != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    ns2 item = (ns2) ((ArrayList) this.second).get(i);
                    int position = item.j;
                    if (position >= start) {
                        item.j = position + count;
                    }
                }
            }
        }
    }

    /**
     * Releases the codec. It is stopped first only on API 30 to 32, and on API 35 and above
     * controller.a is called before release. The failure path makes the same controller call and
     * release before rethrowing, so a failed stop still frees the codec.
     */
    @Override
    public final void a() {
        tg1 controller = (tg1) this.second;
        MediaCodec mediaCodec = (MediaCodec) this.first;
        int sdkInt;
        try {
            sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 30 && sdkInt < 33) {
                mediaCodec.stop();
            }
        } catch (Throwable e) {
            if (Build.VERSION.SDK_INT >= 35 && controller != null) {
                controller.a(mediaCodec);
            }
            mediaCodec.release();
            throw e;
        }
        if (sdkInt >= 35 && controller != null) {
            controller.a(mediaCodec);
        }
        mediaCodec.release();
    }

    /**
     * Deletes count slots at start, shifts later entries left and fills the freed tail with -1.
     * ns2 items with j inside [start, start + count) are removed, and later ones move down by
     * count. The list is walked from its end so that a removal does not shift items not yet
     * visited. Example: start 2 and count 3 remove items at 2, 3 and 4, and move one at 7 to 4.
     */
    public final void removeRange(int start, int count) {
        int[] indices = (int[]) this.first;
        if (indices != null && start < indices.length) {
            int end = start + count;
            this.ensureCapacity(end);
            int[] grown = (int[]) this.first;
            System.arraycopy(grown, end, grown, start, grown.length - start - count);
            int[] current = (int[]) this.first;
            Arrays.fill(current, current.length - count, current.length, -1);
            List list = (ArrayList) this.second;
            if (list != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    ns2 item = (ns2) ((ArrayList) this.second).get(i);
                    int position = item.j;
                    if (position >= start) {
                        if (position < end) {
                            ((ArrayList) this.second).remove(i);
                        } else {
                            item.j = position - count;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reorders the arguments into MediaCodec.queueInputBuffer's order with the offset fixed at 0:
     * this method takes flags before the timestamp, and the codec call takes flags last.
     */
    @Override
    public final void b(int index, int size, int flags, long presentationTimeUs) {
        ((MediaCodec) this.first).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    /**
     * After the two data.z() checks, skips 6 bytes and reads the rest as four-byte entries. Each
     * entry gives a 16-bit programNumber and then, after 3 skipped bits, a 13-bit pid. Entries
     * with programNumber 0 are skipped, and each new pid gets a dk2 in reader.h, counted in
     * reader.n. Pid 0 is then removed unless reader.a is 2. Example: 10 bytes left after the skip
     * give 2 entries and leave 2 bytes unread.
     */
    @Override
    public final void c(zx1 data) {
        z43 reader = (z43) this.second;
        SparseArray readers = reader.h;
        tq bits = (tq) this.first;
        if (data.z() == 0 && (data.z() & 0x80) != 0) {
            data.N(6);
            int entryCount = data.a() / 4;
            for (int i = 0; i < entryCount; i++) {
                data.k(bits.b, 0, 4);
                bits.m(0);
                int programNumber = bits.g(16);
                bits.o(3);
                if (programNumber == 0) {
                    bits.o(13);
                } else {
                    int pid = bits.g(13);
                    // A pid that already has a reader keeps it, so a repeated section neither
                    // replaces nor recounts readers.
                    if (readers.get(pid) == null) {
                        readers.put(pid, new dk2(new n33(reader, pid)));
                        reader.n++;
                    }
                }
            }
            if (reader.a != 2) {
                readers.remove(0);
            }
        }
    }

    /**
     * Calls registry.a() first when registry.e is unset. It then accepts a bundle only while the
     * owner's state is below STARTED, and only once: the nested bundle under the
     * BundlableSavedStateRegistry key, or null, becomes registry.f, and registry.g is set. A
     * second restore is passed to sd0.m, and a restore at STARTED or later is passed to jl0.p.
     */
    public final void restoreState(Bundle bundle) {
        gh2 registry = (gh2) this.first;
        jc1 owner = registry.a;
        if (!registry.e) {
            registry.a();
        }
        if (owner.f().c.compareTo(cc1.STARTED) < 0) {
            if (!registry.g) {
                registry.f = bundle != null && bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")
                        ? z11.H("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle) : null;
                registry.g = true;
                return;
            }
            sd0.m("SavedStateRegistry was already restored.");
            return;
        }
        jl0.p(owner.f().c, "performRestore cannot be called when owner is ");
    }

    @Override
    public final void cancel() {
        if (!((fg) this.second).compareAndSet(1, 1)) {
            ((cj) this.first).b();
        }
    }

    @Override
    public final void d(o23 o, jj0 jj, c53 c) {
    }

    /**
     * Builds one bundle from restored state not yet consumed, then adds each registered provider's
     * output under its key, so a provider replaces a leftover entry with the same key. Providers
     * are read under registry.c, the lock used for registration. The result is stored only when it
     * is non-empty, so a later restoreState finds no key and sets null.
     */
    public final void saveState(Bundle bundle) {
        gh2 registry = (gh2) this.first;
        Bundle state = te3.e(Arrays.copyOf(new kx1[0], 0));
        Bundle restored = registry.f;
        if (restored != null) {
            state.putAll(restored);
        }
        synchronized (registry.c) {
            for (Map.Entry entry : (Set<Map.Entry>) registry.d.entrySet()) {
                String key = (String) entry.getKey();
                Bundle saved = ((fh2) entry.getValue()).a();
                state.putBundle(key, saved);
            }
        }
        if (!state.isEmpty()) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", state);
        }
    }

    @Override
    public final void e(Bundle bundle) {
        ((MediaCodec) this.first).setParameters(bundle);
    }

    /**
     * The offset is fixed at 0, and the codec receives cryptoInfo.i as its crypto info.
     */
    @Override
    public final void f(int index, u20 cryptoInfo, long presentationTimeUs, int flags) {
        ((MediaCodec) this.first).queueSecureInputBuffer(index, 0, cryptoInfo.i, presentationTimeUs, flags);
    }

    @Override
    public final void flush() {
        ((MediaCodec) this.first).flush();
    }

    /**
     * Polls without waiting and repeats while the codec returns -3, so that status never reaches
     * the caller; other negative codes and buffer indexes are returned as they are.
     */
    @Override
    public final int g(MediaCodec.BufferInfo bufferInfo) {
        int dequeueOutputBuffer;
        do {
            dequeueOutputBuffer = ((MediaCodec) this.first).dequeueOutputBuffer(bufferInfo, 0L);
        } while (dequeueOutputBuffer == -3);
        return dequeueOutputBuffer;
    }

    /**
     * A duplicate key throws IllegalArgumentException and leaves the first provider registered.
     */
    public final void registerSavedStateProvider(String key, fh2 provider) {
        gh2 registry = (gh2) this.first;
        synchronized (registry.c) {
            if (registry.d.containsKey(key)) {
                throw new IllegalArgumentException("SavedStateProvider with the given key is already registered");
            }
            registry.d.put(key, provider);
        }
    }

    /**
     * Works only while registry.h is set, and otherwise passes an error message to sd0.m. It
     * creates the la2 in second only when none exists. It then checks by reflection that sb1 has a
     * no-argument constructor, throwing IllegalArgumentException with the cause if it does not,
     * and adds sb1's class name to la2.a.
     */
    public final void enableStateRestore() {
        if (((gh2) this.first).h) {
            la2 recreator = (la2) this.second;
            this.second = recreator == null ? new la2(this) : recreator;
            try {
                sb1.class.getDeclaredConstructor();
            } catch (NoSuchMethodException ex) {
                throw new IllegalArgumentException("Class " + sb1.class.getSimpleName()
                        + " must have default constructor in order to be automatically recreated", ex);
            }
            la2 current = (la2) this.second;
            if (current != null) {
                current.a.add(sb1.class.getName());
            }
            return;
        }
        sd0.m("Can not perform this action after onSaveInstanceState");
    }

    @Override
    public final void i(int index) {
        ((MediaCodec) this.first).releaseOutputBuffer(index, false);
    }

    /**
     * Keeps at most seven elements per key. counts is cleared, then the linked set is walked from
     * set.e, taking the next index from bits 31 to 61 of each links entry until it reaches
     * Integer.MAX_VALUE. An element whose key from z91.b has already been counted seven times is
     * removed; otherwise its count rises by one. The next index is read before any removal, so
     * removing the current element does not break the walk. Example: ten elements sharing one key
     * keep the first seven in set order.
     */
    @Override
    public final void k(ev2 entries) {
        uo1 counts = (uo1) this.second;
        counts.a();
        zo1 set = (zo1) entries.k;
        Object[] elements = set.b;
        long[] links = set.c;
        int next;
        for (int index = set.e; index != Integer.MAX_VALUE; index = next) {
            next = (int) (links[index] >> 31 & 0x7fffffffL);
            Object element = elements[index];
            Object key = ((z91) this.first).b(element);
            int slot = counts.d(key);
            int count;
            if (slot >= 0) {
                count = counts.c[slot];
            } else {
                count = 0;
            }
            if (count == 7) {
                entries.remove(element);
            } else {
                count++;
                counts.g(count, key);
            }
        }
    }

    @Override
    public final void l(int scalingMode) {
        ((MediaCodec) this.first).setVideoScalingMode(scalingMode);
    }

    /**
     * While state.v is negative, returns the items from the uv1 in first unchanged; otherwise it
     * passes them to vt.D0 together with a q6.o value built from state, value and v.
     */
    @Override
    public final List m(Integer value) {
        List items = ((uv1) this.first).m(null);
        rp2 state = (rp2) this.second;
        int v = state.v;
        if (v < 0) {
            return items;
        }
        return vt.D0(q6.o(state, value, v, state.D(v, state.b)), items);
    }

    /**
     * Searches up to 20000 bytes from input.m for where targetTimestamp lies. It scans byte by
     * byte for the 442 code, reads the timestamp that follows, converts it through o23.b and skips
     * the rest of that pack. A first timestamp already past the target returns code -1 with that
     * timestamp. A later one past the target returns code 0 with the offset recorded at the
     * previous pack. If the target is never reached, code -2 comes back with the last timestamp
     * and the end of its pack; with no timestamp at all, il.e is returned.
     */
    @Override
    public final il n(j50 input, long targetTimestamp) throws IOException {
        long position = input.m;
        // Clamped so that the read never runs past input.l; a shorter tail means fewer bytes are
        // read.
        int bytesToSearch = (int) Math.min(20000L, input.l - position);
        zx1 buffer = (zx1) this.second;
        buffer.J(bytesToSearch);
        input.i(buffer.a, 0, bytesToSearch, false);
        int lastPackEnd = -1;
        int lastPackStart = -1;
        long lastTimestamp = -9223372036854775807L;
        while (buffer.a() >= 4) {
            if (il0.b(buffer.a, buffer.b) != 442) {
                buffer.N(1);
                continue;
            }
            buffer.N(4);
            long scr = m82.c(buffer);
            if (scr != -9223372036854775807L) {
                long timestamp = ((o23) this.first).b(scr);
                if (timestamp > targetTimestamp) {
                    // -9223372036854775807 in lastTimestamp means no earlier timestamp was seen in
                    // this window.
                    if (lastTimestamp == -9223372036854775807L) {
                        return new il(-1, timestamp, position);
                    }
                    return new il(0, -9223372036854775807L, position + lastPackStart);
                }
                lastPackStart = buffer.b;
                // A timestamp within 100000 below the target returns its own offset. Example:
                // target 5000000 with packs at 4800000 and 4950000: the first stays below, since
                // 4900000 does not exceed the target, and becomes lastTimestamp; for the second,
                // 4950000 + 100000 exceeds the target, so its offset is returned.
                if (timestamp + 100000L > targetTimestamp) {
                    return new il(0, -9223372036854775807L, position + lastPackStart);
                }
                lastTimestamp = timestamp;
            }
            int limit = buffer.c;
            skipPack: {
                // Each branch that finds too few bytes passes the limit saved above to buffer.M.
                if (buffer.a() < 10) {
                    buffer.M(limit);
                } else {
                    buffer.N(9);
                    // Skips 9 header bytes, then as many stuffing bytes as the low 3 bits of the
                    // next value give.
                    int stuffingLength = buffer.z() & 7;
                    if (buffer.a() < stuffingLength) {
                        buffer.M(limit);
                    } else {
                        buffer.N(stuffingLength);
                        if (buffer.a() >= 4) {
                            if (il0.b(buffer.a, buffer.b) == 443) {
                                buffer.N(4);
                                int headerLength = buffer.G();
                                if (buffer.a() < headerLength) {
                                    buffer.M(limit);
                                    break skipPack;
                                }
                                buffer.N(headerLength);
                            }
                            // Skips the following packets whose start code has 1 in its upper 24
                            // bits and stops at a 442 or 441 code. The skip for each packet uses
                            // the length from buffer.G(), bounded by the buffer's end c.
                            while (buffer.a() >= 4) {
                                int startCode = il0.b(buffer.a, buffer.b);
                                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                    break;
                                }
                                buffer.N(4);
                                if (buffer.a() < 2) {
                                    buffer.M(limit);
                                    break;
                                }
                                int packetLength = buffer.G();
                                buffer.M(Math.min(buffer.c, buffer.b + packetLength));
                            }
                        } else {
                            buffer.M(limit);
                        }
                    }
                }
            }
            // lastPackEnd holds the position after each parsed pack, which the -2 result uses.
            lastPackEnd = buffer.b;
        }
        if (lastTimestamp != -9223372036854775807L) {
            return new il(-2, lastTimestamp, position + lastPackEnd);
        }
        return il.e;
    }

    @Override
    public final MediaFormat o() {
        return ((MediaCodec) this.first).getOutputFormat();
    }

    @Override
    public final void p() {
        ((MediaCodec) this.first).detachOutputSurface();
    }

    @Override
    public final ByteBuffer q(int index) {
        return ((MediaCodec) this.first).getInputBuffer(index);
    }

    @Override
    public final void r(Surface surface) {
        ((MediaCodec) this.first).setOutputSurface(surface);
    }

    @Override
    public final ByteBuffer s(int index) {
        return ((MediaCodec) this.first).getOutputBuffer(index);
    }

    /**
     * Collects every piece that the cs2 in second yields for this holder and sequence, and returns
     * them as an unmodifiable list.
     */
    public final List splitSequence(CharSequence sequence) {
        Iterator iterator = ((cs2) this.second).m(this, sequence);
        ArrayList list = new ArrayList<>();
        while (true) {
            bs2 parts = (bs2) iterator;
            if (!parts.hasNext()) {
                return Collections.unmodifiableList(list);
            }
            list.add((String) parts.next());
        }
    }

    @Override
    public final boolean t() {
        return ((uv1) this.first).t();
    }

    /**
     * Cancels any job held in first through c(null) and resets second to a fresh yc at 0.0; first
     * keeps the cancelled job.
     */
    public final void cancelPendingUpdate() {
        n51 job = (ps2) this.first;
        if (job != null) {
            job.c(null);
        }
        this.second = new yc(xh1.n, Float.valueOf(0.0F), null, 60);
    }

    @Override
    public final void u(int index, long renderTimeNs) {
        ((MediaCodec) this.first).releaseOutputBuffer(index, renderTimeNs);
    }

    @Override
    public final int v() {
        return ((MediaCodec) this.first).dequeueInputBuffer(0L);
    }

    /**
     * Returns at once when delta does not exceed density.z(1.0F). Otherwise, inside the z11
     * snapshot scope restored in finally, it reads the current value from second and cancels the
     * job in first. It then derives the new yc through n41.l from current - delta when the state's
     * o is set, or starts a new yc at -delta. The job launched by m53.E on scope is kept in first
     * so that the next call or cancelPendingUpdate can cancel it.
     */
    public final void adjustVolume(float delta, c90 density, i20 scope) {
        if (delta <= density.z(1.0F)) {
            return;
        }
        wp2 snapshot = z11.G();
        pp0 observer;
        if (snapshot != null) {
            observer = snapshot.e();
        } else {
            observer = null;
        }
        wp2 previous = z11.O(snapshot);
        try {
            float current = ((Number) ((yc) this.second).k.getValue()).floatValue();
            n51 job = (ps2) this.first;
            if (job != null) {
                job.c(null);
            }
            yc state = (yc) this.second;
            if (state.o) {
                this.second = n41.l(state, current - delta);
            } else {
                this.second = new yc(xh1.n, Float.valueOf(-delta), null, 60);
            }
            this.first = m53.E(scope, null, new c4(this, null, (byte) 3), 3);
        } finally {
            // Runs even when reading or launching fails, so the previous snapshot is always put
            // back.
            z11.T(snapshot, previous, observer);
        }
    }

    @Override
    public final void w(ArrayList list) {
        ((MediaCodec) this.first).subscribeToVendorParameters(list);
    }

    @Override
    public final void x(kj1 listener, Handler handler) {
        ((MediaCodec) this.first).setOnFrameRenderedListener(new wf(this, listener, (byte) 1), handler);
    }

    /**
     * Two values match when their keys from z91.b pass n41.e.
     */
    @Override
    public final boolean y(Object left, Object right) {
        z91 keySelector = (z91) this.first;
        return n41.e(keySelector.b(left), keySelector.b(right));
    }

    @Override
    public final void z() {
        zx1 buffer = (zx1) this.second;
        byte[] data = c73.b;
        buffer.K(data, data.length);
    }

    public AppDataHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The flag is ignored and only selects this overload, leaving second null.
     */
    public AppDataHolder(Object first, boolean unused) {
        this.first = first;
    }

    /**
     * second gets another holder on the same registry, built through the overload above.
     */
    public AppDataHolder(gh2 registry) {
        this.first = registry;
        this.second = new AppDataHolder(registry, false);
    }

    /**
     * Starts from variant 5, which fills second, then replaces first with qz0.U(value); the result
     * of the second qz0.U call is discarded.
     */
    public AppDataHolder(Object value) {
        this((byte) 5);
        this.first = qz0.U(value);
        qz0.U(value);
    }

    /**
     * On API 35 and above with a controller, the codec is added to controller.a when controller.b
     * is null or its addMediaCodec accepts the codec, and the add's result goes to qz0.y. a()
     * makes the matching controller call before release.
     */
    public AppDataHolder(MediaCodec mediaCodec, tg1 controller) {
        this.first = mediaCodec;
        this.second = controller;
        if (Build.VERSION.SDK_INT >= 35 && controller != null) {
            LoudnessCodecController loudnessCodecController = controller.b;
            if (loudnessCodecController == null || loudnessCodecController.addMediaCodec(mediaCodec)) {
                qz0.y(controller.a.add(mediaCodec));
            }
        }
    }

    /**
     * first starts as js.k, and splitSequence uses the strategy held in second.
     */
    public AppDataHolder(cs2 strategy) {
        this.second = strategy;
        this.first = js.k;
    }

    /**
     * Leaves both slots null; ensureCapacity creates the index table on first use.
     */
    public AppDataHolder() {
    }
}
