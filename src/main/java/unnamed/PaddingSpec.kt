package unnamed

import androidx.compose.foundation.layout.PaddingValues

/** A list's content padding, as the compiled guide holds it. */
class PaddingSpec(padding: PaddingValues) : PaddingValues by padding
