package unnamed

/** What the live channel list (ChannelListLoader kind 5) takes its categories from: the server's live categories. */
fun interface CategoryFetcher {
    suspend fun loadCategories(): List<Category>
}
