package unnamed

class ConditionalFetchCoroutine(
    private val source: VodCatalogue,
    private val force: Boolean
) {
    suspend fun fetch(): Feed =
        if (source.isLoggedIn()) {
            if (force) DemoCatalog.buildKidsFeed() else DemoCatalog.buildHomeFeed()
        } else {
            if (force) Closer.scoped(HomeContentCoroutine(source, null)) else Closer.scoped(HomeSectionsLoader(source, null))
        }
}
