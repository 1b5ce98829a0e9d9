package unnamed

import androidx.compose.ui.layout.MeasurePolicy

/** A Row's MeasurePolicy under SeriesScreenKt's name (equal when the policies are equal). */
class RowPolicy(@JvmField val policy: MeasurePolicy) : MeasurePolicy by policy {
    override fun equals(other: Any?): Boolean = other is RowPolicy && other.policy == policy

    override fun hashCode(): Int = policy.hashCode()
}
