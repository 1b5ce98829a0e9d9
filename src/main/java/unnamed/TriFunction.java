package unnamed;

import kotlin.jvm.functions.Function3;

/** A compiled composable content with one receiver: invoked with (scope, composer, change flags). */
@SuppressWarnings("rawtypes")
public interface TriFunction extends Function3 {
}
