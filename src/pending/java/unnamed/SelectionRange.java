/*
 * An immutable selection made of start and end ends and a flag saying whether the handles are
 * crossed. It has value equality, a hash and a readable toString.
 */
package unnamed;

public final class SelectionRange {
    public final tk2 end;
    public final boolean handlesCrossed;
    public final tk2 start;

    public SelectionRange(tk2 start, tk2 end, boolean z) {
        this.start = start;
        this.end = end;
        this.handlesCrossed = z;
    }

    /**
     * A set bit keeps the existing value, while a clear bit takes the argument: bit 1 is start and
     * bit 2 is end. handlesCrossed always comes from z. For example, mask 3 keeps both ends and
     * changes only the flag.
     */
    public static SelectionRange copy(SelectionRange selectionRange, tk2 start, tk2 end, boolean z, int mask) {
        tk2 newStart = (mask & 1) != 0 ? selectionRange.start : start;
        tk2 newEnd = (mask & 2) != 0 ? selectionRange.end : end;
        return new SelectionRange(newStart, newEnd, z);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectionRange)) {
            return false;
        }
        SelectionRange selectionRange = (SelectionRange) obj;
        // The ends are compared with n41.e and the flag directly.
        if (!n41.e(this.start, selectionRange.start) || !n41.e(this.end, selectionRange.end) || this.handlesCrossed != selectionRange.handlesCrossed) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the 31-multiplier scheme in the order start, end, handlesCrossed, matching the
        // fields that equals compares.
        return Boolean.hashCode(this.handlesCrossed) + ((this.end.hashCode() + (this.start.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Selection(start=" + this.start + ", end=" + this.end + ", handlesCrossed=" + this.handlesCrossed + ')';
    }
}
