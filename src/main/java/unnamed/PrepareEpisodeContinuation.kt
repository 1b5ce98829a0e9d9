/*
 * Prepares the episode a viewer is likely to play next. After a 1.2 s pause it resolves that
 * episode's stream URL, may start buffering its beginning into the cache, and stores the result as
 * the repository's prepared episode. The class is a hand-written suspend state machine. Step 0
 * checks preconditions and starts the wait, step 1 resumes after that wait, and step 2 resumes
 * with the version picker's answer. Resolved URLs are cached per episode id in
 * repository.resolvedUrls, so later preparations of that id skip the picker.
 */
package unnamed

import android.content.SharedPreferences
import androidx.compose.runtime.State
import java.io.File

/**
 * The constructor values are the captured arguments. create copies them into a fresh instance, and
 * invoke runs that instance from step 0.
 */
class PrepareEpisodeContinuation(
    @JvmField val episodes: List<*>,
    @JvmField val repository: AppComponents,
    @JvmField val startIndex: Int,
    @JvmField val show: ChannelInfo,
    @JvmField val selectionState: State<*>,
    @JvmField val resumeIndex: Int,
    @JvmField val reservation: HistoryEntry?,
    completion: ContinuationRef?,
) : SuspendBlock(2, completion), TwoArgFunction {
    /**
     * index, episode and step carry state across suspensions. They are written just before each
     * suspension point and read back by the resume branch for that step.
     */
    @JvmField var index = 0
    @JvmField var episode: SeasonDetails? = null
    @JvmField var step: Byte = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as ContinuationRef?, p1) as PrepareEpisodeContinuation).invokeSuspend(Result.success(UnitValue.instance))

    override fun create(completion: ContinuationRef?, value: Any?): ContinuationRef =
        PrepareEpisodeContinuation(
            episodes,
            repository,
            startIndex,
            show,
            selectionState,
            resumeIndex,
            reservation,
            completion
        )

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val unit = UnitValue.instance
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val index: Int
        val episode: SeasonDetails
        var choice: Any? = null
        var chosen = false
        when (step.toInt()) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                // Nothing is prepared when there is no selection or no episodes, or when the
                // "preparerFiche" preference is off (it defaults to true).
                if (selectionState.value == null || episodes.isEmpty()
                    || !(repository.store.prefs as SharedPreferences).getBoolean("preparerFiche", true)
                ) {
                    return unit
                }
                // A negative start index falls back to the first episode.
                index = startIndex.takeIf { it >= 0 } ?: 0
                episode = episodes[index] as SeasonDetails
                // An episode whose id already heads preparedEpisode is not prepared again, so its
                // running reserve download is kept.
                if ((repository.preparedEpisode?.first as String?) == episode.id) {
                    return unit
                }
                this.episode = episode
                this.index = index
                step = 1
                // If the delay ends without suspending, control falls through to URL resolution
                // with index and episode already set, which is the same state that step 1
                // restores.
                if (Delays.delay(1200L, this) === suspended) {
                    return suspended
                }
            }
            1 -> {
                index = this.index
                episode = this.episode!!
                ResultChecks.throwOnFailure(result)
            }
            2 -> {
                index = this.index
                episode = this.episode!!
                ResultChecks.throwOnFailure(result)
                choice = result.getOrThrow()
                chosen = true
            }
            else -> {
                // Reached only when resumed with a step other than 0, 1 or 2.
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        var url: String? = null
        if (!chosen) {
            // A cached URL skips both the preference check and the picker.
            url = repository.resolvedUrls[episode.id] as String?
            if (url == null) {
                // With "choixVersion" off, the episode's defaultUrl is used and nothing is cached.
                if (!(repository.store.prefs as SharedPreferences).getBoolean("choixVersion", true)) {
                    url = episode.defaultUrl
                } else {
                    val picker = VersionChoiceBlock(repository, show, episodes, episode, null)
                    this.episode = episode
                    this.index = index
                    step = 2
                    // The picker runs with an 8000 ms limit, and a null outcome falls back to
                    // defaultUrl below.
                    val outcome = Timeouts.withTimeoutOrNull(8000L, picker, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                    choice = outcome
                    chosen = true
                }
            }
        }
        if (chosen) {
            // A picker answer whose first element is a URL uses that URL, while a null answer or a
            // null first element gives defaultUrl. Either result is cached under the episode id.
            url = (choice as ValuePair?)?.first as String? ?: episode.defaultUrl
            repository.resolvedUrls[episode.id] = url
        }
        val target = url!!
        val context = repository.context
        // Only the episode at resumeIndex starts at the saved reservation position. For example,
        // index 3, resumeIndex 3 and pos 42000 give 42000, so no reserve download starts, while
        // index 4 gives 0.
        val startPosition = if (index == resumeIndex && reservation != null) reservation.pos else 0L
        // A reserve download starts only when playback begins at 0, "reserveFilms" is on (default
        // true) and the URL is not a .m3u8 playlist. Each download gets its own cache file named
        // by System.nanoTime().
        val reserve = if (startPosition == 0L
            && (repository.store.prefs as SharedPreferences).getBoolean("reserveFilms", true)
            && !target.contains(".m3u8")
        ) {
            // Buffers at most 16 MiB of the file ahead of playback.
            ReserveDownload(
                File(File(context.cacheDir, "reserve-film"), "f" + System.nanoTime()),
                target,
                16777216L
            )
        } else {
            null
        }
        val prepared = ValueTriple(episode.id, target, reserve)
        val previous = repository.preparedEpisode
        // The reserve download of the previously prepared episode is released before that episode
        // is replaced.
        if (previous != null && previous !== prepared) {
            (previous.third as ReserveDownload?)?.release()
        }
        repository.preparedEpisode = prepared
        // Logs the show title, the season and episode numbers, and whether an early start is being
        // buffered.
        EventLog.instance.log(
            "fiche \u00ab " + show.title + " \u00bb : \u00e9pisode " + episode.season + "x" + episode.number +
                " pr\u00e9par\u00e9" + (if (reserve != null) " (d\u00e9but en avance)" else "")
        )
        return unit
    }
}
