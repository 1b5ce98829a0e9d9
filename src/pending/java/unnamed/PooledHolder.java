/*
 * Hands out holders from a shared pool. obtain allocates a new one only when the pool returns
 * null. A recycled holder keeps whatever first, second and width it already held.
 */
package unnamed;

public final class PooledHolder {
   public static final ObjectPool pool = new ObjectPool(20, (byte)5);
   public LinkedEntry first;
   public LinkedEntry second;
   public int width;

   public static PooledHolder obtain() {
      PooledHolder recycled = (PooledHolder)pool.acquire();
      PooledHolder holder = recycled;
      if (recycled == null) {
         holder = new PooledHolder();
      }

      return holder;
   }
}
