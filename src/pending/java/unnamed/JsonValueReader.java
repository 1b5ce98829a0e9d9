package unnamed;

import org.json.JSONException;

public final class JsonValueReader extends c10 {
    public Object L$0;
    public String L$1;
    public int label;
    public final AgentSync readAllVersions;

    public JsonValueReader(AgentSync agentSync, c10 continuation) {
        super(continuation);
        this.readAllVersions = agentSync;
    }

    /**
     * Setting the sign bit of label marks a resumption, so synchronize continues from its saved
     * state instead of starting over.
     */
    @Override
    public final Object r(Object obj) throws JSONException {
        this.L$0 = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.readAllVersions.synchronize(this);
    }
}
