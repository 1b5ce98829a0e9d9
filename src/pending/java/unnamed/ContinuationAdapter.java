/*
 * Adapts a tw content and an argument into a two-argument f called with a wq0 and an int. The
 * constructor used sets kind: 0 for a y53 argument, 1 for a cz2 argument. Both branches pass bit 0
 * of the int and whether its low two bits differ from 2 to R. For example, 2 gives R(0, false) and
 * 3 gives R(1, true). If R returns true the content is emitted, otherwise U is called, and f
 * always returns k63.a.
 */
package unnamed;

public final class ContinuationAdapter implements dq0 {
    public final byte kind;
    public final tw content;
    public final Object argument;

    /**
     * Sets kind 1, so f goes through the default branch and calls the content directly.
     */
    public ContinuationAdapter(tw content, cz2 argument) {
        this.kind = 1;
        this.content = content;
        this.argument = argument;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                wq0 composer = (wq0) obj;
                int iIntValue = ((Number) obj2).intValue();
                if (composer.R(iIntValue & 1, (iIntValue & 3) != 2)) {
                    // Kind 0 passes the y53 argument's j field together with the content to v03.a.
                    v03.a(((y53) this.argument).j, this.content, composer, 0);
                } else {
                    composer.U();
                }
                break;
            }
            default: {
                wq0 composer2 = (wq0) obj;
                int iIntValue2 = ((Number) obj2).intValue();
                if (composer2.R(iIntValue2 & 1, (iIntValue2 & 3) != 2)) {
                    // Kind 1 casts the argument back to cz2 and calls d on the content with the
                    // literal 6.
                    this.content.d((cz2) this.argument, composer2, 6);
                } else {
                    composer2.U();
                }
                break;
            }
        }
        return k63.a;
    }

    /**
     * Sets kind 0, so f passes the content through v03.a.
     */
    public ContinuationAdapter(y53 argument, tw content) {
        this.kind = 0;
        this.argument = argument;
        this.content = content;
    }
}
