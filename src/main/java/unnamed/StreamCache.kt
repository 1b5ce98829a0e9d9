package unnamed

/** The film reserve under the name the player's status coroutine (CoroutineTask2) reads it by. */
typealias StreamCache = FilmReserveDownloader

/** The film's size in bytes as the server gave it (-1 while unknown): over its duration, the video's byte rate. */
val StreamCache.downloadedBytes: Long
    get() = contentLength

/** The video's byte rate, which the downloader keeps its speed above ([FilmReserveDownloader.targetSpeed]). */
var StreamCache.byteRate: Long
    get() = targetSpeed
    set(value) {
        targetSpeed = value
    }

/** What the reserve holds on disk ahead of the player. */
fun StreamCache.diskBytes(): Long = getBufferedBytes()

/** The server's speed over the last measure (bytes per second). */
val StreamCache.serverByteRate: Long
    get() = downloadSpeed

/** The new connections taken because the server was slow. */
val StreamCache.reconnects: Int
    get() = slowConnectionCount
