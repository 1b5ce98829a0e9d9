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
