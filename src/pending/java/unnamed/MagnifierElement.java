/*
 * Describes a node configured from b, c and d. d() creates a new xg1 from them, and f() updates an
 * existing xg1. f stores b, c and d, resets the node's other settings to fixed values (NaN, true
 * and a constant long), calls P0 when something relevant changed, and always calls Q0.
 */
package unnamed;

import android.view.View;

public final class MagnifierElement extends qm1 {
    public final uj2 b;
    public final e03 c;
    public final r02 d;

    public MagnifierElement(uj2 b, e03 c, r02 d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public final km1 d() {
        return new xg1(this.b, this.c, this.d);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal only to the same instance, even though hashCode is built from the contents.
        return this == obj;
    }

    // 2143289344 and 1231 are the hash codes of the fixed NaN and true settings.
    @Override
    public final int hashCode() {
        // Folds the fixed settings in as constants, so the result depends only on the hash codes
        // of b, c and d.
        int i = (((((this.b.hashCode() * 961 + 2143289344) * 31 + 1231) * 961 + 2143289344) * 31 + 2143289344) * 31 + 1231)
                * 31;
        int i1 = (this.c.hashCode() + i) * 31;
        return this.d.hashCode() + i1;
    }

    @Override
    public final void f(km1 node) {
        xg1 imageSlotNode = (xg1) node;
        // The old values are read before they are overwritten so the check below can compare old
        // against new.
        float f = imageSlotNode.z;
        long j = imageSlotNode.B;
        float f2 = imageSlotNode.C;
        boolean z = imageSlotNode.A;
        float f3 = imageSlotNode.D;
        boolean z2 = imageSlotNode.E;
        r02 previous = imageSlotNode.F;
        View view = imageSlotNode.G;
        c90 previousExtra = imageSlotNode.H;
        imageSlotNode.x = this.b;
        imageSlotNode.z = Float.NaN;
        imageSlotNode.A = true;
        imageSlotNode.B = 9205357640488583168L;
        imageSlotNode.C = Float.NaN;
        imageSlotNode.D = Float.NaN;
        imageSlotNode.E = true;
        imageSlotNode.y = this.c;
        r02 updated = this.d;
        imageSlotNode.F = updated;
        View currentView = t30.F(imageSlotNode);
        // Reads the view and extra value in effect now, for comparison with those held before.
        c90 currentExtra = hz.d0(imageSlotNode).H;
        if (imageSlotNode.I != null) {
            vl2 key = yg1.a;
            // P0 runs when the old z was a number and updated.a() is false, or any old fixed
            // setting differs from its reset value, or d, the view or the extra value changed.
            if (!Float.isNaN(f) && Float.NaN != f && !updated.a() || 9205357640488583168L != j || !lb0.b(Float.NaN, f2)
                    || !lb0.b(Float.NaN, f3) || true != z || true != z2 || !updated.equals(previous)
                    || !currentView.equals(view) || !n41.e(currentExtra, previousExtra)) {
                imageSlotNode.P0();
            }
        }
        // Runs on every update, whether or not P0 ran.
        imageSlotNode.Q0();
    }
}
