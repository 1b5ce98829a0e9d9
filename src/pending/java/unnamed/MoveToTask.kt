package unnamed

class DelayedCallContinuation(private val kind: Byte, private val target: Any, private val delayMs: Long) {
    suspend fun invokeSuspend() {
        // delayMs is never waited on. It is the argument to moveTo or PackedValue.
        if (kind == 0.toByte()) (target as TargetHolder).handler.moveTo(delayMs)
        else AnimatedTarget.animateTo(target as AnimatedTarget, PackedValue(delayMs), SpecDefaults.standard)
    }
}
