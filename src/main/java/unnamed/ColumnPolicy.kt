package unnamed

import androidx.compose.ui.layout.MeasurePolicy

/** A Column's MeasurePolicy under SeriesScreenKt's name (equal when the policies are equal). */
open class ColumnPolicy(@JvmField val policy: MeasurePolicy) : MeasurePolicy by policy {
    override fun equals(other: Any?): Boolean = other is ColumnPolicy && other.policy == policy

    override fun hashCode(): Int = policy.hashCode()
}
