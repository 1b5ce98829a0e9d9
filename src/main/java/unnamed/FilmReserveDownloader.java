/*
 * Streams a remote film into a rolling disk cache of 8 MiB chunk files, so that a reader can stay
 * a bounded distance ahead of a moving base offset. The constructor empties the cache directory
 * and starts a daemon worker running a CacheCleanupTask. download chooses between the redirect
 * target and the original URL, and downloadFrom appends bytes at writtenBytes until enough is
 * reserved, the end is marked, the link is too slow or the downloader is released. The offsets,
 * contentLength, headersReceived and error are guarded by lock, whose notifyAll wakes waiting
 * readers. release stops the transfer and starts the final cleanup task.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import kotlin.io.FilesKt;

public final class FilmReserveDownloader {
    /**
     * 8 MiB, which is 2^23, so the shift by 23 in evictOldChunks is the same as multiplying by
     * this value.
     */
    private static final long CHUNK_SIZE = 8L * 1024 * 1024;


    private static final long SPEED_LOG_INTERVAL_MS = 10_000;


    /**
     * Minimum gap between two slow-connection aborts, so a weak link is not dropped every ten
     * seconds.
     */
    private static final long SLOW_CHECK_MIN_INTERVAL_MS = 120_000;
    public final File cacheDirectory;
    public final String url;
    /**
     * Monitor for the writer and readers; writtenBytes, baseOffset, endOffset, contentLength,
     * headersReceived, error and cachedStart are changed under it.
     */
    public final Object lock;
    public final Thread worker;

    public volatile boolean running;
    public volatile HttpURLConnection connection;
    /**
     * Absolute file offset where the next downloaded byte is written; bytes below it are on disk
     * unless evicted.
     */
    public long writtenBytes;
    /**
     * Offset of the oldest chunk still kept; it only moves forward.
     */
    public long cachedStart;

    public long baseOffset;
    public volatile long reserveSize;

    /**
     * Stays -1 until set elsewhere; a value of 0 or more stops writing and ends the download loop.
     */
    public long endOffset;
    /**
     * -1 while unknown; the first response that reports a size fixes it, and later responses never
     * overwrite it.
     */
    public long contentLength;
    public boolean headersReceived;
    public IOException error;

    /**
     * Milliseconds from currentTimeMs, refreshed whenever bytes past the skipped prefix arrive.
     */
    public volatile long lastActivityTime;

    public volatile String resolvedUrl;

    public volatile long downloadSpeed;

    /**
     * Bytes per second the stream is expected to sustain; 0 or less turns the slow-connection
     * check off.
     */
    public volatile long targetSpeed;
    /**
     * -1 means no slow abort has happened yet, so the first check is allowed at once.
     */
    public long lastSlowCheck;
    /**
     * Running total of kept bytes across every connection; it is not reset here, so download
     * treats 0 as "nothing ever arrived".
     */
    public volatile long bytesRead;
    public volatile int slowConnectionCount;

    /**
     * Deleting and recreating the directory before the worker starts means no stale chunk file can
     * be read as cached data. The worker starts last, so it sees every field already assigned.
     */
    public FilmReserveDownloader(File cacheDirectory, String url, long reserveSize) {
        this.cacheDirectory = cacheDirectory;
        this.url = url;
        this.reserveSize = reserveSize;
        lock = new Object();
        endOffset = -1;
        contentLength = -1;
        running = true;
        lastSlowCheck = -1;
        lastActivityTime = System.nanoTime() / 1_000_000;
        Thread thread = new Thread(new CacheCleanupTask(this, (byte) 0), "reserve-film");
        thread.setDaemon(true);
        worker = thread;
        FilesKt.deleteRecursively(cacheDirectory);
        cacheDirectory.mkdirs();
        worker.start();
    }

    /**
     * Monotonic clock from nanoTime, so only differences between two readings mean anything.
     */
    public static long currentTimeMs() {
        return System.nanoTime() / 1_000_000;
    }

    /**
     * Chunk index 3 maps to the file "3c" inside cacheDirectory.
     */
    public final File fileFor(long index) {
        String name = index + "c";
        return new File(cacheDirectory, name);
    }

    // Deletes the chunk files lying entirely more than 48 MiB before baseOffset.
    public final void evictOldChunks() {
        long keepFrom = baseOffset - 50331648L;
        long start = cachedStart;
        long endIndex = (keepFrom < start ? start : keepFrom) / CHUNK_SIZE;
        for (long index = start / CHUNK_SIZE; index < endIndex; index++) {
            fileFor(index).delete();
        }
        long newStart = endIndex << 23;
        if (newStart > cachedStart) {
            cachedStart = newStart;
        }
    }

    /**
     * Prefers the URL the server redirected to, so later ranges skip the redirect hop.
     */
    public final void download(long rangeStart) throws IOException {
        String candidate = resolvedUrl != null ? resolvedUrl : url;


        try {
            downloadFrom(rangeStart, candidate);
        } catch (IOException e) {





            // A redirect target that fails before any byte was ever read is forgotten, so the next
            // call starts again from the original URL.
            if (!Intrinsics.areEqual(candidate, url)
                    && !(e instanceof FileNotFoundException)
                    && bytesRead == 0) {
                resolvedUrl = null;
            }
            // A FileNotFoundException from the redirect target triggers one immediate retry on the
            // original URL. Any error from the original URL is rethrown unchanged.
            if (!Intrinsics.areEqual(candidate, url)
                    && e instanceof FileNotFoundException) {
                resolvedUrl = null;
                downloadFrom(rangeStart, url);
            } else {
                throw e;
            }
        }
    }

    @SuppressWarnings("resource")
    public final void downloadFrom(long rangeStart, String requestUrl) throws IOException {
        URLConnection raw = new URL(requestUrl).openConnection();
        HttpURLConnection conn = (HttpURLConnection) raw;
        conn.setConnectTimeout(8_000);
        conn.setReadTimeout(6_000);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 11) SalonTV");
        if (rangeStart > 0) {

            conn.setRequestProperty("Range", "bytes=" + rangeStart + "-");
        }
        connection = conn;
        try {
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {

                // Records where redirects finally landed, which download reuses on its next call.
                String landed = conn.getURL().toString();
                if (!Intrinsics.areEqual(landed, requestUrl)) {
                    resolvedUrl = landed;
                }
            }
            // 416 means the range starts at or past the end, so rangeStart becomes the length if
            // none is known yet. Waiters are woken and no data is read.
            if (code == 416) {

                synchronized (lock) {

                    if (contentLength < 0) {
                        contentLength = rangeStart;
                    }
                    headersReceived = true;
                    lock.notifyAll();
                }
                return;
            }

            if (code == 404 || code == 410) {
                FileNotFoundException fnf = new FileNotFoundException(
                        "Film indisponible chez le fournisseur (code " + code + ")");

                // Only a missing original URL is published as error for waiters. A redirect target
                // that is gone is just thrown, so download can fall back.
                if (Intrinsics.areEqual(requestUrl, url)) {
                    synchronized (lock) {
                        error = fnf;
                        lock.notifyAll();
                    }
                }
                throw fnf;
            }

            // Any other 4xx on a redirect target is also raised as FileNotFoundException, which
            // download treats as an expired address and retries.
            if (!Intrinsics.areEqual(requestUrl, url)
                    && code >= 400 && code < 500) {
                throw new FileNotFoundException("adresse directe expirée (code " + code + ")");
            }
            if (code < 200 || code >= 300) {
                throw new IOException("réponse " + code + " du serveur");
            }
            String lengthHeader = conn.getHeaderField("Content-Length");
            Long parsedLength = lengthHeader != null ? StringsKt.toLongOrNull(lengthHeader, 10) : null;
            long total = parsedLength != null ? parsedLength : -1;
            String range = conn.getHeaderField("Content-Range");
            Long fromRange = null;
            if (range != null) {
                String afterSlash = StringsKt.substringAfterLast(range, '/', range);
                fromRange = StringsKt.toLongOrNull(afterSlash, 10);
            }
            try (InputStream input = conn.getInputStream()) {

                // A 200 answer to a ranged request carries the whole file from byte 0.
                long toSkip = code == 200 && rangeStart > 0 ? rangeStart : 0;
                synchronized (lock) {
                    // Total size comes first from Content-Range after the last '/', e.g. "bytes
                    // 1000-4999/5000" gives 5000. Without a usable value there, a 206
                    // Content-Length of 4000 plus rangeStart 1000 also gives 5000, while a 200
                    // Content-Length is already the full size.
                    if (contentLength < 0) {
                        if (fromRange != null) {
                            total = fromRange;
                        } else if (total >= 0) {
                            if (code == 206) {
                                total += rangeStart;
                            }
                        } else {
                            total = -1;
                        }
                        contentLength = total;
                    }
                    headersReceived = true;
                    lock.notifyAll();
                }

                byte[] buffer = new byte[64 * 1024];
                long speedWindowStart = currentTimeMs();
                RandomAccessFile file = null;
                long speedBytesInWindow = 0;
                long currentIndex = -1;
                try {
                    while (running) {
                        int read = input.read(buffer);
                        if (read < 0) {

                            return;
                        }
                        // Bytes before rangeStart are dropped when the server ignored the Range header.
                        int written = 0;
                        if (toSkip > 0) {
                            // written is both the count of skipped bytes and the buffer index of
                            // the first byte kept. Example: toSkip 100 and read 65536 skip 100 and
                            // keep 65436.
                            written = (int) Math.min(toSkip, read);
                            toSkip -= written;
                            if (written == read) {
                                continue;
                            }
                        }
                        int fresh = read - written;
                        bytesRead += fresh;
                        if (fresh > 0) {
                            lastActivityTime = currentTimeMs();
                        }
                        while (written < read) {
                            long offset;
                            synchronized (lock) {
                                // Reads writtenBytes under lock for the write position; a set
                                // endOffset ends the copy at once.
                                offset = endOffset >= 0 ? -1 : writtenBytes;
                            }
                            if (offset < 0) {
                                return;
                            }
                            long index = offset / CHUNK_SIZE;
                            if (index != currentIndex) {
                                if (file != null) {
                                    try {
                                        file.close();
                                    } catch (Throwable ignored) {
                                    }
                                }
                                file = new RandomAccessFile(fileFor(index), "rw");
                                currentIndex = index;
                            }
                            // Writes at most up to the chunk boundary. At offset 8,388,000 there
                            // are 608 bytes of room, and the rest goes to the next chunk file on
                            // the next pass.
                            int size = (int) Math.min(
                                    read - written, CHUNK_SIZE - offset % CHUNK_SIZE);
                            file.seek(offset % CHUNK_SIZE);
                            file.write(buffer, written, size);
                            written += size;
                            synchronized (lock) {
                                // writtenBytes grows only after the bytes are written, so a woken
                                // reader never sees a range that is not yet on disk.
                                writtenBytes += size;
                                lock.notifyAll();
                            }
                        }

                        speedBytesInWindow += fresh;
                        long elapsed = currentTimeMs() - speedWindowStart;
                        if (elapsed >= SPEED_LOG_INTERVAL_MS) {

                            // Average bytes per second over a window of at least ten seconds.
                            downloadSpeed = speedBytesInWindow * 1000 / elapsed;
                            long buffered = getBufferedBytes();

                            long target = targetSpeed;
                            boolean feasible = lastSlowCheck < 0
                                    || currentTimeMs() - lastSlowCheck > SLOW_CHECK_MIN_INTERVAL_MS;

                            // Drops the connection when the last abort is over two minutes back,
                            // speed is under 80% of target and under 300 seconds of playback is
                            // buffered. With target 500,000 B/s, that means below 400,000 B/s
                            // while under 150,000,000 bytes are buffered.
                            if (target > 0
                                    && feasible
                                    && downloadSpeed < target * 4 / 5
                                    && buffered < target * 300) {
                                lastSlowCheck = currentTimeMs();
                                slowConnectionCount++;
                                AppLog.instance.log(
                                        "réserve film : serveur lent ("
                                                + downloadSpeed * 8 / 1000
                                                + " kb/s), nouvelle connexion");
                                return;
                            }


                            // The window restarts only when the connection is kept.
                            speedWindowStart = currentTimeMs();
                            speedBytesInWindow = 0;
                        }
                        boolean reserveComplete;
                        synchronized (lock) {
                            // Eviction runs after every read, so old chunks are freed as
                            // baseOffset advances.
                            evictOldChunks();

                            // Stops once reserveSize bytes lie ahead of baseOffset; after a return
                            // here, the next call resumes from writtenBytes.
                            reserveComplete = writtenBytes - baseOffset >= reserveSize
                                    || endOffset >= 0;
                        }
                        if (reserveComplete) {
                            return;
                        }
                    }
                } finally {
                    if (file != null) {
                        try {
                            file.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        } finally {
            connection = null;
            try {
                conn.disconnect();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Clamped to 0 for when baseOffset has moved past the written data.
     */
    public final long getBufferedBytes() {
        synchronized (lock) {
            long buffered = writtenBytes - baseOffset;
            return buffered < 0 ? 0 : buffered;
        }
    }

    /**
     * True only when the size is known, every byte is written and no end offset was set.
     */
    public final boolean isComplete() {
        synchronized (lock) {
            long length = contentLength;
            return length >= 0 && writtenBytes >= length && endOffset < 0;
        }
    }

    /**
     * Clearing running stops the copy loop at its next check, and disconnecting unblocks a read
     * already waiting. notifyAll lets threads waiting on lock wake and see the shutdown. Cleanup
     * then runs on a fresh thread, so the caller does not block.
     */
    public final void release() {
        running = false;
        try {
            HttpURLConnection current = connection;
            if (current != null) {
                current.disconnect();
            }
        } catch (Throwable ignored) {
        }
        worker.interrupt();
        synchronized (lock) {
            lock.notifyAll();
        }
        new Thread(new CacheCleanupTask(this, (byte) 1)).start();
    }
}
