/*
 * Deferred callback whose b() does one of two jobs chosen by kind and always returns k63.a. Kind 0
 * retargets an AnimatedValue between two floats, and kind 1 reads three state holders and passes
 * their values to a ValueFunction3.
 */
package unnamed;

public final class DeferredAction implements np0 {
    /**
     * 0 is set by the float constructor and 1 by the state-holder one; the four object fields mean
     * different things for each.
     */
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Delegate third;
    public final Object fourth;

    public DeferredAction(ValueFunction3 valueFunction3, lp1 state, lp1 state2, lp1 state3) {
        this.kind = (byte) 1;
        this.first = valueFunction3;
        this.second = state;
        this.third = state2;
        this.fourth = state3;
    }

    public DeferredAction(Float f, AnimatedValue animatedValue, Float f2, AnimSpec animSpec) {
        this.kind = (byte) 0;
        this.first = f;
        this.third = animatedValue;
        this.second = f2;
        this.fourth = animSpec;
    }

    @Override
    public final Object b() {
        byte b = this.kind;
        Object obj = this.fourth;
        Object obj2 = this.third;
        Object obj3 = this.second;
        Object obj4 = this.first;
        k63 extraFlags = k63.a;
        switch (b) {
            case 0:
                Float f = (Float) obj4;
                AnimatedValue animatedValue = (AnimatedValue) obj2;
                Float f2 = (Float) obj3;
                AnimSpec animSpec = (AnimSpec) obj;
                // Only a change in either endpoint restarts the animation: a new TargetAnimation
                // is built, the owner is marked running, and the value is flagged unfinished and
                // due for reset. Equal endpoints leave everything as it was.
                if (!f.equals(animatedValue.initial) || !f2.equals(animatedValue.target)) {
                    animatedValue.initial = f;
                    animatedValue.target = f2;
                    animatedValue.animation = new TargetAnimation(animSpec, xh1.n, f, f2, null);
                    animatedValue.owner.running.setValue(Boolean.TRUE);
                    animatedValue.finished = false;
                    animatedValue.needsReset = true;
                }
                break;
            default:
                ValueFunction3 verticalAnchoring = (ValueFunction3) obj4;
                Delegate state = (lp1) obj3;
                Delegate state2 = (lp1) obj2;
                Delegate state3 = (lp1) obj;
                // A blank string skips the call; otherwise the string, long and boolean are read
                // when b() runs, not when the action was built.
                if (!StringSlicer.isBlank((String) state.getValue())) {
                    String str = (String) state.getValue();
                    long longValue = ((Number) state2.getValue()).longValue();
                    boolean booleanValue = ((Boolean) state3.getValue()).booleanValue();
                    verticalAnchoring.call(str, Long.valueOf(longValue), Boolean.valueOf(booleanValue));
                    break;
                }
                break;
        }
        return extraFlags;
    }
}
