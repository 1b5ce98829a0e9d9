package unnamed;

import kotlin.jvm.functions.Function1;

/** Sort keys of an episode: 2 its season, 3 its number. */
public final class EpisodeKey implements Function1<Object, Comparable<?>> {
    public final byte kind;

    public EpisodeKey(byte kind) {
        this.kind = kind;
    }

    @Override
    public Comparable<?> invoke(Object episode) {
        return kind == 2 ? ((Episode) episode).season : ((Episode) episode).episode;
    }
}
