package unnamed;

import kotlin.jvm.functions.Function4;

/**
 * The compiled item content of a lazy list: invoked with (item scope, index, composer, change flags), as
 * Compose's `@Composable LazyItemScope.(Int) -> Unit` runs.
 */
@SuppressWarnings("rawtypes")
public interface Composable extends Function4 {
}
