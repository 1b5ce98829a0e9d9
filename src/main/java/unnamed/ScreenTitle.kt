package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A screen's title, as the app names it in its status ("ecran"). */
@Composable
fun ScreenTitle(components: AppComponents) {
    Text(components.stateJson().optString("ecran"), color = Color.White, fontSize = 28.sp, modifier = Modifier.padding(48.dp))
}
