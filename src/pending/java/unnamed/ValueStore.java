/*
 * Declares a store that finds resources through a provider by string key, returns values by key,
 * checks whether an object is allowed, and exports its contents as a Map.
 */
package unnamed;

import java.util.Map;

public interface ValueStore {
    ug2 findResource(np0 provider, String str);

    Object getValue(String str);

    boolean isAllowed(Object obj);

    Map toMap();
}
