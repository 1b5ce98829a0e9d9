package unnamed

/** What makes a layout node, as the compiled guide hands it to Composer.createNode. */
class NodeFactory(private val factory: () -> Any) : () -> Any {
    override fun invoke(): Any = factory()
}
