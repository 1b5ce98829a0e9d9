/*
 * Draws one channel row of a lazily listed timeline for the given index. It takes the channel at
 * that index and hands a load effect, built over the shared lookup map, to Ui.launchedEffect with
 * the channel id as key. It then reads the channel's programs from that map and passes on the
 * selected time only when the selected key names this channel. Selection, click, drag, reset and
 * event handlers sit in remembered slots and are rebuilt only when their key inputs change.
 * Everything goes to Ticker.timeline with the time window, duration and progress.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import java.util.List;
import java.util.Set;
import kotlin.Unit;

public final class TimelineRow implements Composable {
   /**
    * Channel infos addressed by the lazy list index; entries.get(index) throws for an index out of
    * range.
    */
   public final List entries;
   public final Set groups;
   public final Channel callbacks;
   /**
    * Maps a channel id to its program list; it is read here by id and also given to the load
    * effect.
    */
   public final SnapshotStateMap lookup;
   /**
    * Passed on only for the row at index 0; every other row gets null.
    */
   public final Theme shape;
   public final long startTime;
   public final long endTime;
   public final long duration;
   public final float progress;
   public final List markers;
   public final int rowIndex;
   /**
    * Holds a KeyedValue whose first is a channel id and whose second is a Long time, or null when
    * nothing is selected.
    */
   public final State selectedKey;
   public final State onSelect;
   public final State onHover;

   public TimelineRow(List entries, Set groups, Channel callbacks, SnapshotStateMap lookup, Theme shape, long startTime, long endTime, long duration, float progress, List markers, int rowIndex, State selectedKey, State onSelect, State onHover) {
      this.entries = entries;
      this.groups = groups;
      this.callbacks = callbacks;
      this.lookup = lookup;
      this.shape = shape;
      this.startTime = startTime;
      this.endTime = endTime;
      this.duration = duration;
      this.progress = progress;
      this.markers = markers;
      this.rowIndex = rowIndex;
      this.selectedKey = selectedKey;
      this.onSelect = onSelect;
      this.onHover = onHover;
   }

   @Override
   public final Object invoke(Object t1, Object t2, Object t3, Object t4) {
      LazyItemScope scope = (LazyItemScope) t1;
      int index = ((Number) t2).intValue();
      Composer composer = (Composer) t3;
      int changed = ((Number) t4).intValue();
      // Dirty bits for the scope and the index arguments
      int dirty = changed;
      if ((changed & 6) == 0) {
         dirty = (composer.changed(scope) ? 4 : 2) | changed;
      }
      if ((changed & 48) == 0) {
         dirty |= composer.changed(index) ? 32 : 16;
      }
      // The row is skipped under the same rule as the other lazy renderers: the masked flags
      // against 146, plus bit 0.
      if (!composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
         composer.skipToGroupEnd();
         return Unit.INSTANCE;
      }
      ChannelInfo channel = (ChannelInfo) this.entries.get(index);
      composer.startReplaceableGroup(485075106);
      String id = channel.id;
      // The load effect is rebuilt when the channel, the group set or the callbacks change; the
      // lookup map is captured but is not part of the key.
      boolean invalid = composer.changedInstance(channel) | composer.changedInstance(this.groups);
      Channel callbacks = this.callbacks;
      boolean invalid2 = invalid | composer.changedInstance(callbacks);
      Object loadEffect = composer.rememberedValue();
      Object empty = Composer.Companion.getEmpty();
      if (invalid2 || loadEffect == empty) {
         ChannelLoadEffect effect = new ChannelLoadEffect(this.lookup, channel, this.groups, callbacks, null, (byte) 0);
         composer.updateRememberedValue(effect);
         loadEffect = effect;
      }
      Ui.launchedEffect((EffectBlock) loadEffect, composer, id);
      // Null when the map has no entry for this id yet; it is passed on as is.
      List programs = (List) this.lookup.get(id);
      Long selectedTime = null;
      Theme rowShape = index == 0 ? this.shape : null;
      State selectedState = this.selectedKey;
      KeyedValue selected = (KeyedValue) selectedState.getValue();
      // The time is forwarded only when the selection's first equals this channel's id. Example:
      // selection ("a", 1200) gives 1200 on row "a" and null on row "b".
      if (selected != null) {
         if (!Intrinsics.areEqual(selected.first, id)) {
            selected = null;
         }
         if (selected != null) {
            selectedTime = (Long) selected.second;
         }
      }
      boolean invalid3 = composer.changedInstance(channel);
      Object selectAction = composer.rememberedValue();
      if (invalid3 || selectAction == empty) {
         selectAction = new ChannelSelectAction(channel, this.onSelect, (byte) 6);
         composer.updateRememberedValue(selectAction);
      }
      Producer onChannelSelect = (Producer) selectAction;
      boolean invalid4 = composer.changedInstance(callbacks) | composer.changedInstance(channel);
      List markers = this.markers;
      boolean invalid5 = invalid4 | composer.changedInstance(markers)
            | (((dirty & 112) ^ 48) > 32 && composer.changed(index) || (dirty & 48) == 32);
      Object clickAction = composer.rememberedValue();
      if (invalid5 || clickAction == empty) {
         // The duration is captured but is not in the key, so a change of duration alone keeps the
         // old action.
         clickAction = new TimelineClickAction(callbacks, channel, markers, index, this.duration);
         composer.updateRememberedValue(clickAction);
      }
      Producer onClick = (Producer) clickAction;
      // Channel, end, row index and start key the drag action; onHover and selectedKey are
      // captured at creation.
      boolean invalid6 = composer.changedInstance(channel) | composer.changed(this.endTime) | composer.changed(this.rowIndex)
            | composer.changed(this.startTime);
      Object dragAction = composer.rememberedValue();
      if (invalid6 || dragAction == empty) {
         TimelineDragAction action = new TimelineDragAction(channel, this.endTime, this.rowIndex, this.startTime, this.onHover, this.selectedKey);
         composer.updateRememberedValue(action);
         dragAction = action;
      }
      Producer onDrag = (Producer) dragAction;
      Object resetAction = composer.rememberedValue();
      // This slot has no key, so the reset action is built once and keeps the first selectedKey
      // state it saw.
      if (resetAction == empty) {
         resetAction = new StateReset(selectedState, (byte) 1);
         composer.updateRememberedValue(resetAction);
      }
      Lambda onReset = (Lambda) resetAction;
      // The event callback depends on the callbacks alone.
      boolean invalid7 = composer.changedInstance(callbacks);
      Object callback = composer.rememberedValue();
      if (invalid7 || callback == empty) {
         callback = new ChannelCallback(callbacks, (byte) 0);
         composer.updateRememberedValue(callback);
      }
      Producer onChannelEvent = (Producer) callback;
      Ticker.timeline(channel, programs, this.startTime, this.endTime, this.duration, this.progress, rowShape, onChannelSelect, onClick,
            onDrag, selectedTime, onReset, onChannelEvent, composer, 24584);
      // Closes the group opened before the handlers; the early skip returns before that group is
      // opened.
      composer.endReplaceableGroup();
      return Unit.INSTANCE;
   }
}
