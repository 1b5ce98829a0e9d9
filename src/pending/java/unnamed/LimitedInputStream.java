/*
 * Wraps a stream and forwards reads, skip and close to it, keeping only a flag-like count of
 * whether the end was seen.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

// Reports a large fixed availability until the end of the stream is reached
public final class LimitedInputStream extends InputStream {
    public final InputStream in;
    public int remaining;

    public LimitedInputStream(InputStream inputStream) {
        this.in = inputStream;
        // available() returns 1073741824 until any read returns -1, and 0 after that.
        this.remaining = 1073741824;
    }

    @Override
    public final int available() {
        return this.remaining;
    }

    @Override
    public final void close() throws IOException {
        this.in.close();
    }

    @Override
    public final int read() throws IOException {
        int i = this.in.read();
        if (i == -1) {
            this.remaining = 0;
        }
        return i;
    }

    @Override
    public final long skip(long j) throws IOException {
        // skip never updates remaining, so available() stays large until a read reports the end.
        return this.in.skip(j);
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        int i = this.in.read(bArr);
        if (i == -1) {
            this.remaining = 0;
        }
        return i;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int i3 = this.in.read(bArr, i, i2);
        if (i3 == -1) {
            this.remaining = 0;
        }
        return i3;
    }
}
