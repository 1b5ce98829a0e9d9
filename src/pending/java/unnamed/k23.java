package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Holds an optional deadline as a System.nanoTime value and a timeout in nanoseconds, where 0
 * after b() means none.
 */
public class k23 {
    public static final NoDeadline d = new NoDeadline();
    public long b;
    public boolean a;
    public long c;

    public k23 a() {
        this.a = false;
        return this;
    }

    public k23 b() {
        this.c = 0L;
        return this;
    }

    /**
     * Throws when no deadline is set, so check e() first.
     */
    public long c() {
        if (this.a) {
            return this.b;
        }
        Checks.throwIllegalState("No deadline");
        return 0L;
    }

    public k23 d(long j) {
        this.a = true;
        this.b = j;
        return this;
    }

    public boolean e() {
        return this.a;
    }

    public void f() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        }
        // Compares by subtraction so the check still holds when nanoTime wraps around.
        if (this.a && this.b - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }

    /**
     * Takes milliseconds and stores nanoseconds. Negative values throw.
     */
    public k23 g(long j) {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        if (j < 0) {
            Checks.throwIllegalArgument(CacheFileNames.append(j, "timeout < 0: "));
            return null;
        }
        this.c = timeUnit.toNanos(j);
        return this;
    }
}
