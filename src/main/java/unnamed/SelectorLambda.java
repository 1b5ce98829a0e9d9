package unnamed;

import kotlin.jvm.functions.Function2;

/** A layout node's modifier setter, as the compiled Layout calls hold it. */
@SuppressWarnings("rawtypes")
public interface SelectorLambda extends Function2 {
}
