/*
 * Maps int keys to objects in parallel arrays whose first mSize slots stay sorted by key and are
 * searched by binary search. put overwrites an existing key, reuses a DELETED slot at the
 * insertion point, and otherwise shifts later entries right, growing both arrays first when full.
 * clone copies both arrays, while the values themselves stay shared. toString lists the live pairs
 * in key order.
 */
package unnamed;

public final class SparseArrayMap implements Cloneable {
  public int[] mKeys;
  public Object[] mValues;
  public int mSize;

  public SparseArrayMap() {
    // ideal allocation size for 10 entries, counted in 4-byte slots
    int byteSize = 40;
    for (int bits = 4; bits < 32; bits++) {
      int candidate = (1 << bits) - 12;
      if (40 <= candidate) {
        byteSize = candidate;
        break;
      }
    }
    // The first power of two minus 12 reaching 40 is 64 - 12 = 52, so both arrays start with 13
    // slots.
    int initialCapacity = byteSize / 4;
    mKeys = new int[initialCapacity];
    mValues = new Object[initialCapacity];
  }

  @Override
  public final SparseArrayMap clone() {
    SparseArrayMap clone = null;
    try {
      clone = (SparseArrayMap) super.clone();
      clone.mKeys = mKeys.clone();
      clone.mValues = mValues.clone();
    } catch (CloneNotSupportedException cnse) {
      throw sneakyThrow(cnse);
    }
    return clone;
  }

  public final void put(int key, Object value) {
    int i = SparseHelpers.binarySearch(mSize, key, mKeys);

    // The key exists, so its value is replaced and mSize is unchanged.
    if (i >= 0) {
      mValues[i] = value;
    } else {
      i = ~i;

      // A deleted slot at the insertion point lies between the key's neighbours, so it can be
      // reused without shifting and the order stays sorted.
      if (i < mSize && mValues[i] == SparseHelpers.DELETED) {
        mKeys[i] = key;
        mValues[i] = value;
        return;
      }

      if (mSize >= mKeys.length) {
        // ideal allocation size for one more entry, counted in 4-byte slots
        int byteSize = (mSize + 1) << 2;
        for (int bits = 4; bits < 32; bits++) {
          int candidate = (1 << bits) - 12;
          if (byteSize <= candidate) {
            byteSize = candidate;
            break;
          }
        }
        // With 13 full slots, byteSize is 56. 52 is too small, so 128 - 12 = 116 is taken, giving
        // 29 slots. All old entries are copied across.
        int n = byteSize / 4;

        int[] nkeys = new int[n];
        Object[] nvalues = new Object[n];
        System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
        System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

        mKeys = nkeys;
        mValues = nvalues;
      }

      // Moves the tail one place right to open slot i. arraycopy copes with the overlapping
      // ranges.
      if (mSize - i != 0) {
        System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
        System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
      }

      mKeys[i] = key;
      mValues[i] = value;
      mSize++;
    }
  }

  public final Object valueAt(int index) {
    // The check is against array length, not mSize, and a negative index falls to the array
    // access's own exception.
    if (index >= mValues.length) {
      throw new ArrayIndexOutOfBoundsException();
    }

    return mValues[index];
  }

  @Override
  public final String toString() {
    if (mSize <= 0) {
      return "{}";
    }

    StringBuilder buffer = new StringBuilder(mSize * 28);
    buffer.append('{');
    for (int i = 0; i < mSize; i++) {
      if (i > 0) {
        buffer.append(", ");
      }
      int key = mKeys[i];
      buffer.append(key);
      buffer.append('=');
      Object value = valueAt(i);
      // A map holding itself prints a placeholder instead of recursing.
      if (value != this) {
        buffer.append(value);
      } else {
        buffer.append("(this Map)");
      }
    }
    buffer.append('}');
    return buffer.toString();
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
