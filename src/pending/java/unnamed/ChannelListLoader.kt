package unnamed

/**
 * The bodies of ChannelListLoader that wait: kinds 1 and 2 (Compose's MutatorMutex.mutate), kind 3 (Coil's
 * NetworkFetcher response block), which the real libraries do. Kinds 0, 4 and 5 (the guide of a channel, the
 * film reserve's next episode, the live channel list) are in the build.
 */
@Suppress("UNCHECKED_CAST")
class ChannelListLoader : suspend (Any?) -> Any? {
    constructor(
        snapshot: Ref.ObjectRef<CacheSnapshot?>,
        fetcher: HttpFetcher,
        cacheResponse: Ref.ObjectRef<NetworkResponse?>,
        request: NetworkRequest
    ) {
        kind = 3
        held = snapshot
        subject = fetcher
        target = cacheResponse
        action = request
    }

    /**
     * Used for kinds 1 and 2: target holds the lock and action the block.
     */
    constructor(lock: Any?, block: suspend () -> Any?, kind: Byte) {
        this.kind = kind
        target = lock
        action = block
    }

    override suspend fun invoke(p1: Any?): Any? = when (kind.toInt()) {
        1 -> mutateExclusively(p1 as CoroutineScope)
        2 -> mutateInterrupting(p1 as CoroutineScope)
        3 -> readResponse(p1 as NetworkResponse)
    }

    // Kind 1: runs the block while holding the lock, after cancelling a weaker holder.
    private suspend fun mutateExclusively(scope: CoroutineScope): Any? {
        val lock = target as MutatorLock
        val block = action as suspend () -> Any?
        val entry = LockEntry(LockPriority.Default, scope.coroutineContext[Job]!!)
        // Claims the slot before waiting on the mutex, so a weaker holder is cancelled and
        // releases the mutex instead of blocking this caller.
        lock.claim(entry)
        return lock.mutex.withLock {
            try {
                block()
            } finally {
                // Clears the slot only if it still holds this entry, so a newer claimant that
                // already replaced it stays registered.
                lock.current.compareAndSet(entry, null)
            }
        }
    }

    // Kind 2: interrupts the running mutation, then runs the block while holding the lock.
    private suspend fun mutateInterrupting(scope: CoroutineScope): Any? {
        val lock = target as InterruptingMutatorLock
        val block = action as suspend () -> Any?
        val entry = InterruptingEntry(scope.coroutineContext[Job]!!)
        while (true) {
            val previous = lock.current.get()
            // The interrupting lock never refuses here: both sides of the comparison are the same
            // priority, so a running mutation is always replaced.
            if (previous != null && MutationPriority.Default < MutationPriority.Default) {
                throw CancellationException("Current mutation had a higher priority")
            }
            // The swap retries until no other entry slipped in between the read and the swap; only
            // the entry actually replaced has its job cancelled.
            if (lock.current.compareAndSet(previous, entry)) {
                previous?.job?.cancel(MutationInterruptedException("Mutation interrupted"))
                break
            }
        }
        return lock.mutex.withLock {
            try {
                block()
            } finally {
                lock.current.compareAndSet(entry, null)
            }
        }
    }

    // Kind 3: stores the network response in the cache, or reads its body when that fails.
    private suspend fun readResponse(response: NetworkResponse): FetchResult? {
        val snapshot = held as Ref.ObjectRef<CacheSnapshot?>
        val fetcher = subject as HttpFetcher
        val cacheResponse = target as Ref.ObjectRef<NetworkResponse?>
        // The snapshot is replaced by whatever the store returns; null means nothing was written
        // and the body is read directly below.
        snapshot.element = fetcher.storeInCache(snapshot.element, cacheResponse.element, response)
        HttpFetcher.ensureReadable(response)
        val written = snapshot.element
        if (written != null) {
            cacheResponse.element = fetcher.readCachedResponse(written)
            val source = fetcher.openSource(snapshot.element!!)
            val mimeType = HttpFetcher.mimeTypeOf(fetcher.url, cacheResponse.element?.headers?.contentType())
            return FetchResult(source, mimeType, DataOrigin.NETWORK)
        }
        // A response without a body fails with IllegalStateException "body == null".
        val body = checkNotNull(response.body) { "body == null" }
        val buffer = readBuffer(body)
        // An empty body yields null rather than an empty image source.
        if (buffer.size > 0L) {
            val source = BufferImageSource(buffer, fetcher.fileSystem(), null)
            val mimeType = HttpFetcher.mimeTypeOf(fetcher.url, response.headers.contentType())
            return FetchResult(source, mimeType, DataOrigin.NETWORK)
        }
        return null
    }

}
