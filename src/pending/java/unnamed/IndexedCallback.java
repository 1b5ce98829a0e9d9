/*
 * Reports a fixed index to a Producer. Each call to b passes the index, boxed as an Integer, to
 * callback.produce and returns k63.a, and both kind values behave the same.
 */
package unnamed;

public final class IndexedCallback implements np0 {
    public final byte kind;
    public final int index;
    public final Producer callback;

    public IndexedCallback(Producer producer, int i, byte b) {
        this.kind = b;
        this.callback = producer;
        this.index = i;
    }

    @Override
    public final Object b() {
        switch (this.kind) {
            case 0:
                this.callback.produce(Integer.valueOf(this.index));
                return k63.a;
            default:
                this.callback.produce(Integer.valueOf(this.index));
                return k63.a;
        }
    }
}
