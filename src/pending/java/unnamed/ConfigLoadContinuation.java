/*
 * Holds the saved locals and resume state of a suspended Closer.run call. Its r method stores the
 * resumed value, sets the sign bit of label, and calls Closer.run again with this object as the
 * continuation.
 */
package unnamed;

import java.util.List;

public final class ConfigLoadContinuation extends c10 {
    public Session session;
    public Loader loader;
    public Config config;
    public Motion listener;
    public List items;
    public int count;
    public int position;
    public Object result;
    /**
     * The sign bit set in r marks the call as a resumption, and the remaining bits hold the
     * suspension point.
     */
    public int label;

    @Override
    public final Object r(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return Closer.run(null, null, null, null, this);
    }

    public ConfigLoadContinuation(b10 continuation) {
        super(continuation);
    }
}
