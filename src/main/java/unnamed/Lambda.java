package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A no-argument action of the compiled lists (a card's click, focus or long press). */
public interface Lambda extends Function0<Unit> {
}
