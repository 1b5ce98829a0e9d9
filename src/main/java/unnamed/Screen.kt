package unnamed

/** A screen of the app; the top of AppComponents.backStack is the one shown. */
sealed interface Screen
