/*
 * Holds the arguments of one Loaders.load call so it can be re-run later. Each call to f passes
 * them on unchanged with the composer it receives, and returns k63.a.
 */
package unnamed;

public final class ShowDetailLoader implements dq0 {
    public final Store store;
    public final int changed;
    public final int defaultFlags;
    public final Repository repository;
    public final Padding source;
    public final Cache cache;
    public final Producer scope;
    public final String key;

    public ShowDetailLoader(Repository repository, String str, Padding padding, Producer producer, Cache cache, Store store, int i, int i2) {
        this.repository = repository;
        this.key = str;
        this.source = padding;
        this.scope = producer;
        this.cache = cache;
        this.store = store;
        this.changed = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        // The second argument is cast to Integer and then ignored, so a non-Integer value throws
        // ClassCastException.
        wq0 composer = (wq0) obj;
        ((Integer) obj2).intValue();
        // changed is ORed with 1 before Ints.of, so bit 0 is always set. defaultFlags goes through
        // Ints.of unaltered.
        int of = Ints.of(this.changed | 1);
        int of2 = Ints.of(this.defaultFlags);
        Loaders.load(this.repository, this.key, this.source, this.scope, this.cache, this.store, composer, of, of2);
        return k63.a;
    }
}
