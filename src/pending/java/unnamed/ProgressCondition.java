/*
 * Boolean check on a StreamState chosen by mode: mode 0 is true while current is below total, and
 * any other mode is true once current is above zero.
 */
package unnamed;

public final class ProgressCondition implements Lambda {
    public final byte mode;
    public final StreamState state;

    public ProgressCondition(StreamState state, byte mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        boolean result;
        byte mode = this.mode;
        boolean matches = false;
        StreamState streamState = this.state;
        // Example: current 3 and total 10 give true for mode 0, while current 0 gives false for
        // any other mode.
        switch (mode) {
            case 0:
                if (streamState.current.getValue() < streamState.total.getValue()) {
                    matches = true;
                }
                result = matches;
                return Boolean.valueOf(result);
            default:
                if (streamState.current.getValue() > 0) {
                    matches = true;
                }
                result = matches;
                return Boolean.valueOf(result);
        }
    }
}
