package unnamed

/**
 * The live channel list's name for [VodCatalogue] (ChannelListLoader kind 5), and its names for the
 * companion's tables of French categories and TNT channels.
 */
typealias ChannelRepository = VodCatalogue

val VodCatalogue.Companion.includedCategories: Regex get() = frenchTagPattern
val VodCatalogue.Companion.excludedCategories: Regex get() = unwantedTagPattern
val VodCatalogue.Companion.tntChannels: List<Pair<Int, String>> get() = channels
val VodCatalogue.Companion.tntNames: Map<Int, String> get() = channelNames
val VodCatalogue.Companion.qualitySuffixes: List<String> get() = qualityTags

/** A category name folded for comparison ("FR - TNT HD" gives "FR TNT HD"). */
fun VodCatalogue.Companion.normalizeCategory(name: String): String = AdultFilter.normalize(name)

/** A separator line of a provider's list ("##### FRANCE #####"), not a channel. */
fun VodCatalogue.Companion.isHeader(name: String): Boolean = Regex("^\\s*[#=*~-]{2,}").containsMatchIn(name)
