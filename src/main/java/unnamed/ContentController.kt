package unnamed

/** The app, under the name CoroutineStateMachine uses for the search screen's owner. */
typealias ContentController = AppComponents

/** The profile's search history (its "gouts" store). */
val AppComponents.searchHistory: ShowStore get() = favoritesStore

/** Keeps [query] at the top of the search history (ShowStore.addSearch). */
fun ShowStore.record(query: String?) {
    if (query != null) addSearch(query)
}

/** The search history, newest first (ShowStore.getSearches). */
fun ShowStore.snapshot(): List<String> = getSearches()
