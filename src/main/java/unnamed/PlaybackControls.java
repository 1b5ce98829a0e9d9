/*
 * Supplies the content of a Compose box that draws the player controls. Each time it runs, it
 * launches a one-time effect and reads the current position, duration, playing and saved-position
 * holders. It then builds the callback objects the controls need and hands all of it to
 * Layout2.render. Each callback is kept in a remembered slot and rebuilt only when an object it
 * captures changes, so the player and the state holders are shared between this class and every
 * callback. Remembered slots are matched by call order, so the blocks below must run in the same
 * order on every composition.
 */
package unnamed;

import androidx.compose.runtime.EffectsKt;
import android.content.SharedPreferences;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;

import androidx.media3.exoplayer.ExoPlayer;
import kotlin.Unit;

public final class PlaybackControls implements TriFunction {
    /**
     * All fields are set once by the constructor and only read by invoke. Most ValueHolder fields
     * are passed on to the callbacks; four are also read just before rendering.
     */
    public final String contentId;
    public final String contentTitle;
    public final AppScope scope;
    public final boolean isLive;
    public final PlaybackSource mediaSourceFactory;
    public final ExoPlayer player;
    public final int[] trackIndices;
    public final long[] startPositions;
    public final long[] endPositions;
    public final String prefsKey;
    public final SharedPreferences preferences;
    public final AppComponents settings;
    public final ValueHolder positionState;
    public final ValueHolder durationState;
    public final ValueHolder playingState;
    public final ValueHolder lastPositionState;
    public final ValueHolder trackState;
    public final ValueHolder bufferState;
    public final ValueHolder bufferedFlag;
    public final ValueHolder speedFlag;
    public final ValueHolder volumeState;
    public final ValueHolder muteState;
    public final ValueHolder fullscreenFlag;
    public final ValueHolder captionState;
    public final ValueHolder captionFlag;
    public final ValueHolder errorState;

