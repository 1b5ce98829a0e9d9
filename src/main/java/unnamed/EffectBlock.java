package unnamed;

/** The body of a compiled LaunchedEffect: a suspend (CoroutineScope) -> Unit. */
public interface EffectBlock {
}
