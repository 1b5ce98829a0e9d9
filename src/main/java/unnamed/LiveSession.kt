package unnamed

/** The live recorder under the name the player's status coroutine (CoroutineTask2 case 12) reads it by. */
typealias LiveSession = MagnetoscopeRecorder
