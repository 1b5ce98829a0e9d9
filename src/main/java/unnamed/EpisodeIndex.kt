package unnamed

/** The index of the episode playing, as the next-episode task (ChannelListLoader kind 4) reads it. */
typealias EpisodeIndex = IntValue