    public PlaybackControls(
            String contentId,
            String contentTitle,
            AppScope scope,
            boolean isLive,
            PlaybackSource mediaSourceFactory,
            ExoPlayer player,
            int[] trackIndices,
            long[] startPositions,
            long[] endPositions,
            String prefsKey,
            SharedPreferences preferences,
            AppComponents settings,
            ValueHolder positionState,
            ValueHolder durationState,
            ValueHolder playingState,
            ValueHolder lastPositionState,
            ValueHolder trackState,
            ValueHolder bufferState,
            ValueHolder bufferedFlag,
            ValueHolder speedFlag,
            ValueHolder volumeState,
            ValueHolder muteState,
            ValueHolder fullscreenFlag,
            ValueHolder captionState,
            ValueHolder captionFlag,
            ValueHolder errorState) {
        this.contentId = contentId;
        this.contentTitle = contentTitle;
        this.scope = scope;
        this.isLive = isLive;
        this.mediaSourceFactory = mediaSourceFactory;
        this.player = player;
        this.trackIndices = trackIndices;
        this.startPositions = startPositions;
        this.endPositions = endPositions;
        this.prefsKey = prefsKey;
        this.preferences = preferences;
        this.settings = settings;
        this.positionState = positionState;
        this.durationState = durationState;
        this.playingState = playingState;
        this.lastPositionState = lastPositionState;
        this.trackState = trackState;
        this.bufferState = bufferState;
        this.bufferedFlag = bufferedFlag;
        this.speedFlag = speedFlag;
        this.volumeState = volumeState;
        this.muteState = muteState;
        this.fullscreenFlag = fullscreenFlag;
        this.captionState = captionState;
        this.captionFlag = captionFlag;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object receiver, Object composer, Object changedBits) {
        BoxScope receiverScope = (BoxScope) receiver;
        Composer composerObj = (Composer) composer;
        int changed = (Integer) changedBits;

        // Throws NullPointerException for a null receiver before any composition work starts.
        receiverScope.getClass();

        // Decides whether to compose or skip. The first argument is true unless the masked bits
        // equal 16, so changed = 16 lets the composer skip, while 0 or 17 forces the body to run.
        boolean shouldRecompose = composerObj.shouldExecute((changed & 0x11) != 16, changed & 1);
        Unit unit = Unit.INSTANCE;

        if (shouldRecompose) {
            // This slot holds the task for the effect. The task is created only when the slot is
            // empty, so a later scope value does not replace it.
            Object launchedTask = composerObj.rememberedValue();
            AppScope scopeValue = this.scope;
            Object empty = ComposerSentinel.EMPTY;
            if (launchedTask == empty) {
                launchedTask = new ScopedTask(scopeValue, null, (byte) 5);
                composerObj.updateRememberedValue(launchedTask);
            }
            // Keyed on Unit, the effect starts once when this group enters composition and is
            // cancelled when it leaves, not on each recomposition.
            EffectsKt.LaunchedEffect(unit, (SuspendFunction2) launchedTask, composerObj, 0);

            // State fetching
            long positionValue = ((Number) this.positionState.getValue()).longValue();
            long durationValue = ((Number) this.durationState.getValue()).longValue();
            boolean playingValue = (Boolean) this.playingState.getValue();
            Long savePositionOnChange = (Long) this.lastPositionState.getValue();
            // Only tells the layout whether the source is not a series (a ListSource), whose episodes alone get its buttons.
            boolean mediaSourceIsDirect = !(this.mediaSourceFactory instanceof ListSource);

            // Remembered playback state updater
            boolean shouldW = composerObj.changedInstance(this.player)
                    | composerObj.changedInstance(this.trackIndices)
                    | composerObj.changedInstance(this.startPositions)
                    | composerObj.changedInstance(this.endPositions);
            Object u = composerObj.rememberedValue();
            Object updater;
            // The stored updater is reused only when none of the four keys changed and the slot
            // was already filled by an earlier composition.
            if (!shouldW && u != empty) {
                updater = u;
            } else {
                updater = new PlaybackStateUpdater(
                        this.player,
                        this.trackIndices,
                        this.startPositions,
                        this.endPositions,
                        this.lastPositionState,
                        this.trackState,
                        this.bufferState,
                        this.bufferedFlag
                );
                composerObj.updateRememberedValue(updater);
            }
            SuspendFunction2 playerListener = (SuspendFunction2) updater;

            // UI Callbacks setup
            boolean shouldR = composerObj.changedInstance(this.endPositions) | composerObj.changedInstance(this.player);
            Object r = composerObj.rememberedValue();
            if (shouldR || r == empty) {
                SkipHandler skipHandler = new SkipHandler(
                        this.endPositions,
                        this.player,
                        this.lastPositionState,
                        this.bufferState,
                        this.trackState,
                        this.bufferedFlag,
                        (byte) 0
                );
                composerObj.updateRememberedValue(skipHandler);
                r = skipHandler;
            }
            Lambda onSkip = (Lambda) r;

            boolean shouldS = composerObj.changedInstance(this.player);
            Object s = composerObj.rememberedValue();
            if (shouldS || s == empty) {
                s = new PlayerAction(
                        this.player,
                        this.bufferedFlag,
                        (byte) 27
                );
                composerObj.updateRememberedValue(s);
            }
            Lambda onPlayerAction = (Lambda) s;

            // This block and the next build the same PlayerCommand type with modes 0 and 1. Both
            // are keyed on player only, and each needs its own slot.
            boolean shouldFirst = composerObj.changedInstance(this.player);
            Object first = composerObj.rememberedValue();
            if (shouldFirst || first == empty) {
                first = new PlayerCommand(this.player, this.lastPositionState, (byte) 0);
                composerObj.updateRememberedValue(first);
            }
            Lambda lambda = (Lambda) first;

            boolean shouldSecond = composerObj.changedInstance(this.player);
            Object second = composerObj.rememberedValue();
            if (shouldSecond || second == empty) {
                second = new PlayerCommand(this.player, this.lastPositionState, (byte) 1);
                composerObj.updateRememberedValue(second);
            }
            Lambda lambda2 = (Lambda) second;

            // Handler setup and more callbacks
            boolean changedV = composerObj.changed(this.prefsKey) | composerObj.changedInstance(this.player)
                    | composerObj.changedInstance(this.preferences) | composerObj.changedInstance(this.mediaSourceFactory)
                    | composerObj.changedInstance(this.settings);
            Object v = composerObj.rememberedValue();
            if (changedV || v == empty) {
                v = new SettingsHandler(
                        this.prefsKey,
                        this.player,
                        this.preferences,
                        this.mediaSourceFactory,
                        this.settings,
                        this.speedFlag,
                        this.volumeState,
                        this.muteState,
                        this.fullscreenFlag,
                        this.captionState,
                        this.captionFlag,
                        (byte) 1
                );
                composerObj.updateRememberedValue(v);
            }
            Lambda lambda5 = (Lambda) v;

            // These three slots have no keys. Each object is built on the first composition and
            // kept while this group stays composed, so it captures the errorState and bufferedFlag
            // holders present at that time.
            Object sixth = composerObj.rememberedValue();
            if (sixth == empty) {
                sixth = new StateToggle(this.errorState, (byte) 12);
                composerObj.updateRememberedValue(sixth);
            }
            Lambda lambda6 = (Lambda) sixth;

            Object seventh = composerObj.rememberedValue();
            if (seventh == empty) {
                seventh = new StateToggle(this.errorState, (byte) 13);
                composerObj.updateRememberedValue(seventh);
            }
            Lambda lambda7 = (Lambda) seventh;

            Object eighth = composerObj.rememberedValue();
            if (eighth == empty) {
                eighth = new FlagUpdater(this.bufferedFlag, (byte) 3);
                composerObj.updateRememberedValue(eighth);
            }
            Lambda lambda8 = (Lambda) eighth;

            // The layout receives the plain values read above, as they were at this composition,
            // while the callbacks were built with the holders themselves.
            Layout2.render(
                    this.contentId,
                    this.contentTitle,
                    positionValue,
                    durationValue,
                    playingValue,
                    savePositionOnChange,
                    this.scope,
                    this.isLive,
                    mediaSourceIsDirect,
                    playerListener,
                    onSkip,
                    onPlayerAction,
                    lambda,
                    lambda2,
                    lambda5,
                    lambda6,
                    lambda7,
                    lambda8,
                    composerObj,
                    1572864
            );

            return unit;
        } else {
            // Skipping leaves the previously composed controls and every remembered slot as they
            // are.
            composerObj.skipToGroupEnd();
            return unit;
        }
    }
}
