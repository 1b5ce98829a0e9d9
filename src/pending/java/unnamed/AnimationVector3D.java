/*
 * Holds three mutable floats addressed by index 0 to 2, with zero creation, in-place reset,
 * equality and a text form.
 */
package unnamed;

public final class AnimationVector3D extends AnimationVector {
    public float v1;
    public float v2;
    public float v3;

    public AnimationVector3D(float v1, float v2, float v3) {
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
    }

    @Override
    public final float get(int index) {
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    return 0.0F;
                }
                return this.v3;
            }
            return this.v2;
        }
        return this.v1;
    }

    @Override
    public final int getSize() {
        return 3;
    }

    @Override
    public final AnimationVector createZero() {
        // Returns a new zeroed instance, unlike setZero, which clears this one in place.
        return new AnimationVector3D(0.0f, 0.0f, 0.0f);
    }

    @Override
    public final void setZero() {
        this.v1 = 0.0f;
        this.v2 = 0.0f;
        this.v3 = 0.0f;
    }

    @Override
    public final void set(float value, int index) {
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    return;
                }
                this.v3 = value;
                return;
            }
            this.v2 = value;
            return;
        }
        this.v1 = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof AnimationVector3D) {
            AnimationVector3D o = (AnimationVector3D) other;
            return o.v1 == this.v1 && o.v2 == this.v2 && o.v3 == this.v3;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.v3) + CacheFileNames.hashFloat(this.v2, Float.hashCode(this.v1) * 31, 31);
    }

    @Override
    public final String toString() {
        return CacheFileNames.builderOf("AnimationVector3D: v1 = ", this.v1, ", v2 = ", this.v2, ", v3 = ")
                .append(this.v3).toString();
    }
}
