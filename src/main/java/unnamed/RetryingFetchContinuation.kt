/*
 * Searches for the text in queryState and publishes the resulting list into resultsState, retrying
 * until it gets a usable answer. After a 300 ms wait it fetches on the IO dispatcher and counts
 * any exception other than cancellation as a failed attempt. Between attempts it sets loadingState
 * true and waits one second more per attempt, up to five seconds. An empty list is accepted only
 * from the third attempt on, and a failed fetch never ends the loop. Once results are published
 * the list scrolls back to the top.
 */
package unnamed

import java.util.concurrent.CancellationException

class RetryingFetchContinuation(
    @JvmField val repository: VodCatalogue,
    @JvmField val client: AppComponents,
    @JvmField val listState: ListScroller,
    @JvmField val queryState: ObservableValue<Any?>,
    @JvmField val resultsState: ObservableValue<Any?>,
    @JvmField val loadingState: ObservableValue<Any?>,
    completion: ContinuationRef?,
) : SuspendBlock(2, completion), BiCallable {
    /**
     * query, attempt and step are saved before each suspension and restored by the resume branch
     * for that step.
     */
    @JvmField var query: String? = null
    @JvmField var attempt = 0
    @JvmField var step: Byte = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as ContinuationRef?, p1) as RetryingFetchContinuation).invokeSuspend(Result.success(UnitValue.instance))

    override fun create(completion: ContinuationRef?, value: Any?): ContinuationRef =
        RetryingFetchContinuation(repository, client, listState, queryState, resultsState, loadingState, completion)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val unit = UnitValue.instance
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        var currentQuery: String?
        var attempts: Int
        var fetched: List<*>? = null
        var needsFetch = true
        when (step.toInt()) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                // A null query ends the block without touching the results. Otherwise the old
                // results are cleared before the wait.
                val text = queryState.value as String? ?: return unit
                resultsState.value = null
                loadingState.value = false
                query = text
                step = 1
                // The 300 ms wait comes before the first fetch. If it does not suspend, the loop
                // starts at once with zero attempts.
                if (Delays.delay(300L, this) === suspended) {
                    return suspended
                }
                currentQuery = text
                attempts = 0
            }
            1 -> {
                currentQuery = query
                ResultChecks.throwOnFailure(result)
                attempts = 0
            }
            // Step 2 resumes with the fetch outcome. needsFetch false makes the loop use this
            // outcome instead of fetching again, and a failure becomes a null list.
            2 -> {
                attempts = attempt
                currentQuery = query
                needsFetch = false
                try {
                    ResultChecks.throwOnFailure(result)
                    fetched = result.getOrThrow() as List<*>
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    fetched = null
                }
            }
            // Step 3 resumes after a retry wait, so the loop fetches again.
            3 -> {
                attempts = attempt
                currentQuery = query
                ResultChecks.throwOnFailure(result)
            }
            // Step 4 resumes after the scroll, which is the last action.
            4 -> {
                ResultChecks.throwOnFailure(result)
                return unit
            }
            else -> {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        while (true) {
            if (needsFetch) {
                try {
                    val catalogue = repository.catalogue
                    // query, attempt and step are stored before the fetch may suspend, so the step
                    // 2 branch can carry on from here.
                    query = currentQuery
                    attempt = attempts
                    step = 2
                    val outcome = CoroutineBuilders.withContext(
                        IoDispatcher.io,
                        BackgroundTask(client, Assertions.stateOf(currentQuery), null, 12),
                        this
                    )
                    if (outcome === suspended) {
                        return suspended
                    }
                    fetched = outcome as List<*>
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    fetched = null
                }
            }
            needsFetch = true
            // attempts counts finished fetches, including failed ones.
            attempts++
            val list = fetched
            // An empty result is accepted once three attempts have been made.
            if (list != null && (list.isNotEmpty() || attempts >= 3)) {
                resultsState.value = list
                loadingState.value = false
                query = null
                attempt = attempts
                step = 4
                // If the scroll completes without suspending, the block ends here. Otherwise step
                // 4 ends it on resume.
                if (ListScroller.scrollTo(listState, 0, this) !== suspended) {
                    return unit
                }
                return suspended
            }
            // Loading stays true through the wait. For example, failures on attempts 1, 2 and 3
            // wait 1000, 2000 and 3000 ms, and attempt 6 or later waits 5000 ms.
            loadingState.value = true
            // Wait one second more per attempt, at most five seconds.
            val wait = minOf(attempts * 1000L, 5000L)
            query = currentQuery
            attempt = attempts
            step = 3
            if (Delays.delay(wait, this) === suspended) {
                return suspended
            }
            ResultChecks.throwOnFailure(unit)
        }
    }
}
