package unnamed

/** The film reserve's downloader under the name the next-episode task (ChannelListLoader kind 4) uses. */
typealias FileDownload = FilmReserveDownloader
