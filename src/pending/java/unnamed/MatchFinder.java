/*
 * Returns an iterator from an AppDataHolder and a character sequence.
 */
package unnamed;

import java.util.Iterator;

public interface MatchFinder {

    Iterator matches(AppDataHolder input, CharSequence charSequence);

}
