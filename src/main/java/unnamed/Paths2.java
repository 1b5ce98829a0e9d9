package unnamed;

/** The Layout node's constructor under the name SeriesScreenKt reads. */
public final class Paths2 {
    public static final NodeFactory nodeFactory = NodeFactories.LAYOUT_NODE;

    private Paths2() {
    }
}
