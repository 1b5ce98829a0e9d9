package unnamed

/** The film reserve's downloader under the name the series page's preparation (PrepareEpisodeContinuation) uses. */
typealias ReserveDownload = FilmReserveDownloader
