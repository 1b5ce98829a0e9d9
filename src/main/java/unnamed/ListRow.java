/*
 * Holds one row of channels: a title, a HomeSection style, the items and an optional browse pair.
 * It has value equality, a hash over all four fields and a readable toString.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;

public final class ListRow {
    /**
     * May be null; hashCode treats null as 0.
     */
    public final Pair browse;
    public final List<ChannelInfo> items;
    public final String title;
    public final HomeSection style;

    public ListRow(String str, HomeSection homeSection, List list, Pair category2) {
        this.title = str;
        this.style = homeSection;
        this.items = list;
        this.browse = category2;
    }

    /**
     * Always takes the new list and keeps style and browse. Bit 0 of i decides the title:
     * copy(row, list, 1) keeps row's title, while copy(row, list, 0) sets the fixed string "Tes
     * chaînes".
     */
    public static ListRow copy(ListRow listRow, ArrayList arrayList, int i) {
        String str;
        if ((i & 1) != 0) {
            str = listRow.title;
        } else {
            str = "Tes chaînes";
        }
        HomeSection homeSection = listRow.style;
        Pair category2 = listRow.browse;
        return new ListRow(str, homeSection, arrayList, category2);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListRow)) {
            return false;
        }
        ListRow listRow = (ListRow) obj;
        // Style is compared by reference and the other three fields with null-safe equality.
        if (!Intrinsics.areEqual(this.title, listRow.title) || this.style != listRow.style || !Intrinsics.areEqual(this.items, listRow.items) || !Intrinsics.areEqual(this.browse, listRow.browse)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields with the usual multiply-by-31 scheme in the order title, style,
        // items, browse, matching the fields that equals compares.
        int hashCode = (this.items.hashCode() + ((this.style.hashCode() + (this.title.hashCode() * 31)) * 31)) * 31;
        Pair category2 = this.browse;
        return hashCode + (category2 == null ? 0 : category2.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Row(title=");
        sb.append(this.title);
        sb.append(", style=");
        sb.append(this.style);
        sb.append(", items=");
        sb.append(this.items);
        sb.append(", browse=");
        sb.append(this.browse);
        sb.append(")");
        return sb.toString();
    }
}
