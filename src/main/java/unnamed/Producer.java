package unnamed;

import kotlin.jvm.functions.Function1;

/** A one-argument function as the compiled lambdas implement it. */
@SuppressWarnings("rawtypes")
public interface Producer extends Function1 {
}
