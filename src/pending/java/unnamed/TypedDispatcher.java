/*
 * Holds a kind byte that selects behaviour. As a listener event it only null-checks the
 * PlayerListener it is given. As a value function it returns a record's value for kind 0, or for
 * any other kind a record's time, with an unset time read as 0. The kind comes from the byte
 * constructor or is fixed by the other three constructors.
 */
package unnamed;

public final class TypedDispatcher implements ListenerEvent, ValueFunction {
    public final byte kind;

    /**
     * Sets kind 15 whatever the arguments, so apply takes the time branch.
     */
    public TypedDispatcher(MessageToken token, int first, int second, boolean flag) {
        kind = 15;
    }

    @Override
    public final void handleEvent(Object p0) {
        byte kind = this.kind;
        // The cast throws ClassCastException for an argument that is not a PlayerListener.
        PlayerListener playerListener = (PlayerListener) p0;
        // Each event is a no-op on the listener, so only its null check remains.
        switch (kind) {
            case 2:
                playerListener.getClass();
                return;
            case 3:
                playerListener.getClass();
                return;
            case 4:
                playerListener.getClass();
                return;
            case 5:
                playerListener.getClass();
                return;
            case 6:
                playerListener.getClass();
                return;
            case 7:
                playerListener.getClass();
                return;
            case 8:
                playerListener.getClass();
                return;
            case 9:
                playerListener.getClass();
                return;
            case 10:
                playerListener.getClass();
                return;
            case 11:
                playerListener.getClass();
                return;
            case 12:
                playerListener.getClass();
                return;
            case 13:
                playerListener.getClass();
                return;
            case 14:
                playerListener.getClass();
                return;
            case 15:
                playerListener.getClass();
                return;
            case 16:
                playerListener.getClass();
                return;
            case 17:
                playerListener.getClass();
                return;
            case 18:
                playerListener.getClass();
                return;
            case 19:
                playerListener.getClass();
                return;
            case 20:
                playerListener.getClass();
                return;
            case 21:
                playerListener.getClass();
                return;
            case 22:
                playerListener.getClass();
                return;
            case 23:
                playerListener.getClass();
                return;
            case 24:
                playerListener.getClass();
                return;
            case 25:
                playerListener.getClass();
                return;
            case 26:
                playerListener.getClass();
                return;
            case 27:
                playerListener.getClass();
                return;
            case 28:
                playerListener.getClass();
                return;
            default:
                playerListener.getClass();
                return;
        }
    }

    @Override
    public final Object apply(Object p0) {
        // Kind 0 expects a RecordEntry and every other kind a TimedRecord; a mismatched argument
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                return ((RecordEntry) p0).value;
            default: {
                // A set time is returned unchanged, so 5000 stays 5000, while the unset marker
                // becomes 0.
                long timeUs = ((TimedRecord) p0).timeUs;
                // -9223372036854775807L marks an unset time
                return timeUs == -9223372036854775807L ? 0L : timeUs;
            }
        }
    }

    /**
     * Fixes kind at 5, so apply uses the time branch.
     */
    public TypedDispatcher(MessageToken token, int value) {
        this.kind = 5;
    }

    /**
     * The only constructor that sets kind freely; passing 0 is the only way to get the value
     * branch of apply.
     */
    public TypedDispatcher(byte a) {
        this.kind = a;
    }

    /**
     * Fixes kind at 16.
     */
    public TypedDispatcher(MessageToken token, EventData data) {
        this.kind = 16;
    }
}
