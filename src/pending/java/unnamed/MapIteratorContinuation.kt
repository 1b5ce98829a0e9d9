/*
 * Walks the slots of an open-addressing table whose metadata is a LongArray holding eight control
 * bytes per word, and yields each filled slot's item through a YieldScope, one item per resume.
 * kind chooses what is yielded: 0 gives a KeyValueEntry of key and value from a MapView's map, 1
 * that map's keys, 2 a SetView's elements, and 3 a ValuesView's values. The first run picks the
 * source array and metadata and scans for the first filled slot. After each yield the position is
 * saved in fields, and the next resume moves past that slot and continues the scan. Iteration ends
 * when the block returns unit instead of suspending.
 */
package unnamed

/** Control-byte mask with the high bit of each of the eight bytes set. */
private const val HIGH_BITS = -0x7f7f7f7f7f7f7f80L

/**
 * Yields, one slot at a time, the entries or keys of a [MapView], the elements of a [SetView]
 * or the values of a [ValuesView], depending on [kind].
 */
class MapIteratorContinuation(
    @JvmField val owner: Any?,
    completion: ContinuationRef?,
    @JvmField val kind: Byte,
) : RestrictedSuspendBlock(completion), TwoArgFunction {
    /**
     * These fields hold the scan position between yields and are read back only once started is
     * true.
     */
    @JvmField var metadata: LongArray? = null
    @JvmField var lastGroup = 0
    @JvmField var groupIndex = 0
    @JvmField var slotCount = 0
    @JvmField var slot = 0
    @JvmField var word = 0L
    @JvmField var started = false
    @JvmField var scope: Any? = null
    @JvmField var source: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as ContinuationRef?, p1) as MapIteratorContinuation).invokeSuspend(UnitValue.instance)

    override fun create(completion: ContinuationRef?, value: Any?): ContinuationRef {
        // A fresh instance receives the same owner, cast to the view type its kind expects, and
        // scope is taken from value.
        val created = when (kind.toInt()) {
            0 -> MapIteratorContinuation(owner as MapView, completion, 0)
            1 -> MapIteratorContinuation(owner as MapView, completion, 1)
            2 -> MapIteratorContinuation(owner as SetView, completion, 2)
            else -> MapIteratorContinuation(owner as ValuesView, completion, 3)
        }
        created.scope = value
        return created
    }

    override fun invokeSuspend(result: Any?): Any? {
        val unit = UnitValue.instance
        val metadata: LongArray
        val lastGroup: Int
        var groupIndex: Int
        var slotCount = 0
        var slot = 0
        var word = 0L
        val source: Any?
        val scope: YieldScope
        var foundInGroup = false
        if (started) {
            slot = this.slot
            slotCount = this.slotCount
            word = this.word
            groupIndex = this.groupIndex
            lastGroup = this.lastGroup
            metadata = this.metadata!!
            source = this.source
            scope = this.scope as YieldScope
            ResultChecks.throwOnFailure(result)
            foundInGroup = true
            // Move past the slot that was yielded last.
            do {
                word = word shr 8
                if (++slot >= slotCount) {
                    if (slotCount == 8 && groupIndex != lastGroup) {
                        groupIndex++
                        foundInGroup = false
                        break
                    }
                    return unit
                }
            } while ((word and 0xffL) >= 128L)
        } else {
            ResultChecks.throwOnFailure(result)
            scope = this.scope as YieldScope
            when (kind.toInt()) {
                0 -> {
                    val view = owner as MapView
                    source = view
                    metadata = view.map.metadata
                }
                1 -> {
                    val table = (owner as MapView).map
                    source = table.keys
                    metadata = table.metadata
                }
                2 -> {
                    val set = (owner as SetView).set
                    source = set.elements
                    metadata = set.metadata
                }
                else -> {
                    val table = (owner as ValuesView).parent as ScatterTable
                    source = table.values
                    metadata = table.metadata
                }
            }
            // The final metadata word is never scanned as a group. For example, 3 words give
            // lastGroup 1, so groups 0 and 1 are visited, and fewer than 2 words yield nothing.
            lastGroup = metadata.size - 2
            if (lastGroup < 0) {
                return unit
            }
            groupIndex = 0
        }
        if (!foundInGroup) {
            // Each metadata word holds eight control bytes; a byte below 0x80 marks a filled slot.
            scan@ while (true) {
                word = metadata[groupIndex]
                // The mask equals HIGH_BITS only when every byte has its high bit set and its low
                // bit clear, so such a group holds no filled slot and is skipped.
                if (((word.inv() shl 7) and word and HIGH_BITS) != HIGH_BITS) {
                    // slotCount is 8 for every group before lastGroup and 7 for lastGroup. For
                    // example, groupIndex 0 with lastGroup 2 gives (-2).inv() = 1, and ushr 31
                    // gives 0; groupIndex 2 gives (0).inv() = -1, and ushr 31 gives 1.
                    slotCount = 8 - ((groupIndex - lastGroup).inv() ushr 31)
                    slot = 0
                    while (slot < slotCount) {
                        if ((word and 0xffL) < 128L) {
                            break@scan
                        }
                        word = word shr 8
                        slot++
                    }
                    // A last group with no filled slot ends the iteration.
                    if (slotCount != 8) {
                        return unit
                    }
                }
                if (groupIndex == lastGroup) {
                    return unit
                }
                groupIndex++
            }
        }
        // For example, group 2 and slot 5 give index 21 into the keys, values or elements array.
        val index = (groupIndex shl 3) + slot
        val element: Any? = if (kind.toInt() == 0) {
            val table = (source as MapView).map
            KeyValueEntry(table.keys[index], table.values[index], 1)
        } else {
            (source as Array<*>)[index]
        }
        // The position is saved before yielding, so the next resume continues right after this
        // slot.
        this.scope = scope
        this.source = source
        this.metadata = metadata
        this.lastGroup = lastGroup
        this.groupIndex = groupIndex
        this.word = word
        this.slotCount = slotCount
        this.slot = slot
        this.started = true
        scope.yieldValue(this, element)
        return SuspendMarker.COROUTINE_SUSPENDED
    }
}
