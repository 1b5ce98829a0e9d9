/*
 * A node element wrapping one value: d creates a new tn0 from it, f passes it to an existing
 * node's T0, and equality and hashing depend on the value alone.
 */
package unnamed;

final class ValueNode extends qm1 {
   public final po1 value;

   public ValueNode(po1 value) {
      this.value = value;
   }

   @Override
   public final km1 d() {
      return new tn0(this.value, 1, null);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof ValueNode)) {
         return false;
      }
      po1 otherValue = ((ValueNode) other).value;
      // Two instances are equal exactly when n41.e holds for their values.
      if (!n41.e(this.value, otherValue)) {
         return false;
      }
      return true;
   }

   @Override
   public final void f(km1 node) {
      ((tn0) node).T0(this.value);
   }

   @Override
   public final int hashCode() {
      po1 current = this.value;
      // A null value hashes to 0.
      if (current != null) {
         return current.hashCode();
      }
      return 0;
   }
}
