/*
 * Bridges player events and control clicks to a ControlsView. onEvents refreshes only the parts of
 * the controls whose event flags are present. onClick resets hide callbacks and then maps the
 * clicked control to a player command or a settings popup. onDismiss resets hide callbacks when a
 * popup closes and needToHideBars is set. Each player command first checks isCommandAvailable, so
 * an unavailable command does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

public final class PlayerControlsListener implements PlaybackListener, View.OnClickListener, PopupWindow.OnDismissListener {
    public final ControlsView controlsView;

    public PlayerControlsListener(ControlsView controlsView) {
        this.controlsView = controlsView;
    }

    @Override
    public final void onEvents(PlayerEvents events) {
        // Event 13 appears in every group below, so on its own it refreshes every part; other
        // events refresh only their own parts, e.g. 8 updates repeat and navigation.
        boolean changed = events.containsAny(4, 5, 13);
        ControlsView controlsView = this.controlsView;
        if (changed) {
            controlsView.updatePlayPauseButton();
        }
        if (events.containsAny(4, 5, 7, 13)) {
            controlsView.updateProgress();
        }
        if (events.containsAny(8, 13)) {
            controlsView.updateRepeatModeButton();
        }
        if (events.containsAny(9, 13)) {
            controlsView.updateShuffleButton();
        }
        if (events.containsAny(8, 9, 11, 0, 16, 17, 13)) {
            controlsView.updateNavigation();
        }
        if (events.containsAny(11, 0, 13)) {
            controlsView.updateTimeline();
        }
        if (events.containsAny(12, 13)) {
            controlsView.updatePlaybackSpeedList();
        }
        if (events.containsAny(2, 13)) {
            controlsView.updateTrackLists();
        }
    }

    @Override
    public final void onClick(View view) {
        ControlsView controlsView = this.controlsView;
        ImageView imageView = controlsView.subtitleButton;
        View view2 = controlsView.audioTrackButton;
        View view3 = controlsView.playbackSpeedButton;
        View view4 = controlsView.settingsButton;
        ControlsVisibility visibility = controlsView.visibilityManager;
        PlayerApi player = controlsView.player;
        // Without an attached player every click is ignored, including the settings buttons.
        if (player == null) {
            return;
        }
        // Called before any action; the popup buttons below then call removeHideCallbacks, and
        // onDismiss may reset again.
        visibility.resetHideCallbacks();
        if (controlsView.nextButton == view) {
            PlayerState playerState = (PlayerState) player;
            if (playerState.isCommandAvailable(9)) {
                playerState.seekToNext();
                return;
            }
            return;
        }
        if (controlsView.previousButton == view) {
            PlayerState playerState2 = (PlayerState) player;
            if (playerState2.isCommandAvailable(7)) {
                playerState2.seekToPrevious();
                return;
            }
            return;
        }
        if (controlsView.fastForwardButton == view) {
            PlayerState playerState3 = (PlayerState) player;
            // Fast forward is refused in playback state 4. The target is capped at the duration
            // unless the duration is Long.MIN_VALUE + 1, and floored at 0: e.g. 55000 + 15000 with
            // duration 60000 seeks to 60000.
            if (playerState3.getPlaybackState() != 4 && playerState3.isCommandAvailable(12)) {
                playerState3.verifyApplicationThread();
                long target = playerState3.getCurrentPosition() + playerState3.seekForwardIncrementMs;
                long duration = playerState3.getDuration();
                playerState3.seekTo(Math.max(duration != -9223372036854775807L ? Math.min(target, duration) : target, 0L));
                return;
            }
            return;
        }
        if (controlsView.rewindButton == view) {
            PlayerState playerState4 = (PlayerState) player;
            if (playerState4.isCommandAvailable(11)) {
                playerState4.verifyApplicationThread();
                // Rewind subtracts seekBackIncrementMs with the same clamping, e.g. 3000 − 10000
                // seeks to 0; unlike fast forward it is allowed in state 4.
                long target = playerState4.getCurrentPosition() + (-(long) playerState4.seekBackIncrementMs);
                long duration = playerState4.getDuration();
                playerState4.seekTo(Math.max(duration != -9223372036854775807L ? Math.min(target, duration) : target, 0L));
                return;
            }
            return;
        }
        if (controlsView.playPauseButton == view) {
            // When the play button should show, its action goes to PlayerTags; otherwise this
            // button pauses.
            if (PlayerTags.shouldShowPlayButton(player, controlsView.showPlayButtonIfSuppressed)) {
                PlayerTags.handlePlayButtonAction(player);
                return;
            }
            PlayerState playerState5 = (PlayerState) player;
            if (playerState5.isCommandAvailable(1)) {
                playerState5.setPlayWhenReady(false);
                return;
            }
            return;
        }
        if (controlsView.repeatToggleButton == view) {
            PlayerState playerState6 = (PlayerState) player;
            if (playerState6.isCommandAvailable(15)) {
                playerState6.verifyApplicationThread();
                int i = playerState6.repeatMode;
                int i2 = controlsView.repeatToggleModes;
                int i3 = i;
                // Tries the next two modes in the cycle 0→1→2→0 and takes the first one allowed: 0
                // always is, 1 needs bit 1 and 2 needs bit 2 of repeatToggleModes. E.g. from 0
                // with modes 2, 1 is rejected and 2 chosen; from 0 with modes 0 the mode stays 0.
                for (int i4 = 1; i4 <= 2; i4++) {
                    int i5 = (i + i4) % 3;
                    if (i5 != 0 ? i5 != 1 ? i5 == 2 && (i2 & 2) != 0 : (i2 & 1) != 0 : true) {
                        i3 = i5;
                        break;
                    }
                }
                playerState6.setRepeatMode(i3);
                return;
            }
            return;
        }
        if (controlsView.shuffleButton == view) {
            PlayerState playerState7 = (PlayerState) player;
            if (playerState7.isCommandAvailable(14)) {
                playerState7.verifyApplicationThread();
                // Shuffle is toggled on the player's fields directly: the new flag goes to the
                // internal player as message 12, event 9 is queued, commands are recomputed, and
                // the queued events are flushed last.
                boolean z = !playerState7.shuffleModeEnabled;
                ListenerGroup listeners = playerState7.listeners;
                playerState7.verifyApplicationThread();
                if (playerState7.shuffleModeEnabled != z) {
                    playerState7.shuffleModeEnabled = z;
                    playerState7.internalPlayer.handler.obtainMessage(12, z ? 1 : 0, 0).sendToTarget();
                    listeners.queueEvent(9, new FlagEvent((byte) 0, z));
                    playerState7.updateAvailableCommands();
                    listeners.flushEvents();
                    return;
                }
                return;
            }
            return;
        }
        // The settings, speed, audio and subtitle buttons each open the popup with their own
        // adapter, anchored at that button.
        if (view4 == view) {
            visibility.removeHideCallbacks();
            controlsView.displaySettingsWindow(controlsView.settingsAdapter, view4);
            return;
        }
        if (view3 == view) {
            visibility.removeHideCallbacks();
            controlsView.displaySettingsWindow(controlsView.playbackSpeedAdapter, view3);
        } else if (view2 == view) {
            visibility.removeHideCallbacks();
            controlsView.displaySettingsWindow(controlsView.audioTrackAdapter, view2);
        } else if (imageView == view) {
            visibility.removeHideCallbacks();
            controlsView.displaySettingsWindow(controlsView.textTrackAdapter, imageView);
        }
    }

    @Override
    public final void onDismiss() {
        ControlsView controlsView = this.controlsView;
        if (controlsView.needToHideBars) {
            controlsView.visibilityManager.resetHideCallbacks();
        }
    }
}
