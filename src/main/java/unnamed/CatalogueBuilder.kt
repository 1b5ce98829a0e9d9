/*
 * Rebuilds the searchable movie and series catalogue held by the owning VodCatalogue and keeps one
 * TSV cache file for each server and user pair. build tries early exits first: when logged in it
 * installs the demo home-feed items, and otherwise it stops if the in-memory catalogue, or the
 * cache loaded into it, already holds recent movies. Past those checks it collects category ids,
 * runs both scrapers on one shared semaphore, writes filtered rows through writeRow, and reloads
 * the catalogue from the cache file.
 */
package unnamed

import java.io.BufferedWriter
import java.io.File
import kotlinx.coroutines.sync.Semaphore

class CatalogueBuilder(private val owner: VodCatalogue, private val cacheDir: File) {

    /**
     * Reconstruit le catalogue de recherche (films et séries) et l'écrit dans un cache TSV
     * (`.tmp` puis renommé en `recherche-v5-<hash>.tsv`). Le catalogue n'est installé que si
     * au moins 100 films ont été écrits. Ne fait rien si le catalogue contient déjà des films
     * datant de moins d'un jour.
     */
    suspend fun build(): Any? {
            // In this branch the catalogue comes only from DemoCatalog's home-feed rows, flattened
            // and deduplicated by id, and no cache or network work happens.
            if (owner.isLoggedIn) {
                owner.catalogue.update(DemoCatalog.buildHomeFeed().rows
                    .flatMap { it.items }.distinctBy { it.id })
                return Unit
            }
            // This check measures age from catalogue.loadedAt; 24 * 60 * 60 * 1000 is one day in
            // milliseconds.
            if (owner.catalogue.isLoaded()) {
                val l0 = owner.catalogue.items
                if (l0.any { it.kind == MediaType.MOVIE } &&
                    System.currentTimeMillis() - owner.catalogue.loadedAt < (24 * 60 * 60 * 1000L)
                ) {
                    return Unit
                }
            }
            val client = owner.newClient()
            // The name uses the hashCode of server concatenated with user, which can be negative,
            // giving a name like recherche-v5--123.tsv.
            val cacheFile = File(cacheDir, "recherche-v5-${(owner.storage.server + owner.storage.user).hashCode()}.tsv")
            // Only files from other recherche-v versions are deleted, so v5 caches for other
            // accounts remain.
            cacheDir.listFiles()?.filter { it.name.startsWith("recherche-v") && !it.name.startsWith("recherche-v5-") }
                ?.forEach { it.delete() }
            // runCatching swallows a failed load, so the catalogue stays unloaded and the rebuild
            // below runs.
            if (cacheFile.exists() && !owner.catalogue.isLoaded()) runCatching {
                owner.catalogue.update(VodCatalogue.loadFromFile(cacheFile, client))
            }
            // This check measures age from the cache file's modification time instead of loadedAt.
            if (owner.catalogue.isLoaded()) {
                val l0 = owner.catalogue.items
                if (l0.any { it.kind == MediaType.MOVIE } &&
                    System.currentTimeMillis() - cacheFile.lastModified() < (24 * 60 * 60 * 1000L)
                ) {
                    return Unit
                }
            }
            // The category ids go into a HashSet, so repeated ids collapse into one.
            val movieIds = client.loadCategories("get_vod_categories")
                .filter { VodCatalogue.frenchTagPattern.containsMatchIn(it.name) }
                .filterNot { VodCatalogue.unwantedTagPattern.containsMatchIn(it.name) }
                .map { it.id }.toHashSet()
            val seriesIds = client.loadCategories("get_series_categories")
                .filter { VodCatalogue.frenchTagPattern.containsMatchIn(it.name) }
                .filterNot { VodCatalogue.unwantedTagPattern.containsMatchIn(it.name) }
                .map { it.id }.toHashSet()
            val tempFile = File(cacheFile.path + ".tmp")
            // Both scrapers receive this one semaphore of 4 permits; movies are fetched completely
            // before series start.
            val collector = Semaphore(4)
            val films = CategoryScraper(movieIds, collector, false, client).fetch()
            val series = CategoryScraper(seriesIds, collector, true, client).fetch()
            var movieCount = 0
            var seriesCount = 0
            tempFile.bufferedWriter().use { out ->
                val seen = HashSet<String>()
                // Keys in seen are prefixed M or S, so a movie and a series with the same id are
                // both written, while a second M42 is skipped.
                films.flatten().forEach { c ->
                    if (!AdultFilter.isBlocked(c.title) && seen.add("M${c.id}")) {
                        writeRow(out, c)
                        movieCount++
                    }
                }
                series.flatten().forEach { c ->
                    if (!AdultFilter.isBlocked(c.title) && seen.add("S${c.id}")) {
                        writeRow(out, c)
                        seriesCount++
                    }
                }
            }
            AppLog.log("catalogue de recherche prêt : $movieCount films, $seriesCount séries")
            // Below 100 films the temp file is dropped, not renamed. The reload below then reads
            // whatever cacheFile already held, if any.
            if (movieCount >= 100) tempFile.renameTo(cacheFile)
            else {
                AppLog.log("catalogue incomplet ($movieCount films)")
                tempFile.delete()
            }
            if (cacheFile.exists()) owner.catalogue.update(VodCatalogue.loadFromFile(cacheFile, client))
            return Unit
    }

    companion object {
        /** Écrit une entrée comme ligne TSV (type `S`/`M` en première colonne). */
        private fun writeRow(out: BufferedWriter, b: ChannelInfo) {
            // The extension column is the text after url's last dot when it is 2 to 4 characters
            // long, so "a.mp4" gives "mp4" and a url with no dot gives an empty field. Tabs and
            // newlines become spaces, which keeps each entry on one line of ten columns.
            out.write(
                listOf(
                    if (b.kind == MediaType.SERIES) "S" else "M", b.id, b.title, b.image,
                    b.url?.substringAfterLast('.', "")?.takeIf { it.length in 2..4 }.orEmpty(),
                    b.rating, b.genre, b.added.toString(), b.plot, b.tmdbId
                ).joinToString("\t") { it.orEmpty().replace('\t', ' ').replace('\n', ' ') }
            )
            out.newLine()
        }
    }
}
