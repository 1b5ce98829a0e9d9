package unnamed

/** All films or all series. */
data class CatalogScreen(val type: MediaType) : Screen
