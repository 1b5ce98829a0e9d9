package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CoroutineScope

/**
 * A guide row's effect: the programmes of its channel (VodCatalogue.loadGuide, EpgFetchContinuation kind 1)
 * into [lookup] by channel id, once ([groups]: the channels being loaded); a failed load gives an empty guide.
 */
class ChannelLoadEffect(
    private val lookup: SnapshotStateMap<*, *>, private val channel: ChannelInfo, private val groups: MutableSet<String>,
    private val callbacks: Channel, completion: Any?, private val kind: Byte,
) : suspend (CoroutineScope) -> Unit, EffectBlock {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val programmes = lookup as SnapshotStateMap<String, List<EpgEntry>>
        if (programmes.containsKey(channel.id) || !groups.add(channel.id)) return
        try {
            programmes[channel.id] = runCatching { (callbacks as AppComponents).vodCatalogue.loadGuide(channel) }.getOrDefault(emptyList())
        } finally {
            groups.remove(channel.id)
        }
    }
}
