/*
 * Deadline and timeout bookkeeping with chainable setters; throwIfReached turns thread
 * interruption or a passed deadline into an InterruptedIOException.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Holds an optional deadline as a System.nanoTime value and a timeout in nanoseconds, where 0
 * after clearTimeout() means none.
 */
public class Timeout {
    /**
     * Shared NoDeadline instance.
     */
    public static final NoDeadline NONE = new NoDeadline();
    public long deadlineNanoTime;
    public boolean hasDeadline;
    public long timeoutNanos;

    public Timeout clearDeadline() {
        this.hasDeadline = false;
        return this;
    }

    public Timeout clearTimeout() {
        this.timeoutNanos = 0L;
        return this;
    }

    /**
     * Throws when no deadline is set, so check hasDeadline() first.
     */
    public long deadlineNanoTime() {
        if (this.hasDeadline) {
            return this.deadlineNanoTime;
        }
        Checks.throwIllegalState("No deadline");
        return 0L;
    }

    public Timeout deadlineNanoTime(long j) {
        this.hasDeadline = true;
        this.deadlineNanoTime = j;
        return this;
    }

    public boolean hasDeadline() {
        return this.hasDeadline;
    }

    public void throwIfReached() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        }
        // Subtracting before comparing keeps the check correct across nanoTime overflow;
        // interruption is tested first, so it is reported when both apply.
        if (this.hasDeadline && this.deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }

    public Timeout timeout(long j) {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // Takes milliseconds and rejects negatives; e.g. 250 stores 250000000 ns, and 0 stores 0.
        if (j < 0) {
            Checks.throwIllegalArgument(CacheFileNames.append(j, "timeout < 0: "));
            return null;
        }
        this.timeoutNanos = timeUnit.toNanos(j);
        return this;
    }
}
