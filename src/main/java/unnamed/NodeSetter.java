package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** A setter of a Layout node's update block (measure policy, locals, key hash) under SeriesScreenKt's name. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class NodeSetter implements Function2<Object, Object, Unit> {
    private final Function2 setter;

    public NodeSetter(Function2 setter) {
        this.setter = setter;
    }

    @Override
    public Unit invoke(Object node, Object value) {
        setter.invoke(node, value);
        return Unit.INSTANCE;
    }
}
