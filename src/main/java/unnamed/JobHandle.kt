package unnamed

/** A running coroutine job, under the name the app uses. */
typealias JobHandle = kotlinx.coroutines.Job
