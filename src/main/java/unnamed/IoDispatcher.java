package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** kotlinx.coroutines' IO dispatcher under the name the compiled code reads. */
public final class IoDispatcher {
    public static final CoroutineDispatcher io = Dispatchers.getIO();

    private IoDispatcher() {
    }
}
