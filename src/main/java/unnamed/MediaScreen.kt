package unnamed

import android.os.SystemClock
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * The player: one ExoPlayer shown in media3-ui's PlayerView, fed by PlaybackLoader, watched by
 * PlayerErrorHandler, driven by the remote through PlayerKeyHandler; the title, state, position and
 * error line over the picture. Leaving it records the position in the profile's history.
 */
@Composable
fun MediaScreen(components: AppComponents, playback: Any) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val scope = remember { AppScope(coroutineScope) }
    val source = remember(playback) { sourceOf(playback) }
    val isLive = source is LoopingQueue
    val player = remember { PlayerState(ExoPlayer.Builder(context).build()) }
    val itemIndex = remember { PlaybackIndex(startIndex(source)) }
    val urlIndex = remember { PlaybackIndex(0) }
    val nextIndex = remember { PlaybackIndex(0) }
    val retryCount = remember { PlaybackIndex(0) }
    val seekSteps = remember { PlaybackIndex(0) }
    val seekCount = remember { PlaybackIndex(0) }
    val interactions = remember { PlaybackIndex(0) }
    val errorMessage = remember { ValueHolder(null) }
    val isBuffering = remember { ValueHolder(false) }
    val recorder = remember { ValueHolder(null) }
    // The film reserve the player reads, and the next episode's download while one plays.
    val reserve = remember { ValueHolder(null) }
    val prefetch = remember { ValueHolder(null) }
    val timeshift = remember { ValueHolder(false) }
    val progress = remember { ValueHolder(0L) }
    val startPosition = remember { ValueHolder(startPosition(source)) }
    val restorePosition = remember { ValueHolder(null) }
    val controlsVisible = remember { ValueHolder(true) }
    val autoHidden = remember { ValueHolder(false) }
    val promptShown = remember { ValueHolder(false) }
    val skipArmed = remember { ValueHolder(false) }
    val skipWarning = remember { ValueHolder(false) }
    val skipDismissed = remember { ValueHolder(false) }
    val skipTimer = remember { IntValue(10) }
    val listShown = remember { ValueHolder(false) }
    val numberInput = remember { ValueHolder("") }
    val playing = remember { ValueHolder(false) }
    val position = remember { ValueHolder(0L) }
    val buffered = remember { ValueHolder(0L) }
    val lastSeekTime = remember { LongArray(1) }
    // The position chosen along the controls' bar, sought 1.6 s later; and the show's key for its end credits.
    val seekTarget = remember { ValueHolder(null) }
    val prefsKey = (source as? SeriesSource)?.let { "generique:" + it.show.id }

    DisposableEffect(player) {
        val listener = PlayerErrorHandler(
            lastSeekTime, player, source, components, isBuffering, retryCount, errorMessage, urlIndex, itemIndex,
            ValueHolder(null), ValueHolder(null), promptShown, nextIndex, scope, recorder,
        )
        player.addListener(listener)
        // A seek's buffering is not a stall: the listener leaves out what follows a seek by 3 s.
        val seeks = object : Player.Listener {
            override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) lastSeekTime[0] = SystemClock.elapsedRealtime()
            }
        }
        player.addListener(seeks)
        onDispose {
            player.removeListener(seeks)
            // An item that ended was recorded by the listener already.
            if (player.playbackState != Player.STATE_ENDED) recordWatchProgress(player, source, components, urlIndex, itemIndex, false)
            player.removeListener(listener)
            (recorder.value as MagnetoscopeRecorder?)?.stop()
            player.release()
            // Leaving the player stops the film reserve's downloads; each wipes its files.
            (reserve.value as FilmReserveDownloader?)?.release()
            (prefetch.value as Pair<*, *>?)?.let { (it.second as FilmReserveDownloader).release() }
            components.lastPlayed = null
            components.refreshNowPlaying()
        }
    }
    // The remote's keys go to the player while it shows (MainActivity.dispatchKeyEvent → keyHandler).
    DisposableEffect(player) {
        PlayerKeyHandler(
            components, player, isLive, source, promptShown, listShown, errorMessage, controlsVisible,
            interactions, seekSteps, seekCount, recorder, itemIndex, urlIndex, numberInput,
        ).invoke(null) as DisposableEffectResult
    }
    BackHandler { components.stop() }
    LaunchedEffect(itemIndex.intValue, urlIndex.intValue) {
        // A fallback URL takes over where the failed one stopped.
        if (urlIndex.intValue > 0) restorePosition.value = player.currentPosition
        @Suppress("UNCHECKED_CAST")
        PlaybackLoader(
            source, player, components, context, errorMessage as MutableState<String?>, itemIndex,
            recorder as MutableState<MagnetoscopeRecorder?>, seekSteps, progress as MutableState<Long>,
            reserve as MutableState<FilmReserveDownloader?>, prefetch as MutableState<Pair<Int, FilmReserveDownloader>?>, scope,
            timeshift as MutableState<Boolean>, urlIndex, startPosition as MutableState<Long>,
        ).load()
    }
    // The video's byte rate, once known, is the speed the film reserve's downloader keeps above.
    LaunchedEffect(reserve.value) {
        CoroutineSupport.launch(this, null, CoroutineTask2(player, reserve, null, 11), 3)
    }
    // Once a minute while it plays, a status line in lecture.log: buffer, reserve or recording.
    LaunchedEffect(player) {
        CoroutineSupport.launch(this, null, CoroutineTask2(player, reserve, recorder, null, 12), 3)
    }
    LaunchedEffect(restorePosition.value) {
        CoroutineSupport.launch(this, null, PlayerEffectLambda(null, restorePosition, errorMessage, player), 3)
    }
    // FF/REW over the live recorder move in its window every 500 ms, and back to live at its end.
    LaunchedEffect(seekCount.intValue) {
        CoroutineSupport.launch(this, null, PlaybackWatcher(player, seekSteps, recorder, null), 3)
    }
    // The state, position and buffer shown, every 400 ms.
    LaunchedEffect(player) {
        CoroutineSupport.launch(this, null, CoroutineStateMachine(player, playing, position, buffered, null, 6), 3)
    }
    // The controls hide 3.5 s after the last key while it plays.
    LaunchedEffect(controlsVisible.value, playing.value, interactions.intValue) {
        CoroutineSupport.launch(this, null, CoroutineStateMachine(controlsVisible, playing, errorMessage, ValueHolder(null), null, 7), 3)
    }
    // Digits typed over a live channel pick the channel of that number 1.5 s later.
    LaunchedEffect(numberInput.value) {
        val channels = if (source is Sourced) LoadedState(source.channels) else null
        CoroutineSupport.launch(this, null, CoroutineStateMachine(channels, numberInput, itemIndex, itemIndex, null, 8), 3)
    }
    LaunchedEffect(interactions.intValue, errorMessage.value) {
        CoroutineSupport.launch(this, null, LoadingStateTimer(isLive, autoHidden, ValueHolder(false), errorMessage, ValueHolder(null), ValueHolder(false), controlsVisible, null), 3)
    }
    if (source is SeriesSource) {
        // Once the episode playing is all in its reserve, the next one starts downloading ahead.
        LaunchedEffect(source) {
            @Suppress("UNCHECKED_CAST")
            ChannelListLoader(
                source, components, context, reserve as MutableState<FilmReserveDownloader?>,
                prefetch as MutableState<Pair<Int, FilmReserveDownloader>?>, itemIndex,
            ).invoke(null)
        }
        LaunchedEffect(itemIndex.intValue) {
            CoroutineSupport.launch(
                this, null,
                AutoSkipLambda(player, itemIndex.intValue + 1 < source.episodes.size, skipArmed, skipWarning, skipTimer, promptShown, skipDismissed, prefsKey, components.store.prefs, null), 3,
            )
        }
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        AndroidView(
            factory = { viewContext ->
                PlayerView(viewContext).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    useController = false
                    this.player = player
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
        val error = errorMessage.value as String?
        val shown = controlsVisible.value as Boolean || promptShown.value as Boolean
        if (shown || error != null || !(playing.value as Boolean)) {
            Column(
                Modifier.align(Alignment.BottomStart).fillMaxWidth()
                    .background(Color(MediaUiComponents.colorDark.toULong()).copy(alpha = 0.8f)).padding(32.dp)
                    // A key among the controls keeps them on screen, as a key to the player does.
                    .onPreviewKeyEvent { interactions.intValue++; false },
            ) {
                val state = when {
                    error != null -> error
                    isBuffering.value as Boolean -> "Chargement…"
                    playing.value as Boolean -> "Lecture"
                    player.playWhenReady -> "Chargement…"
                    else -> "Pause"
                }
                Text(state, color = Color.White, fontSize = 18.sp)
                // The title and the position (over the recorder, in the recorded window): with the buttons while the
                // controls show (OK goes to them, PlayerKeyHandler), alone otherwise.
                val live = isLive && !(timeshift.value as Boolean)
                @Suppress("UNCHECKED_CAST")
                if (shown) (PlaybackControls(
                    idOf(source, itemIndex.intValue), titleOf(source, itemIndex.intValue), scope, live, source, player,
                    IntArray(0), LongArray(0), lastSeekTime, prefsKey, components.store.prefs, components, position, ValueHolder(player.duration), playing,
                    seekTarget, promptShown, skipArmed, controlsVisible, ValueHolder(null), ValueHolder(null), ValueHolder(null), ValueHolder(null), ValueHolder(null), ValueHolder(null), skipDismissed,
                ) as @Composable BoxScope.() -> Unit)(this@Box)
                else PlayerHeading(titleOf(source, itemIndex.intValue), seekTarget.value as Long? ?: position.value as Long, player.duration, live)
                if (skipArmed.value as Boolean && !(skipDismissed.value as Boolean)) {
                    Text("Épisode suivant dans " + skipTimer.intValue + " s", color = Color.White, fontSize = 18.sp)
                }
                val digits = numberInput.value as String
                if (digits.isNotEmpty()) Text(digits, color = Color.White, fontSize = 32.sp)
            }
        }
    }
}

/** What the player plays, from what the screen was opened with. */
private fun sourceOf(playback: Any): Source = when (playback) {
    is Source -> playback
    is MoviePlayback -> MovieSource(
        playback.movie,
        StreamItem(playback.movie.id, playback.movie.url, playback.movie.title, emptyList()),
        playback.position,
    )
    is EpisodePlayback -> SeriesSource(
        playback.episodes[playback.index],
        playback.episodes.map { Episode(it.id, 0, 0, it.title, it.plot, it.image, it.url, 0, null) },
        playback.index, 0L,
    )
    else -> throw IllegalArgumentException("Lecture impossible : $playback")
}

private fun startIndex(source: Source): Int = when (source) {
    is Sourced -> source.index
    is SeriesSource -> source.index
    is MovieSource -> 0
}

private fun startPosition(source: Source): Long = when (source) {
    is Sourced -> 0L
    is SeriesSource -> source.positionMs
    is MovieSource -> source.position
}

private fun idOf(source: Source, index: Int): String = when (source) {
    is Sourced -> source.channels[index].id
    is SeriesSource -> source.episodes[index].id
    is MovieSource -> source.movie.id
}

private fun titleOf(source: Source, index: Int): String = when (source) {
    is Sourced -> source.channels[index].title
    is SeriesSource -> source.show.title + " · S" + source.episodes[index].season + " · É" + source.episodes[index].episode + " · " + source.episodes[index].title
    is MovieSource -> source.entry.name
}

/** A time as h:mm:ss or m:ss. */
internal fun clock(ms: Long): String {
    val s = ms / 1000L
    return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%d:%02d".format(s / 60, s % 60)
}

/**
 * Keeps where the film or episode stands in the profile's history ("Reprendre"): a film under
 * "movie:<id>", a series under "series:<id>" at its episode. A film that ended leaves the history;
 * a series that ended moves on to its next episode from the start, or leaves after the last.
 */
fun recordWatchProgress(player: ExoPlayer, source: PlaybackSource, app: AppComponents, urlIndex: IntValue, itemIndex: IntValue, ended: Boolean) {
    val pos = player.currentPosition.coerceAtLeast(0L)
    val dur = player.duration.takeIf { it != C.TIME_UNSET } ?: 0L
    val history = app.historyStore
    when (source) {
        is MovieSource -> {
            val movie = source.movie
            if (movie.id.startsWith("replay:")) return
            if (ended) {
                history.removeByKey("movie:" + movie.id)
            } else if (pos > 0L) {
                history.saveEntry(HistoryEntry("movie:" + movie.id, MediaType.MOVIE, movie.title, null, movie.image, movie.url ?: return, pos, dur, null, null, System.currentTimeMillis()))
            }
        }
        is SeriesSource -> {
            val index = if (ended) itemIndex.get() + 1 else itemIndex.get()
            val seriesId = source.show.id
            val episode = source.episodes.getOrNull(index)
            if (episode == null) {
                history.removeByKey("series:$seriesId")
                return
            }
            if (!ended && pos <= 0L) return
            history.saveEntry(
                HistoryEntry(
                    "series:$seriesId", MediaType.EPISODE, source.show.title, "S" + episode.season + " · É" + episode.episode,
                    source.show.image, episode.url ?: return, if (ended) 0L else pos, if (ended) 0L else dur, seriesId, episode.id,
                    System.currentTimeMillis(),
                )
            )
        }
        else -> {}
    }
    app.setRefreshCount(app.refreshCounter.count() + 1)
}

/** At the end of an episode: the next one, from its first URL, with the prompt closed. */
fun playNext(app: AppComponents, queue: ValueHolder, selection: ValueHolder, overlay: ValueHolder, itemIndex: PlaybackIndex, urlIndex: PlaybackIndex, nextIndex: PlaybackIndex, source: PlaybackSource, player: ExoPlayer, auto: Boolean) {
    overlay.value = false
    urlIndex.intValue = 0
    itemIndex.intValue = itemIndex.intValue + 1
    nextIndex.intValue = itemIndex.intValue
}

/** After play/pause from OK: the controls show (films and episodes) and their hiding starts again. */
fun setPausedState(isLive: Boolean, controls: ValueHolder, interactions: IntValue) {
    if (!isLive) controls.value = true
    interactions.set(interactions.get() + 1)
}

/**
 * After a seek or a media key: the controls show and their hiding starts again; a running FF/REW over the
 * recorder (PlaybackWatcher case 1) starts again with the steps as they now are.
 */
fun handleSeekStep(isLive: Boolean, controls: ValueHolder, interactions: IntValue, seeks: IntValue) {
    controls.value = true
    interactions.set(interactions.get() + 1)
    seeks.set(seeks.get() + 1)
}

/** FF/REW over the live recorder: twice as fast each press in the same direction (×2 to ×64), from ×2 in the other. */
fun handleSeekButton(player: PlayerState, steps: IntValue, forward: Boolean) {
    val now = steps.get()
    steps.set(
        if (forward) (if (now > 0) minOf(now * 2, 64) else 2)
        else (if (now < 0) maxOf(now * 2, -64) else -2)
    )
}

fun readFlag(flag: ValueHolder): Boolean = flag.value as Boolean

/**
 * SuspendRefreshJob variant 2, 1.6 s after a position was chosen along the controls' bar: the player goes
 * there, the controls stay, and the next-episode countdown is armed again from there.
 */
fun updatePlayerState(ends: LongArray, player: ExoPlayer, pending: ValueHolder, armed: ValueHolder, prompt: ValueHolder, controls: ValueHolder) {
    player.seekTo(pending.value as Long? ?: return)
    pending.value = null
    armed.value = false
    prompt.value = false
    controls.value = true
}
