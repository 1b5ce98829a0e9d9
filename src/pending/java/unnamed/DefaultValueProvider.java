/*
 * Supplies a default value chosen by the kind byte each time b is called. Depending on kind, it
 * creates a new object, returns a shared instance or null, or throws. Kinds 12 and 13 read
 * StateHolder values and sort them before building their results.
 */
package unnamed;

import android.graphics.PathMeasure;

import fr.dalvetix.tv.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ServiceConfigurationError;

public final class DefaultValueProvider implements np0 {
    public final byte kind;

    public DefaultValueProvider(byte b) {
        this.kind = b;
    }

    @Override
    public final Object b() {
        switch (this.kind) {
            case 0:
                // Kind 0 never yields a value and always throws. It reports that no
                // LocalSavedStateRegistryOwner value is present.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 1:
                int i = MainActivity.NO_FLAGS;
                return new HttpClient();
            case 2:
                return Marker.INSTANCE;
            case 3:
                // The created object is passed to Closer.attach with null before being returned.
                AutoClosable applyTo = Closer.create(Defaults.DEFAULT);
                Closer.attach(applyTo, null);
                return applyTo;
            case 4:
                return NoOpHolder.INSTANCE;
            case 5:
                return EmptyValue.INSTANCE;
            case 6:
                return new ClientWrapper(new HttpClient());
            case 7:
                return new ObservableState();
            case 8:
                return new PathMeasureWrapper(new PathMeasure());
            case 9:
                return null;
            case 10:
                return Empties.EMPTY;
            case 11:
                return null;
            case 12:
                // One Category2 is added per station after sorting, while the station itself is
                // only null-checked. Each Category2's Factory wraps a kind 6 provider, which makes
                // a ClientWrapper around a new HttpClient.
                List<Station> sortedWith = Collections2.sortedWith((List) StateHolder.first.getValue(), new Comparator2((byte) 16));
                ArrayList arrayList = new ArrayList();
                int size = sortedWith.size();
                for (int i2 = 0; i2 < size; i2++) {
                    Station station = sortedWith.get(i2);
                    station.getClass();
                    arrayList.add(new Category2(new Factory(new DefaultValueProvider((byte) 6)), qb2.a(Item.class)));
                }
                return arrayList;
            case 13:
                List<Category> sortedWith2 = Collections2.sortedWith((List) StateHolder.second.getValue(), new Comparator2((byte) 17));
                ArrayList arrayList2 = new ArrayList();
                // An empty category list returns an empty list. A non-empty one null-checks the
                // first category, calls Log2.fail, and then returns null.
                if (sortedWith2.size() <= 0) {
                    return arrayList2;
                }
                Category category = sortedWith2.get(0);
                category.getClass();
                Log2.fail();
                return null;
            case 14:
                return new ViewState();
            case 15:
                return new StateMap(new LinkedHashMap());
            case 16:
                return null;
            case 17:
                return new StreamState(0);
            case 18:
                return null;
            case 19:
                Iterator iterator;
                try {
                    // A failure while building the iterator is rethrown as
                    // ServiceConfigurationError with the same message and cause. Kind 19 lists one
                    // new Station, and kind 20 lists no Effects.
                    iterator = Arrays.asList(new Station[]{new Station()}).iterator();
                } catch (Throwable th) {
                    throw new ServiceConfigurationError(th.getMessage(), th);
                }
                return Loaders.collect(Sequences.toList(Sequences.asSequence(iterator)));
            case 20:
                Iterator iterator2;
                try {
                    iterator2 = Arrays.asList(new Effect[0]).iterator();
                } catch (Throwable th2) {
                    throw new ServiceConfigurationError(th2.getMessage(), th2);
                }
                return Loaders.collect(Sequences.toList(Sequences.asSequence(iterator2)));
            case 21:
                return Preconditions.of(0);
            case 22:
                return Preconditions.of("");
            case 23:
                return new EmptyState();
            case 24:
                return k63.a;
            case 25:
                return null;
            case 26:
                return null;
            case 27:
                return Tail.INSTANCE;
            case 28:
                return Mark.INSTANCE;
            // Every kind above 28, or negative, gets a new Fallback.
            default:
                return new Fallback();
        }
    }
}
