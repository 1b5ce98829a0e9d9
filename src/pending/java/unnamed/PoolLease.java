/*
 * Releases one reference to a pooled entry when closed. The first close decrements the entry's
 * count under the pool lock and removes the entry once the count is zero and removal is pending;
 * later closes do nothing.
 */
package unnamed;

public final class PoolLease implements AutoCloseable
{
    public final ReferencePool pool;

    public final PoolEntry entry;

    public boolean released;

    public PoolLease(ReferencePool pool, PoolEntry entry)
    {
        this.pool = pool;
        this.entry = entry;
    }

    @Override
    public void close()
    {
        if (released) return;
        released = true;
        ReferencePool pool = this.pool;
        synchronized (pool.lock)
        {
            PoolEntry entry = this.entry;
            entry.refCount--;
            if (entry.refCount == 0 && entry.pendingRemoval) pool.remove(entry);
        }
    }
}
