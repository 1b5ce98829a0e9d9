package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Obfuscated spelling used by MediaUiComponents for a one-argument lambda (graphics layer, focus and draw blocks). */
public interface pp0 extends Function1<Object, Unit> {
}
