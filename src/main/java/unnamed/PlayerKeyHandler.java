/*
 * Handles remote-style keys for a media screen as a Producer with two modes, picked by the kind
 * byte. When a kind-0 instance is invoked, it puts a kind-1 handler that carries the same captured
 * state into the AppComponents keyHandler field and returns a DisposeAction for those components.
 * A kind-1 instance takes an Integer key code, acts on the player and on the shared IntValue and
 * ValueHolder cells (item index, track, repeat counter, number input and flags), and returns
 * whether it consumed the key. Both modes hold the same cell objects, so updates made while
 * handling keys are seen by every other holder of those cells.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerKeyHandler implements Producer {
    public final PlaybackQueue $currentPlaylist;
    public final AppComponents $mediaController;
    public final ValueHolder $magnetoscopeRecorder;
    public final ValueHolder $numberInput;
    public final boolean $isLocked;
    public final ValueHolder $lockedState;
    public final ValueHolder $preLockPaused;
    public final ExoPlayer $player;
    public final IntValue $playlistIndex;
    public final IntValue $repeatCtx;
    public final ValueHolder $shuffleEnabled;
    public final ValueHolder $repeatEnabled;
    public final IntValue $track;
    public final IntValue $itemIndex;
    public final IntValue $listState;
    /**
     * Set to 0 by the second constructor (the installer) and to 1 by the first (the key handler);
     * invoke switches on it.
     */
    public final byte kind;

    /**
     * Builds the key-handling mode; the two overloads differ only in where the ExoPlayer, flag and
     * AppComponents arguments sit.
     */
    public PlayerKeyHandler(ExoPlayer player, boolean isLocked, AppComponents mediaController, PlaybackQueue currentPlaylist, ValueHolder shuffleEnabled, ValueHolder repeatEnabled, ValueHolder preLockPaused, ValueHolder lockedState, IntValue playlistIndex, IntValue track, IntValue repeatCtx, ValueHolder magnetoscopeRecorder, IntValue itemIndex, IntValue listState, ValueHolder numberInput) {
        this.kind = 1;
        this.$player = player;
        this.$isLocked = isLocked;
        this.$mediaController = mediaController;
        this.$currentPlaylist = currentPlaylist;
        this.$shuffleEnabled = shuffleEnabled;
        this.$repeatEnabled = repeatEnabled;
        this.$preLockPaused = preLockPaused;
        this.$lockedState = lockedState;
        this.$playlistIndex = playlistIndex;
        this.$track = track;
        this.$repeatCtx = repeatCtx;
        this.$magnetoscopeRecorder = magnetoscopeRecorder;
        this.$itemIndex = itemIndex;
        this.$listState = listState;
        this.$numberInput = numberInput;
    }

    public PlayerKeyHandler(AppComponents mediaController, ExoPlayer player, boolean isLocked, PlaybackQueue currentPlaylist, ValueHolder shuffleEnabled, ValueHolder repeatEnabled, ValueHolder preLockPaused, ValueHolder lockedState, IntValue playlistIndex, IntValue track, IntValue repeatCtx, ValueHolder magnetoscopeRecorder, IntValue itemIndex, IntValue listState, ValueHolder numberInput) {
        this.kind = 0;
        this.$mediaController = mediaController;
        this.$player = player;
        this.$isLocked = isLocked;
        this.$currentPlaylist = currentPlaylist;
        this.$shuffleEnabled = shuffleEnabled;
        this.$repeatEnabled = repeatEnabled;
        this.$preLockPaused = preLockPaused;
        this.$lockedState = lockedState;
        this.$playlistIndex = playlistIndex;
        this.$track = track;
        this.$repeatCtx = repeatCtx;
        this.$magnetoscopeRecorder = magnetoscopeRecorder;
        this.$itemIndex = itemIndex;
        this.$listState = listState;
        this.$numberInput = numberInput;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                AppComponents appComponents = this.$mediaController;
                // Passes on the same holder objects rather than their current values, so the new
                // handler reads live state.
                appComponents.keyHandler = new PlayerKeyHandler(this.$player, this.$isLocked, appComponents, this.$currentPlaylist, this.$shuffleEnabled, this.$repeatEnabled, this.$preLockPaused, this.$lockedState, this.$playlistIndex, this.$track, this.$repeatCtx, this.$magnetoscopeRecorder, this.$itemIndex, this.$listState, this.$numberInput);
                return new DisposeAction(appComponents, (byte) 7);
            default:
                // The input must be an Integer; the player, cast to PlayerState, supplies
                // duration, position and play controls.
                int keyCode = ((Integer) input).intValue();
                PlayerState playerState = (PlayerState) this.$player;
                long duration = playerState.durationMs();
                // A duration of zero or less counts as unknown, which lifts the seek cap to
                // Long.MAX_VALUE; with a 120000 ms duration the cap is 120000.
                Long knownDuration = duration <= 0 ? null : duration;
                long seekLimit = knownDuration != null ? knownDuration.longValue() : Long.MAX_VALUE;
                boolean handled = false;

                if (keyCode == 23 || keyCode == 66 || keyCode == 160) {
                    // Select keys only toggle playback when nothing else is showing
                    if (!this.$isLocked && !((Boolean) this.$shuffleEnabled.getValue()).booleanValue() && !((Boolean) this.$repeatEnabled.getValue()).booleanValue() && ((String) this.$preLockPaused.getValue()) == null && !((Boolean) this.$lockedState.getValue()).booleanValue()) {
                        // If the screen is locked, either flag is set, or preLockPaused holds a
                        // non-null string, handled stays false and invoke returns false.
                        if (playerState.isPlaying()) {
                            playerState.setPlaying(false);
                        } else {
                            playerState.setPlaying(true);
                        }
                        MediaScreenKt.setPausedState(this.$isLocked, this.$lockedState, this.$playlistIndex);
                        handled = true;
                    }
                } else if (keyCode == 87 || keyCode == 166) {
                    PlaybackQueue playlist = this.$currentPlaylist;
                    if (playlist instanceof LoopingQueue) {
                        // Wraps forward: with 5 items, index 4 becomes 0; an empty list makes the
                        // modulo divide by zero and throw ArithmeticException.
                        this.$itemIndex.set((this.$itemIndex.get() + 1) % ((LoopingQueue) playlist).items.size());
                        handled = true;
                    } else if (playlist instanceof SequentialQueue) {
                        // A sequential queue stops at its last episode without wrapping; progress
                        // is recorded before the index moves, and the key is consumed even at the
                        // end.
                        if (this.$itemIndex.get() + 1 < ((SequentialQueue) this.$currentPlaylist).episodes.size()) {
                            MediaScreenKt.recordWatchProgress(playerState, this.$currentPlaylist, this.$mediaController, this.$listState, this.$itemIndex, false);
                            IntValue itemIndex = this.$itemIndex;
                            itemIndex.set(itemIndex.get() + 1);
                        }
                        handled = true;
                    }
                } else if (keyCode == 88 || keyCode == 167) {
                    PlaybackQueue playlist = this.$currentPlaylist;
                    if (playlist instanceof LoopingQueue) {
                        // Adding the size before the modulo keeps the result non-negative: with 5
                        // items, index 0 gives (0 - 1 + 5) % 5 = 4.
                        int previous = ((this.$itemIndex.get() - 1) + ((LoopingQueue) playlist).items.size()) % ((LoopingQueue) playlist).items.size();
                        this.$itemIndex.set(previous);
                        handled = true;
                    } else if (playlist instanceof SequentialQueue) {
                        // There is no backward wrap; at index 0 the key is still consumed.
                        if (this.$itemIndex.get() > 0) {
                            this.$itemIndex.set(this.$itemIndex.get() - 1);
                        }
                        handled = true;
                    }
                } else if (keyCode == 85 || keyCode == 126 || keyCode == 127) {
                    // Code 85 toggles play, except that a nonzero track is reset to 0 and playback
                    // starts; 126 also resets the track and always plays; 127 only pauses.
                    if (keyCode == 85) {
                        if (this.$track.get() != 0) {
                            this.$track.set(0);
                            playerState.setPlaying(true);
                        } else if (playerState.isPlaying()) {
                            playerState.setPlaying(false);
                        } else {
                            playerState.setPlaying(true);
                        }
                    } else if (keyCode == 126) {
                        if (this.$track.get() != 0) {
                            this.$track.set(0);
                        }
                        playerState.setPlaying(true);
                    } else {
                        playerState.setPlaying(false);
                    }
                    // All three codes then run handleSeekStep with the lock and counter cells.
                    MediaScreenKt.handleSeekStep(this.$isLocked, this.$lockedState, this.$playlistIndex, this.$repeatCtx);
                    handled = true;
                } else if (7 <= keyCode && keyCode < 17) {
                    // Digit keys append to the number input, up to three digits
                    PlaybackQueue playlist = this.$currentPlaylist;
                    // Digits are accepted only for a LoopingQueue; keyCode - 7 maps 7 to 16 onto 0
                    // to 9, so 9 appends "2". A fourth digit is refused and returns false, and
                    // numberInput must hold a non-null String.
                    if (playlist instanceof LoopingQueue && ((String) this.$numberInput.getValue()).length() < 3) {
                        this.$numberInput.setValue(((String) this.$numberInput.getValue()) + (keyCode - 7));
                        handled = true;
                    }
                } else if (keyCode == 90 || keyCode == 272 || keyCode == 274) {
                    if (!this.$isLocked) {
                        // Jumps 30 s ahead but no closer than one second to the known end: at
                        // 100000 ms of 120000 ms, min(130000, 119000) gives 119000.
                        playerState.seekTo(Math.min(playerState.positionMs() + 30000L, seekLimit - 1000L));
                        MediaScreenKt.handleSeekStep(this.$isLocked, this.$lockedState, this.$playlistIndex, this.$repeatCtx);
                    } else if (this.$magnetoscopeRecorder.getValue() != null) {
                        MediaScreenKt.handleSeekButton(playerState, this.$track, true);
                        IntValue repeatCtx = this.$repeatCtx;
                        repeatCtx.set(repeatCtx.get() + 1);
                    }
                    handled = true;
                } else if (keyCode == 89 || keyCode == 273 || keyCode == 275) {
                    if (!this.$isLocked) {
                        // Steps back 10 s, clamped at 0.
                        playerState.seekTo(Math.max(playerState.positionMs() - 10000L, 0L));
                        MediaScreenKt.handleSeekStep(this.$isLocked, this.$lockedState, this.$playlistIndex, this.$repeatCtx);
                    } else if (this.$magnetoscopeRecorder.getValue() != null) {
                        MediaScreenKt.handleSeekButton(playerState, this.$track, false);
                        IntValue repeatCtx = this.$repeatCtx;
                        repeatCtx.set(repeatCtx.get() + 1);
                    }
                    handled = true;
                } else if (keyCode == 86) {
                    // Stops through the AppComponents instance; no player state is touched here.
                    this.$mediaController.stop();
                    handled = true;
                }
                // Unmatched key codes, and matched ones whose conditions fail, return false.
                return Boolean.valueOf(handled);
        }
    }
}
