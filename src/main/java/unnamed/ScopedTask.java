package unnamed;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScopeKt;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The merged suspend block whose kind picks the body. Two kinds are in the build:
 * - kind 5, PlaybackControls' effect, launched once the controls show: it only checks that the player's
 *   scope still runs, the controls' own work being in Layout2's effects;
 * - kind 8, the version of an episode to play (CoroutineStateMachine kind 10, on IO). Its own URL while the
 *   server answers for it, else the same season and episode in the first other version of the series
 *   (SelectionTask mode 3) that answers: the pair (that URL, that version's series), or null to keep its own.
 */
public final class ScopedTask extends SuspendLambda implements SuspendFunction2 {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /** The scope the block runs in, set by create. */
    public Object owner;

    public ScopedTask(Object first, Object second, Object third, Object fourth, Continuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /** Kind 5: the player's scope. */
    public ScopedTask(AppScope scope, Continuation continuation, byte kind) {
        this(scope, null, null, null, continuation, kind);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScopedTask) create((Continuation) obj2, obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        ScopedTask task = new ScopedTask(first, second, third, fourth, continuation, kind);
        task.owner = obj;
        return task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Emitter.throwOnFailure(obj);
        if (kind == 5) {
            CoroutineScopeKt.ensureActive((AppScope) first);
            return Unit.INSTANCE;
        }
        VodCatalogue vod = (VodCatalogue) first;
        Episode episode = (Episode) fourth;
        // Mode 3 fetches on this (IO) thread and never suspends: its list comes back at once.
        List<SeriesDetails> versions = (List<SeriesDetails>) new SelectionTask(vod, second, third, null, (byte) 3).invoke(owner, this);
        if (versions.isEmpty() || answers(vod, episode.url)) return null;
        for (SeriesDetails version : versions) {
            for (Episode other : version.episodes) {
                if (other.season == episode.season && other.episode == episode.episode && answers(vod, other.url)) {
                    return new Pair(other.url, version.info);
                }
            }
        }
        return null;
    }

    /** Whether the server answers for url (a HEAD request that succeeds). */
    private static boolean answers(VodCatalogue vod, String url) {
        try (Response response = vod.getClient().newCall(new Request.Builder().url(url).head().build()).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }
}
