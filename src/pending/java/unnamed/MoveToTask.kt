package unnamed

class MoveToTask(private val kind: Byte, private val target: Any, private val value: Long) {
    suspend fun invokeSuspend() {
        // value is the argument to moveTo or PackedValue.
        if (kind == 0.toByte()) (target as TargetHolder).handler.moveTo(value)
        else AnimatedTarget.animateTo(target as AnimatedTarget, PackedValue(value), SpecDefaults.standard)
    }
}
