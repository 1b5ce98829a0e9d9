package unnamed;

import kotlin.jvm.functions.Function2;

/** One of a layout node's setters (measure policy, locals, key hash), as the compiled Layout calls hold it. */
@SuppressWarnings("rawtypes")
public interface NodeSetter extends Function2 {
}
