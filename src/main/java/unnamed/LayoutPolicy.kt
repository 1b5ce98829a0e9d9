package unnamed

import androidx.compose.ui.layout.MeasurePolicy

/** A Box's MeasurePolicy under SeriesScreenKt's name (equal when the policies are equal). */
open class LayoutPolicy(@JvmField val policy: MeasurePolicy) : MeasurePolicy by policy {
    override fun equals(other: Any?): Boolean = other is LayoutPolicy && other.policy == policy

    override fun hashCode(): Int = policy.hashCode()
}
