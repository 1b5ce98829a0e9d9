/*
 * Reacts to player errors and state changes for one playback screen, driving retry, fallback and
 * end-of-playback behaviour through shared state holders. onPlayerError logs the error, then does
 * one of three things: it schedules a delayed retry for codes 2000–2999 and 1002, it advances
 * urlIndex to the next fallback URL when a message in the error chain contains "indisponible", or
 * it sets errorMessage. In that last case it also stamps old replays' file names in preferences.
 * onPlaybackStateChanged mirrors buffering into isBuffering$delegate and clears retryCount and
 * errorMessage once playback is ready. On the ended state it saves progress, then plays the next
 * list item or leaves playback.
 */
package unnamed;

import kotlin.sequences.SequencesKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import android.content.SharedPreferences;
import android.os.SystemClock;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerErrorHandler implements PlaybackListener {
    public final ValueHolder errorMessage;
    public final ExoPlayer exoPlayer;
    public final ValueHolder isBuffering$delegate;
    public final ValueHolder isRetryEnabled$delegate;
    public final PlaybackIndex itemIndex$delegate;
    public final AppComponents app;
    public final AppScope scope;
    public final PlaybackSource source;
    /**
     * Only slot 0 is read, as a SystemClock.elapsedRealtime() value; stall and resume logs are
     * suppressed within 3000 ms of it.
     */
    public final long[] lastSeekTime;
    /**
     * Counts consecutive retries; onPlayerError stops retrying once it reaches 6, and state 3
     * resets it to 0.
     */
    public final PlaybackIndex retryCount;
    /**
     * Number of fallback URLs already tried for a StreamSource, compared against
     * fallbackUrls.size().
     */
    public final PlaybackIndex urlIndex;
    public final PlaybackIndex nextIndex;
    public final ValueHolder queueState;
    public final ValueHolder selectionState;
    public final ValueHolder overlayState;

    public PlayerErrorHandler(long[] jArr, ExoPlayer exoPlayer, PlaybackSource playbackSource, AppComponents appComponents, ValueHolder state, PlaybackIndex playbackIndex, ValueHolder state2, PlaybackIndex playbackIndex2, PlaybackIndex playbackIndex3, ValueHolder state3, ValueHolder state4, ValueHolder state5, PlaybackIndex playbackIndex4, AppScope appScope, ValueHolder state6) {
        this.lastSeekTime = jArr;
        this.exoPlayer = exoPlayer;
        this.source = playbackSource;
        this.app = appComponents;
        this.isBuffering$delegate = state;
        this.retryCount = playbackIndex;
        this.errorMessage = state2;
        this.urlIndex = playbackIndex2;
        this.itemIndex$delegate = playbackIndex3;
        this.queueState = state3;
        this.selectionState = state4;
        this.overlayState = state5;
        this.nextIndex = playbackIndex4;
        this.scope = appScope;
        this.isRetryEnabled$delegate = state6;
    }

    @Override
    public final void onPlayerError(PlayerError error) {
        AppLog appLog = AppLog.INSTANCE;
        String codeName = error.getErrorCodeName();
        // Walks the sequence that StepFunction derives from the error, which ends when the step
        // yields null, and keeps only its last element for the log line.
        Iterator iterator = SequencesKt.generateSequence(error, new StepFunction((byte) 19)).iterator();
        if (!iterator.hasNext()) {
            Checks.throwNoSuchElement("Sequence is empty.");
            return;
        }
        Object last = iterator.next();
        while (iterator.hasNext()) {
            last = iterator.next();
        }
        Throwable th = (Throwable) last;
        String simpleName = th.getClass().getSimpleName();
        String message = th.getMessage();
        // Logs the code name with the last element's class name and at most the first 100
        // characters of its message.
        appLog.log("ERREUR " + codeName + " : " + CacheFileNames.concat(simpleName, " ", message != null ? StringsKt.take(message, 100) : null));
        // Second walk, using StepFunction variant 20: unavailable becomes true at the first
        // element whose message contains "indisponible" (case-sensitive), and false if none does.
        Iterator it = SequencesKt.generateSequence(error, new StepFunction((byte) 20)).iterator();
        boolean unavailable;
        while (true) {
            if (it.hasNext()) {
                String message2 = ((Throwable) it.next()).getMessage();
                if (message2 != null && StringsKt.contains(message2, "indisponible", false)) {
                    unavailable = true;
                    break;
                }
            } else {
                unavailable = false;
                break;
            }
        }
        ValueHolder state = this.isBuffering$delegate;
        PlaybackSource source = this.source;
        if (!unavailable) {
            int code = error.errorCode;
            // Retries only when unavailable is false and the code is in [2000, 3000) or equals
            // 1002; any other code, or a failure after 6 retries, falls through to the fallback
            // and message handling below.
            if ((2000 <= code && code < 3000) || code == 1002) {
                PlaybackIndex playbackIndex = this.retryCount;
                if (playbackIndex.getValue() < 6) {
                    playbackIndex.setValue(playbackIndex.getValue() + 1);
                    state.setValue(Boolean.TRUE);
                    // Backoff from the already incremented count: retries 1 to 4 wait 1000, 2000,
                    // 4000 and 8000 ms; retries 5 and 6 would wait 16000 and 32000 ms but are
                    // capped at 8000.
                    long delay = 1000L << (playbackIndex.getValue() - 1);
                    PlayerEffectLambda retryTask = new PlayerEffectLambda(delay > 8000L ? 8000L : delay, source, error, this.exoPlayer, this.isRetryEnabled$delegate, null);
                    // The retry runs as a coroutine in scope, so this method returns at once with
                    // isBuffering true and errorMessage untouched.
                    CoroutineSupport.launch(this.scope, null, retryTask, 3);
                    return;
                }
            }
        }
        ValueHolder state2 = this.errorMessage;
        // An unavailable stream moves to the next fallback URL while any remain: with 2 fallbacks,
        // urlIndex goes 0→1, then 1→2, and the third such error reaches the code below.
        if (unavailable && (source instanceof StreamSource)) {
            PlaybackIndex playbackIndex2 = this.urlIndex;
            if (playbackIndex2.getValue() < ((StreamSource) source).item.fallbackUrls.size()) {
                state2.setValue(null);
                state.setValue(Boolean.TRUE);
                playbackIndex2.setValue(playbackIndex2.getValue() + 1);
                return;
            }
        }
        if (unavailable && (source instanceof StreamSource)) {
            StreamItem item = ((StreamSource) source).item;
            // Reached only once all fallbacks are used; replay ids then get their URLs' file names
            // recorded with the current time when the replay is old enough.
            if (StringsKt.startsWith(item.id, "replay:", false)) {
                List urls = CollectionsKt.plus(java.util.Collections.singletonList(item.url), item.fallbackUrls);
                ArrayList fileNames = new ArrayList();
                Iterator urlIterator = urls.iterator();
                while (urlIterator.hasNext()) {
                    String url = (String) urlIterator.next();
                    String name;
                    // The name is the text after the last '/' and before the last '.', e.g.
                    // ".../live/chan12.m3u8" gives "chan12"; a URL without '/' is used whole, and
                    // null URLs and blank names are skipped.
                    if (url == null || StringsKt.isBlank(name = StringsKt.substringBeforeLast(name = StringsKt.substringAfterLast(url, '/', url), '.', name))) {
                        name = null;
                    }
                    if (name != null) {
                        fileNames.add(name);
                    }
                }
                // The id is split on ':' and its third part is read as a start time in seconds:
                // "replay:abc:500" gives 500, while a missing or non-numeric part leaves 0 and
                // skips the bookkeeping.
                List parts = StringsKt.split(item.id, new String[]{":"}, false, 0);
                long startSeconds = 0;
                String startText = (String) CollectionsKt.getOrNull(parts, 2);
                if (startText != null) {
                    Long parsed = StringsKt.toLongOrNull(startText, 10);
                    startSeconds = parsed != null ? parsed.longValue() : 0L;
                }
                if (startSeconds > 0) {
                    // 21600 s is 6 hours; only replays that started longer ago than that are
                    // recorded.
                    if (System.currentTimeMillis() / 1000 - startSeconds > 21600) {
                        VodCatalogue vodCatalogue = this.app.getVodCatalogue();
                        vodCatalogue.getClass();
                        AppDataHolder appDataHolder = vodCatalogue.storage;
                        Map loadReplayMap = appDataHolder.loadReplayMap();
                        JSONObject jSONObject = new JSONObject(loadReplayMap);
                        for (Object obj : fileNames) {
                            Long valueOf = Long.valueOf(System.currentTimeMillis());
                            try {
                                jSONObject.put((String) obj, valueOf.longValue());
                            } catch (JSONException e) {
                                throw sneakyThrow(e);
                            }
                        }
                        ((SharedPreferences) appDataHolder.second).edit().putString("sansReplay", jSONObject.toString()).apply();
                    }
                }
            }
        }
        // Replay ids always get the fixed replay message. Other errors show the code name without
        // its "ERROR_CODE_" prefix, lower-cased with spaces for underscores, e.g.
        // ERROR_CODE_IO_BAD_HTTP_STATUS gives "Lecture impossible (io bad http status)".
        String errorText = (source instanceof StreamSource && StringsKt.startsWith(((StreamSource) source).item.id, "replay:", false)) ? "Replay indisponible sur cette chaîne chez ton fournisseur" : CacheFileNames.concat("Lecture impossible (", StringsKt.removePrefix(error.getErrorCodeName(), "ERROR_CODE_").toLowerCase(Locale.ROOT).replace('_', ' '), ")");
        state2.setValue(errorText);
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        // True within 3000 ms of the last recorded seek, so buffering right after a seek is not
        // logged as a stall.
        boolean z = SystemClock.elapsedRealtime() - this.lastSeekTime[0] < 3000;
        ExoPlayer exoPlayer = this.exoPlayer;
        PlaybackSource source = this.source;
        AppComponents appComponents = this.app;
        ValueHolder state = this.isBuffering$delegate;
        // State 2 with more than 1 s played is logged as a stall; e.g. position 65400 ms with
        // 67900 ms buffered logs 65 s and a 2 s reserve, by integer division.
        if (i == 2) {
            PlayerState playerState = (PlayerState) exoPlayer;
            if (playerState.getCurrentPosition() > 1000 && !z) {
                AppLog appLog = AppLog.INSTANCE;
                long m = playerState.getCurrentPosition() / 1000;
                long reserve = (playerState.getBufferedPosition() - playerState.getCurrentPosition()) / 1000;
                appLog.log(TextBuilder.start("image figée (chargement) à ", m, "s, réserve ").append(reserve).append("s").toString());
            }
        }
        if (i == 3) {
            if (((Boolean) state.getValue()).booleanValue() && ((PlayerState) exoPlayer).getCurrentPosition() > 1000 && !z) {
                AppLog.INSTANCE.log("reprise");
            }
        }
        // True only in state 2; any other state clears it, including the true set by a pending
        // retry.
        state.setValue(Boolean.valueOf(i == 2));
        if (i == 3) {
            // Reaching state 3 ends an error episode: the next backoff starts again from 1000 ms,
            // and the message is cleared.
            this.retryCount.setValue(0);
            this.errorMessage.setValue(null);
        }
        if (i == 4) {
            // Progress is recorded before any navigation, so the finished item is saved even when
            // playback exits.
            MediaScreenKt.recordWatchProgress(exoPlayer, source, appComponents, this.urlIndex, this.itemIndex$delegate, true);
            if (source instanceof ListSource) {
                PlaybackIndex playbackIndex = this.itemIndex$delegate;
                // Advances while a next item exists: with 3 items, indices 0 and 1 move on and
                // index 2 exits playback.
                if (playbackIndex.getValue() + 1 < ((ListSource) source).items.size()) {
                    MediaScreenKt.playNext(appComponents, this.queueState, this.selectionState, this.overlayState, playbackIndex, this.urlIndex, this.nextIndex, source, exoPlayer, true);
                    return;
                } else {
                    appComponents.exitPlayback();
                    return;
                }
            }
            if (source instanceof StreamSource) {
                appComponents.exitPlayback();
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
