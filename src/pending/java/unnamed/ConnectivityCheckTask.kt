package unnamed

/**
 * Hands the selected text of [session] to its clipboard. Nothing is taken
 * when the selection is collapsed or the session uses a masked
 * transformation. With [dbAccess] set, the selection is first collapsed to
 * its end and the handle state is cleared.
 */
internal class ConnectivityCheckTask(
    private val session: Session,
    val dbAccess: Boolean,
) {
    suspend fun check() {
        // A collapsed selection or a masked transformation copies nothing.
        val selectedText = if (!Codes.isCollapsed(session.state().selection) &&
            session.transformation !is MaskedTransformation
        ) {
            // The text is read before the selection is collapsed below.
            val text = TitleUtils.selectedText(session.state())
            if (dbAccess) {
                // The cursor moves to the larger end of the selection.
                val end = Codes.maxOf(session.state().selection)
                val value = Session.createValue(session.state().text, Ranges.of(end, end))
                session.listener.onChange(value)
                session.setStop(Stop.None)
            }
            text
        } else {
            null
        }

        if (selectedText != null) {
            val cb = session.clipboard
            // Without a clipboard the text is dropped, but the selection was already collapsed
            // when [dbAccess] is set.
            if (cb != null) {
                val ft = Builder.toEntry(selectedText)
                cb.setEntry(ft)
            }
        }
    }
}
