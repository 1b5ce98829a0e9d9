/*
 * Holds an index and a list, plus optional min, max, start and end values that stay null until
 * set. isInList asks the list whether it contains this entry; since the class does not override
 * equals, that means this very instance.
 */
package unnamed;

import java.util.ArrayList;

public final class ListEntry implements zw1 {
    public final int index;
    public final ArrayList items;
    public ni2 minValue = null;
    public ni2 maxValue = null;
    public Float startPoint = null;
    public Float endPoint = null;

    public ListEntry(int i, ArrayList arrayList) {
        this.index = i;
        this.items = arrayList;
    }

    @Override
    public final boolean isInList() {
        return this.items.contains(this);
    }
}
