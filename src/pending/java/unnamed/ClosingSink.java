/*
 * Sink wrapper with two behaviours chosen by mode. Mode 0 forwards to a wrapped Sink. On an
 * IOException it marks itself closed and hands the exception to an ExceptionCallback, and after
 * that writes are discarded and flushes skipped. Mode 1 writes straight to the sink of the
 * SinkHolder's connection and holds its timeout in a TimeoutHolder. On its first close it flushes,
 * detaches that timeout and sets the holder's state to 3.
 */
package unnamed;

import java.io.IOException;

public final class ClosingSink implements Sink {
    /**
     * In mode 0 this is set after a failure; in mode 1 it is set by close.
     */
    public boolean closed;
    /**
     * 0 from the Sink constructor and 1 from the SinkHolder constructor; the types of delegate and
     * owner follow it.
     */
    public final byte mode;
    public final Object delegate;
    public final Object owner;

    public ClosingSink(Sink sink, ExceptionCallback exceptionCallback) {
        this.mode = (byte) 0;
        this.delegate = sink;
        this.owner = exceptionCallback;
    }

    @Override // unnamed.Sink
    public final Timeout timeout() {
        byte mode = this.mode;
        Object delegate = this.delegate;
        switch (mode) {
            case 0:
                return ((Sink) delegate).timeout();
            default:
                // Mode 1 returns the TimeoutHolder itself, the same object whose delegate close
                // later swaps out.
                return (TimeoutHolder) delegate;
        }
    }

    @Override
    public final void close() {
        byte mode = this.mode;
        Object delegate = this.delegate;
        Object owner = this.owner;
        switch (mode) {
            // Mode-0 close is forwarded even after a failure, unlike flush and write.
            case 0:
                try {
                    // the sink methods don't declare IOException, so javac needs a visible throw for the catch
                    if (false) {
                        throw (IOException) null;
                    }
                    ((Sink) delegate).close();
                    return;
                } catch (IOException e) {
                    this.closed = true;
                    ((ExceptionCallback) owner).onException(e);
                    return;
                }
            default:
                SinkHolder sinkHolder = (SinkHolder) owner;
                // The guard stops a second close from flushing again or rewriting state.
                if (!this.closed) {
                    this.closed = true;
                    ((RawSink) sinkHolder.connection.sink).flush();
                    TimeoutHolder timeoutHolder = (TimeoutHolder) delegate;
                    // Timeout.NONE replaces the old timeout in the holder, and the old one is
                    // cleared of both its deadline and its timeout.
                    Timeout timeout = timeoutHolder.delegate;
                    timeoutHolder.delegate = Timeout.NONE;
                    timeout.clearDeadline();
                    timeout.clearTimeout();
                    sinkHolder.state = 3;
                    return;
                }
                return;
        }
    }

    @Override
    public final void flush() {
        byte mode = this.mode;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                // After a failure the broken delegate is not flushed again.
                if (this.closed) {
                    return;
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    ((Sink) this.delegate).flush();
                    return;
                } catch (IOException e) {
                    this.closed = true;
                    ((ExceptionCallback) owner).onException(e);
                    return;
                }
            default:
                if (!this.closed) {
                    ((RawSink) ((SinkHolder) owner).connection.sink).flush();
                    return;
                }
                return;
        }
    }

    @Override
    public final void write(long byteCount, Buffer2 source) {
        byte mode = this.mode;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                if (this.closed) {
                    // skip consumes byteCount bytes from source, so the caller's buffer drains as
                    // if the bytes were written.
                    source.skip(byteCount);
                    return;
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    ((Sink) this.delegate).write(byteCount, source);
                    return;
                } catch (IOException e) {
                    this.closed = true;
                    ((ExceptionCallback) owner).onException(e);
                    return;
                }
            default:
                // Writing after close fails through Checks.illegalState.
                if (this.closed) {
                    Checks.illegalState("closed");
                    return;
                }
                // byteCount must fit within source.size before the raw sink is called.
                Bytes.checkOffsetAndCount(source.size, 0L, byteCount);
                RawSink rawSink = (RawSink) ((SinkHolder) owner).connection.sink;
                rawSink.write(byteCount, source);
                return;
        }
    }

    public ClosingSink(SinkHolder sinkHolder) {
        this.mode = (byte) 1;
        this.owner = sinkHolder;
        RawSink rawSink = (RawSink) sinkHolder.connection.sink;
        // The raw sink's timeout is captured once, at construction.
        this.delegate = new TimeoutHolder(rawSink.sink.timeout());
    }
}
