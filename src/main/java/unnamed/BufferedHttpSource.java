/*
 * Media3 data source that serves bytes from a file-backed reserve filled in the background by a
 * FilmReserveDownloader, and never reads the network itself. open and read share the downloader's
 * fields under reserve.lock. They publish the wanted position as baseOffset and ask for a restart
 * when that position lies outside the reachable window. Both then poll every 250 ms until headers
 * or bytes arrive. The bytes come from a Chunk that open creates and close releases, so read
 * returns data only after a successful open.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.DataSpec;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

public final class BufferedHttpSource extends BaseDataSource {
    /**
     * Set by open, and cleared by close or by a failed open; close uses a non-null value to know
     * that transferEnded is still owed.
     */
    public Uri uri;
    public final FilmReserveDownloader reserve;
    /**
     * Absolute offset of the next byte to read; read advances it by each count it returns.
     */
    public long position;
    /**
     * Per-open reader over the reserve file; null before open and after close, and read then
     * returns 0.
     */
    public Chunk chunk;
    /**
     * Bytes still owed to the caller, or -1 when neither the DataSpec nor the server gave a
     * length.
     */
    public long bytesRemaining;

    public BufferedHttpSource(FilmReserveDownloader reserve) {
        // true marks this as a network source for media3's transfer listeners.
        super(true);
        this.reserve = reserve;
    }

    @Override
    public final void close() {
        Chunk chunk = this.chunk;
        if (chunk != null) {
            try {
                RandomAccessFile file = (RandomAccessFile) chunk.file;
                if (file != null) {
                    file.close();
                }
            } catch (Throwable ignored) {
            }
            // segmentIndex -1 is the same no-segment value that open gives a new Chunk.
            chunk.file = null;
            chunk.segmentIndex = -1;
        }
        this.chunk = null;
        // transferEnded pairs with transferStarted, so it runs at most once per open and only when
        // uri was kept.
        if (this.uri != null) {
            this.uri = null;
            transferEnded();
        }
    }

    @Override
    public final long open(DataSpec dataSpec) {
        try {
            dataSpec.getClass();
            this.uri = dataSpec.uri;
            transferInitializing(dataSpec);

            long j = dataSpec.position;
            this.position = j;
            FilmReserveDownloader reserve = this.reserve;
            // Publishing the position and calling notifyAll under the lock wakes any thread
            // waiting on reserve.lock.
            synchronized (reserve.lock) {
                reserve.baseOffset = j;
                // The position is kept in place when it is not behind cachedStart and at most
                // max(512 KiB, 3 × downloadSpeed) past writtenBytes. Otherwise endOffset records
                // the new start and the live connection is dropped. Example: writtenBytes
                // 10,000,000 and downloadSpeed 100,000 give max(524288, 300000) = 524288, so
                // position 10,400,000 waits for the download while 11,000,000 triggers a restart.
                if (j < reserve.cachedStart || j > reserve.writtenBytes + Math.max(524288L, reserve.downloadSpeed * 3L)) {
                    reserve.endOffset = j;
                    try {
                        HttpURLConnection connection = reserve.connection;
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (Throwable ignored) {
                    }
                }
                reserve.lock.notifyAll();
            }

            FilmReserveDownloader reserve1 = this.reserve;
            long startTime = FilmReserveDownloader.currentTimeMs();
            long contentLength;
            synchronized (reserve1.lock) {
                // Waits until the downloader has seen the response headers. A stored downloader
                // error, a stopped reserve or 30 s without headers each end the wait with an
                // IOException.
                while (!reserve1.headersReceived) {
                    IOException error = reserve1.error;
                    if (error != null) {
                        throw error;
                    }
                    if (!reserve1.running) {
                        throw new IOException("lecture arrêtée");
                    }
                    if (FilmReserveDownloader.currentTimeMs() - startTime > 30000L) {
                        throw new IOException("le serveur ne répond pas");
                    }

                    try {
                        reserve1.lock.wait(250L);
                    } catch (InterruptedException e1) {
                        throw new InterruptedIOException();
                    }
                }
                contentLength = reserve1.contentLength;
            }

            // A known length shorter than the requested position is refused; a length of -1 means
            // unknown and skips this check.
            if (0 <= contentLength && contentLength < this.position) {
                throw new DataSourceException(2008);
            }
            long length = dataSpec.length;
            // For an open-ended DataSpec the remaining length comes from the server length, e.g.
            // contentLength 1,000,000 at position 250,000 gives 750,000.
            if (length == -1) {
                if (contentLength >= 0) {
                    length = contentLength - this.position;
                } else {
                    length = -1;
                }
            }
            this.bytesRemaining = length;
            FilmReserveDownloader reserve2 = this.reserve;
            Chunk newChunk = new Chunk();
            newChunk.reserve = reserve2;
            newChunk.segmentIndex = -1;
            this.chunk = newChunk;
            transferStarted(dataSpec);
            return this.bytesRemaining;
        } catch (Throwable thrown) {
            // A failed open has started no transfer, so close must not end one (media3's transfer
            // listeners would get no DataSpec, and the player this NullPointerException instead of
            // the refusal).
            this.uri = null;
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final int read(byte[] buf, int off, int len) {
        try {
            buf.getClass();
            // A zero-length request returns 0 before the end-of-data check, as media3's read
            // contract requires.
            if (len == 0) {
                return 0;
            }
            long l = this.bytesRemaining;
            if (l == 0) {
                return -1;
            }
            // Clamps the request to bytesRemaining so the caller never gets bytes past the range
            // it opened.
            if (l != -1) {
                len = (int) Math.min(len, l);
            }
            FilmReserveDownloader reserve = this.reserve;
            long offset = this.position;
            Chunk chunk = this.chunk;
            if (chunk != null) {
                long startTime = FilmReserveDownloader.currentTimeMs();
                int result = 0;
                int len1 = 0;

                synchronized (reserve.lock) {
                    // Keeps reserve.baseOffset at the current read position on every read, not
                    // only on open.
                    reserve.baseOffset = offset;
                    while (true) {
                        long contentLength = reserve.contentLength;
                        // End of stream: the server length is known and the offset has reached it.
                        if (0L <= contentLength && contentLength <= offset) {
                            len1 = -1;
                            break;
                        }
                        long cachedStart = reserve.cachedStart;
                        long writtenBytes = reserve.writtenBytes;
                        // Bytes are served only from [cachedStart, writtenBytes), and only while
                        // no restart is pending (endOffset negative).
                        if (offset < writtenBytes && cachedStart <= offset && reserve.endOffset < 0) {
                            // The read stops at the next 8 MiB boundary and at writtenBytes. E.g.
                            // offset 8,388,000 leaves 608 bytes before the boundary, so at most
                            // 608 bytes are read even if len is larger.
                            long l1 = 8388608L - offset % 8388608L;
                            len1 = chunk.read(offset, buf, off, (int) Math.min(len, Math.min(writtenBytes - offset, l1)));
                            break;
                        }
                        IOException error = reserve.error;
                        if (error != null) {
                            throw error;
                        }
                        if (!reserve.running) {
                            throw new IOException("lecture arrêtée");
                        }
                        // Same window test as in open, checked again on every pass because the
                        // download moves on while this thread waits.
                        if (offset < reserve.cachedStart || offset > reserve.writtenBytes + Math.max(524288L, reserve.downloadSpeed * 3L)) {
                            reserve.endOffset = offset;
                            try {
                                HttpURLConnection connection = reserve.connection;
                                if (connection != null) {
                                    connection.disconnect();
                                }
                            } catch (Throwable ignored) {
                            }
                        }

                        // After 10 s of waiting with no downloader activity for 10 s, the stalled
                        // connection is handed to a ConnectionReader thread. result stops this
                        // from happening twice within one read.
                        if (result == 0 && FilmReserveDownloader.currentTimeMs() - startTime > 10000L && FilmReserveDownloader.currentTimeMs() - reserve.lastActivityTime > 10000L) {
                            AppLog.logger.log("réserve film : le serveur ne répond plus, nouvelle connexion");
                            HttpURLConnection stalledConnection = reserve.connection;
                            if (stalledConnection != null) {
                                (new Thread(new ConnectionReader(reserve, stalledConnection, (byte) 22))).start();
                            }
                            result = 1;
                        }

                        // A read that has waited more than 20 s in total fails with an IOException
                        // rather than blocking.
                        if (FilmReserveDownloader.currentTimeMs() - startTime > 20000L) {
                            throw new IOException("serveur trop lent (réserve vide)");
                        }
                        try {
                            reserve.lock.wait(250L);
                        } catch (InterruptedException e) {
                            throw new InterruptedIOException();
                        }
                    }
                }
                int count = len1;
                if (count == -1) {
                    return count;
                }
                // position and bytesRemaining move only after a successful read, and
                // bytesTransferred reports the same count to the transfer listeners.
                offset = this.position;
                long l2 = count;
                this.position = offset + l2;
                offset = this.bytesRemaining;
                if (offset != -1L) {
                    this.bytesRemaining = offset - l2;
                }
                bytesTransferred(count);
                return count;
            } else {
                AppLog.log("source fermée");
                return 0;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Uri getUri() {
        return this.uri;
    }

    // rethrows checked exceptions that the overridden methods don't declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
