/*
 * Reports whether a packed value differs from a fixed marker after masking. Both variants run
 * exactly the same test and return a boxed boolean.
 */
package unnamed;

public final class FiniteCheck implements Lambda {
   public final byte variant;
   public final PackedValueHolder value;

   public FiniteCheck(PackedValueHolder value, byte variant) {
      this.variant = variant;
      this.value = value;
   }

   // true unless the masked packed value equals the NaN pair marker
   @Override
   public final Object run() {
      boolean specified = false;
      PackedValueHolder value = this.value;
      switch (this.variant) {
         case 0:
            // The mask clears the top bit of each 32-bit half, so those two bits play no part in
            // the comparison.
            if ((value.getPacked() & 0x7fffffff7fffffffL) != 9205357640488583168L) {
               specified = true;
            }
            break;
         default:
            if ((value.getPacked() & 0x7fffffff7fffffffL) != 9205357640488583168L) {
               specified = true;
            }
            break;
      }
      return specified;
   }
}
