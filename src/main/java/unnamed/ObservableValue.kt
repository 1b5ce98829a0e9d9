package unnamed

/** A Compose state, under the name ItemSelectionPoller and RetryingFetchContinuation use. */
typealias ObservableValue<T> = androidx.compose.runtime.MutableState<T>
