package unnamed

import androidx.compose.foundation.layout.BoxWithConstraintsScope

/** The scope of a BoxWithConstraints for the compiled guide: its largest size in dp. */
class ConstraintsScope(private val scope: BoxWithConstraintsScope) {
    fun maxWidth(): Float = scope.maxWidth.value
    fun maxHeight(): Float = scope.maxHeight.value
}
