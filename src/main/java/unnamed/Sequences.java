package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Kotlin's asSequence under the name the compiled code calls. */
public final class Sequences {
    private Sequences() {
    }

    public static <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        return SequencesKt.asSequence((Iterator<T>) iterator);
    }

    /** generateSequence(seed, next) */
    public static <T> Sequence<T> generate(T seed, kotlin.jvm.functions.Function1<? super T, ? extends T> next) {
        return SequencesKt.generateSequence(seed, next);
    }
}
