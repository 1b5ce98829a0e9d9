package unnamed

/** When settings arrive from another TV of the household, the app reloads what they change (BackgroundTask 4). */
class SyncChangeHandler(private val owner: AppComponents, private val kind: Int) : (Set<String>) -> Unit {
    override fun invoke(files: Set<String>) {
        CoroutineSupport.launch(owner.errorCallback, null, BackgroundTask(owner, files, null, 4), 3)
    }
}
