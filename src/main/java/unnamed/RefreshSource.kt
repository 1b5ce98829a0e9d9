package unnamed

/** What PeriodicTask refreshes every 6 hours, then tells. */
interface RefreshSource {
    suspend fun refresh()

    fun onRefreshed()
}
