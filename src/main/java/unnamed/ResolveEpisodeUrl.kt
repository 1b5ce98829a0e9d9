package unnamed

import kotlinx.coroutines.withTimeoutOrNull

/**
 * The URL to play for the episode at [index] of a series: the one resolved for it (by the series page's
 * preparation), else resolved the same way and kept: with "choixVersion" the version VersionChoiceBlock
 * chooses within 8 s, otherwise (or when none is chosen) the one the server lists.
 */
suspend fun resolveEpisodeUrl(source: SeriesSource, app: AppComponents, index: Int): String {
    val episode = source.episodes[index]
    app.resolvedUrls[episode.id]?.let { return it }
    val choice = if (!app.store.prefs.getBoolean("choixVersion", true)) null
        else withTimeoutOrNull(8000L) { VersionChoiceBlock(app, source.show, source.episodes, episode, null)(this) }
    return ((choice as ValuePair?)?.first as String? ?: episode.url).also { app.resolvedUrls[episode.id] = it }
}
