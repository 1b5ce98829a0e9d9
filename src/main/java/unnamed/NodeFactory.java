package unnamed;

import kotlin.jvm.functions.Function0;

/** The constructor of a Layout node (ComposeUiNode.Constructor) under SeriesScreenKt's name. */
@SuppressWarnings({"rawtypes"})
public final class NodeFactory implements Function0<Object> {
    private final Function0 constructor;

    public NodeFactory(Function0 constructor) {
        this.constructor = constructor;
    }

    @Override
    public Object invoke() {
        return constructor.invoke();
    }
}
