/*
 * Coroutine continuation for AgentSync.synchronize that holds its spilled locals and resume label.
 * r stores the resumed result in L$0, sets the sign bit of label to mark a resumption, and
 * re-enters synchronize with this continuation.
 */
package unnamed;

import org.json.JSONException;

public final class SynchronizeContinuation extends c10 {
    public Object L$0;
    public String L$1;
    public int label;
    public final AgentSync agentSync;

    public SynchronizeContinuation(AgentSync agentSync, c10 continuation) {
        super(continuation);
        this.agentSync = agentSync;
    }

    @Override
    public final Object r(Object obj) throws JSONException {
        this.L$0 = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.agentSync.synchronize(this);
    }
}
