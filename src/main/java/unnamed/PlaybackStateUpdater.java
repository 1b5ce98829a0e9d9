package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * The controls' player listener, launched by Layout2 each time a position is chosen along the bar: runs
 * SuspendRefreshJob's variant 2, which seeks there 1.6 s later.
 */
public final class PlaybackStateUpdater implements SuspendFunction2 {
    private final ExoPlayer player;
    private final long[] endPositions;
    private final ValueHolder lastPositionState;
    private final ValueHolder trackState;
    private final ValueHolder bufferState;
    private final ValueHolder bufferedFlag;

    public PlaybackStateUpdater(ExoPlayer player, int[] trackIndices, long[] startPositions, long[] endPositions, ValueHolder lastPositionState,
                                ValueHolder trackState, ValueHolder bufferState, ValueHolder bufferedFlag) {
        this.player = player;
        this.endPositions = endPositions;
        this.lastPositionState = lastPositionState;
        this.trackState = trackState;
        this.bufferState = bufferState;
        this.bufferedFlag = bufferedFlag;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return new SuspendRefreshJob(lastPositionState, endPositions, player, bufferState, trackState, bufferedFlag, null).invoke(scope, completion);
    }
}
