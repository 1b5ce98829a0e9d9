package unnamed

/** Compose's observable value, under the name the app uses. */
typealias StateCell<T> = androidx.compose.runtime.MutableState<T>
