package unnamed

/** How the home is shown: under an item's overlay. */
enum class ThemeMode { overlay }
