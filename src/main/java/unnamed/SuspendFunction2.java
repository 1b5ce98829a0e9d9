package unnamed;

import kotlin.jvm.functions.Function2;

/** A suspend block as the compiled code hands it to an effect: invoke(scope, continuation). */
public interface SuspendFunction2 extends Function2<Object, Object, Object> {
}
