/*
 * Receives player events. Every method except onPositionUpdate has an empty default body, so an
 * implementation overrides only the events it needs.
 */
package unnamed;

public interface PlayerListener {

    default void onEvents(MessageToken player, PlaybackCallback events) {}

    default void onTimelineChanged(PlaybackCallback timeline) {}

    default void onMediaItemChanged(MediaItemInfo mediaItem) {}

    default void onPlayerError(PlaybackError error) {}

    default void onPositionDiscontinuity(PlayerState oldPosition, PositionInfo newPosition) {}

    default void onRepeatModeChanged(int repeatMode) {}

    default void onCues(CueList cueGroup) {}

    default void onAvailableCommandsChanged(MessageToken player, TrackFormat availableCommands) {}

    default void onSeekProcessed(MessageToken player, int oldMediaItemIndex, long oldPosition) {}

    /**
     * This is the single abstract method, so a lambda can implement the interface.
     */
    void onPositionUpdate(MessageToken player, int positionMs, long totalBufferedDurationMs, long durationMs);
}
