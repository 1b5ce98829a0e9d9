package unnamed

import kotlinx.coroutines.ensureActive

/**
 * The tasks the compiled code starts in a scope, by kind; kind 5 (the only one built) is PlaybackControls'
 * effect, launched once the controls show: it only checks that the player's scope still runs, the controls'
 * own work being in Layout2's effects. (Kinds 1, 7 and 8 wait in src/pending with CoroutineStateMachine.)
 */
class ScopedTask(private val scope: AppScope, completion: b10?, private val kind: Byte) : SuspendFunction2 {
    override fun invoke(value: Any?, completion: Any?): Any? = startWith(completion) {
        check(kind.toInt() == 5) { "ScopedTask kind $kind" }
        scope.ensureActive()
    }
}
