/*
 * Sends every element of words unchanged, then decodes low and high as a 128-bit mask offset from
 * base, in ascending order.
 */
package unnamed

class BitsetIterationCoroutine(
    private val source: BitsetSource
) {
    suspend fun run(collector: ValueSink<Long>) {
        source.words?.forEach { m -> collector.send(m) }
        if (source.low != 0L) {
            for (i in 0 until 64) {
                // Example: base 100 and low = 5 (bits 0 and 2) send 100, then 102.
                if ((source.low and (1L shl i)) != 0L) collector.send(source.base + i)
            }
        }
        if (source.high != 0L) {
            for (i in 0 until 64) {
                if ((source.high and (1L shl i)) != 0L) collector.send(source.base + 64 + i)
            }
        }
    }
}
