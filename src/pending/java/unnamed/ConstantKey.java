/*
 * Key of which every instance equals every other and all share the hash 29791; the static block
 * only reads PlayerTags.INFO.
 */
package unnamed;

public final class ConstantKey {
    public static final ConstantKey INSTANCE = new ConstantKey();

    static {
        String info = PlayerTags.INFO;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && ConstantKey.class == obj.getClass();
    }

    @Override
    public final int hashCode() {
        return 29791;
    }
}
