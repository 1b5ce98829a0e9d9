/*
 * Runs one of two background jobs over a shared FilmReserveDownloader, chosen by kind. Kind 0 is a
 * download loop: under the downloader's lock it handles a pending restart offset and waits until
 * the reserve has room. Outside the lock it calls download from writtenBytes, logs failures,
 * counts attempts that failed without reading any bytes, and backs off between them. After 30 such
 * attempts in a row it stores an error and notifies the lock's waiters. Kind 1 removes the cache
 * directory after a short delay.
 */
package unnamed;

import kotlin.text.StringsKt;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import kotlin.io.FilesKt;

public final class CacheCleanupTask implements Runnable {
    /**
     * Selects the branch taken in run: 0 runs the download loop, and every other value runs the
     * directory removal.
     */
    public final byte kind;
    /**
     * Downloader whose fields the loop reads and writes, always under its lock except for running,
     * bytesRead and the download call itself.
     */
    public final FilmReserveDownloader cache;

    public CacheCleanupTask(FilmReserveDownloader filmReserveDownloader, byte b) {
        this.kind = b;
        this.cache = filmReserveDownloader;
    }

    @Override
    public final void run() {
        // Kind 0 runs the download loop until running turns false or an error is set. Any other
        // kind waits 500 ms, then deletes cacheDirectory recursively, ignoring any failure.
        switch (this.kind) {
            case 0: {
                FilmReserveDownloader filmReserveDownloader = this.cache;
                // Counts consecutive failed attempts that read no bytes; any attempt that succeeds
                // or reads something resets it to 0.
                int failures = 0;
                while (filmReserveDownloader.running) {
                    long j;
                    synchronized (filmReserveDownloader.lock) {
                        // A non-negative endOffset is a pending restart: cached files are deleted
                        // and both cachedStart and writtenBytes move to that offset before
                        // endOffset is cleared back to -1.
                        if (filmReserveDownloader.endOffset >= 0) {
                            File[] fileArrListFiles = filmReserveDownloader.cacheDirectory.listFiles();
                            if (fileArrListFiles != null) {
                                for (File file : fileArrListFiles) {
                                    file.delete();
                                }
                            }
                            filmReserveDownloader.cachedStart = filmReserveDownloader.endOffset;
                            filmReserveDownloader.writtenBytes = filmReserveDownloader.endOffset;
                            filmReserveDownloader.endOffset = -1L;
                        }
                        // Leaves this wait early if another thread sets endOffset while the lock
                        // is released inside wait.
                        while (filmReserveDownloader.running && filmReserveDownloader.endOffset < 0) {
                            long j2 = filmReserveDownloader.writtenBytes;
                            long j4 = filmReserveDownloader.contentLength;
                            // Resume downloading while the content is not fully cached and the reserve has room left.
                            if ((0L > j4 || j4 > j2) && j2 - filmReserveDownloader.baseOffset < filmReserveDownloader.reserveSize
                                    - Math.min(33554432L, filmReserveDownloader.reserveSize / 4L)) {
                                break;
                            }
                            // Called only while the reserve is full or the content is complete,
                            // between 500 ms waits that notifyAll on the lock can cut short.
                            filmReserveDownloader.evictOldChunks();
                            try {
                                filmReserveDownloader.lock.wait(500L);
                            } catch (InterruptedException unused) {
                                // An interrupt ends the task only once running is false; otherwise
                                // the wait simply repeats.
                                if (!filmReserveDownloader.running) {
                                    return;
                                }
                            }
                        }
                        // A restart request that arrived during the wait yields -1, so the loop
                        // goes round again and handles it at the top before downloading.
                        if (filmReserveDownloader.endOffset >= 0) {
                            j = -1L;
                        } else {
                            j = filmReserveDownloader.writtenBytes;
                        }
                    }
                    if (!filmReserveDownloader.running) {
                        break;
                    }
                    if (j < 0) {
                        continue;
                    }
                    // Cleared before each attempt, so the failure check below counts an attempt
                    // only if bytesRead is still zero or less afterwards.
                    filmReserveDownloader.bytesRead = 0L;
                    Object obj;
                    try {
                        filmReserveDownloader.download(j);
                        obj = kotlin.Unit.INSTANCE;
                    } catch (Throwable th) {
                        obj = new Failure(th);
                    }
                    Throwable thA = ResultCheck.exceptionOrNull(obj);
                    // FileNotFoundException, and any failure after running has turned false, is
                    // not logged. Other failures log the exception's simple class name and at most
                    // the first 60 characters of its message.
                    if (thA != null && filmReserveDownloader.running && !(thA instanceof FileNotFoundException)) {
                        AppLog appLog = AppLog.INSTANCE;
                        String simpleName = thA.getClass().getSimpleName();
                        String message = thA.getMessage();
                        appLog.log("réserve film : coupure (" + simpleName + " "
                                + (message != null ? StringsKt.take(message, 60) : "") + "), reconnexion");
                    }
                    boolean z2 = obj instanceof Failure;
                    if (!filmReserveDownloader.running) {
                        break;
                    }
                    boolean failed;
                    synchronized (filmReserveDownloader.lock) {
                        failed = filmReserveDownloader.error != null;
                    }
                    if (failed) {
                        break;
                    }
                    // Only a failed attempt that read nothing counts, so a connection that drops
                    // after delivering data starts the count over.
                    if (z2 && filmReserveDownloader.bytesRead <= 0L) {
                        failures++;
                    } else {
                        failures = 0;
                    }
                    // After the error is set the loop makes one more attempt and then stops at the
                    // error check above.
                    if (failures >= 30) {
                        synchronized (filmReserveDownloader.lock) {
                            filmReserveDownloader.error = new IOException("Le serveur ne répond plus");
                            filmReserveDownloader.lock.notifyAll();
                        }
                    }
                    if (failures > 0) {
                        try {
                            // Back-off grows by 500 ms per failure and is capped at 8 s; for
                            // example, 3 failures sleep 1500 ms and 16 or more sleep 8000 ms.
                            Thread.sleep(Math.min(failures * 500L, 8000L));
                        } catch (Throwable unused2) {
                        }
                    }
                }
                return;
            }
            default: {
                FilmReserveDownloader filmReserveDownloader2 = this.cache;
                try {
                    Thread.sleep(500L);
                    // Any failure, including an interrupt during the sleep, is swallowed, so the
                    // directory may be left in place.
                    FilesKt.deleteRecursively(filmReserveDownloader2.cacheDirectory);
                } catch (Throwable unused3) {
                }
                return;
            }
        }
    }
}
