package unnamed;

import java.io.Closeable;
import kotlin.io.CloseableKt;

/** Kotlin's use {} closing step under the name the compiled code calls. */
public final class Closer {
    private Closer() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
