/*
 * Exposes an ItemSource as an ItemProvider for a lazy list. The count, content types and fallback
 * keys come from the source. Keys inside the keyer's window come from the keyer, which is also
 * used to map a key back to an index. Each item is rendered through ItemHost with the host's
 * pinning. Equality and hashing depend on the source alone.
 */
package unnamed;

public final class ItemAdapter implements ItemProvider {
   public final LayoutHost host;
   public final ItemSource source;
   public final ItemScope scope;
   public final KeyIndexMap keyer;

   public ItemAdapter(LayoutHost host, ItemSource source, ItemScope scope, KeyIndexMap keyer) {
      this.host = host;
      this.source = source;
      this.scope = scope;
      this.keyer = keyer;
   }

   @Override
   public final int getItemCount() {
      return this.source.getIntervals().size;
   }

   @Override
   public final Object getKey(int index) {
      KeyIndexMap keyer = this.keyer;
      Object[] keys = (Object[])keyer.keys;
      // The keyer holds keys only for a window starting at offset. With offset 10 and 5 keys,
      // index 12 reads keys[2]. Index 20 falls outside the window, so it goes to
      // source.getKey(20), as does a null key found inside the window.
      int localIndex = index - keyer.offset;
      Object key;
      if (localIndex >= 0 && localIndex < keys.length) {
         key = keys[localIndex];
      } else {
         key = null;
      }

      if (key == null) {
         return this.source.getKey(index);
      }

      return key;
   }

   @Override
   public final Object getContentType(int index) {
      return this.source.getContentType(index);
   }

   @Override
   public final void content(int index, Object key, ComposeRecorder recorder, int changed) {
      recorder.startGroup(-462424778);
      // Builds the change mask for recomposition. For index, key and this, each contributes one of
      // two bits depending on whether the recorder sees it as changed, and these bits are ORed
      // with the caller's changed flags.
      int flags = (recorder.changedInt(index) ? 4 : 2) | changed | (recorder.changedInstance(key) ? 32 : 16) | (recorder.changed(this) ? 256 : 128);
      if (recorder.shouldRun(flags & 1, (flags & 0x93) != 146)) {
         ItemHost.render(key, index, this.host.pinning, Lambdas.composable(-824725566, new ItemContentLambda(this, index, (byte)1), recorder), recorder,
               flags >> 3 & 0xe | 0xc00 | flags << 3 & 0x70);
      } else {
         // When the recorder reports nothing to run, the group is skipped and the previous output
         // is kept.
         recorder.skipGroup();
      }

      RestartScope restart = recorder.endGroup();
      if (restart != null) {
         // If a restart scope exists, it gets a lambda that can rerun this item's content with the
         // same index, key and flags.
         restart.updater = new RecomposeLambda(this, index, key, changed, (byte)4);
      }
   }

   @Override
   public final int getIndex(Object key) {
      return this.keyer.indexOf(key);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         boolean same;
         if (!(other instanceof ItemAdapter)) {
            same = false;
         } else {
            same = Checks.areEqual(this.source, ((ItemAdapter)other).source);
         }

         return same;
      }
   }

   @Override
   public final int hashCode() {
      return this.source.hashCode();
   }
}
