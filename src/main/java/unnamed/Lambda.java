package unnamed;

import kotlin.jvm.functions.Function0;

/** A no-argument function (an action) as the compiled lambdas implement it. */
@SuppressWarnings("rawtypes")
public interface Lambda extends Function0 {
}
