package unnamed

/** Compose's observable list, under the name the app uses. */
typealias Selections<T> = androidx.compose.runtime.snapshots.SnapshotStateList<T>
