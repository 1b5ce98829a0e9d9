/*
 * Tracks item info between lazy layout passes so that added and removed items can be ordered
 * around the visible ones. Variant 2 instead fills the same fields with state holders. onMeasured
 * swaps in the new key-to-index map and marks every key in the info map as stale. It then clears
 * that mark and the info for each listed item, and sorts the added lists by the previous map and
 * the removed lists by the new one. Finally it splices the removed items around the list and
 * empties every working collection for the next pass. reset empties the info map.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncStore {
   public final Object context;
   public final Object prefs;
   public final Object listeners;
   public final Object entries;
   public final Object lock;
   public Object defaults;
   public Object extras;
   public Object settings;

   /**
    * The fields take different roles per variant. Variant 2 holds boolean states starting false,
    * float holders at 1.0, an offset state and a color state. Any other variant holds the info map
    * (context), the stale-key set (prefs) and five lists. settings is left null in that variant.
    */
   public SyncStore(byte variant) {
      switch (variant) {
         case 2: {
            Boolean off = Boolean.FALSE;
            this.context = StateFactories.createState(off);
            this.settings = new FloatStateHolder(1.0F);
            this.prefs = StateFactories.createState(off);
            this.listeners = new FloatStateHolder(1.0F);
            this.entries = StateFactories.createState(off);
            long offset = PackedOffset.DEFAULT;
            this.lock = StateFactories.createState(new PackedOffset(offset));
            this.defaults = StateFactories.createState(off);
            long color = ColorValue.DEFAULT;
            this.extras = StateFactories.createState(new ColorValue(color));
            return;
         }
         default: {
            long[] emptyMetadata = ScatterMetadata.EMPTY;
            this.context = new SlotMap();
            SlotSet emptySet = SlotSets.EMPTY;
            this.prefs = new SlotSet();
            this.listeners = new ArrayList<>();
            this.entries = new ArrayList<>();
            this.lock = new ArrayList<>();
            this.defaults = new ArrayList<>();
            this.extras = new ArrayList<>();
            return;
         }
      }
   }

   /**
    * Adds the item's main-axis size to each lane it spans and returns the largest new total. For
    * example, offsets {10, 30} and an item at lane 0 with span 2 and size 5 become {15, 35}, and
    * the method returns 35.
    */
   public static int accumulateLaneSizes(int[] laneOffsets, LazyItemInfo item, boolean vertical) {
      int lane = item.getLane();
      int end = item.getSpan() + lane;
      int max = 0;

      for(; lane < end; ++lane) {
         int previous = laneOffsets[lane];
         max = Math.max(max, laneOffsets[lane] = Lambdas.mainAxisSize(item, vertical) + previous);
      }

      return max;
   }

   public final void lookup(int index, Object key) {
      CacheFileNames.consume(((SlotMap)this.context).get(key));
   }

   /**
    * Returns 0 only when the extras list is empty.
    */
   public final long pendingSize() {
      ArrayList pending = (ArrayList)this.extras;
      if (pending.size() > 0) {
         CacheFileNames.consume(pending.get(0));
         throw null;
      } else {
         return 0L;
      }
   }

   public final void onMeasured(int layoutWidth, int layoutHeight, ArrayList items, KeyIndexMap keyIndexMap, TaskScope scope, boolean vertical, boolean lookingAhead, int laneCount, boolean hadLookahead, int minOffset, int maxOffset) {
      ArrayList trailingAdded = (ArrayList)this.entries;
      ArrayList leadingAdded = (ArrayList)this.listeners;
      SlotSet staleKeys = (SlotSet)this.prefs;
      SlotMap itemInfo = (SlotMap)this.context;
      ArrayList trailingRemoved = (ArrayList)this.defaults;
      ArrayList leadingRemoved = (ArrayList)this.lock;
      KeyIndexMap previousKeyIndexMap = (KeyIndexMap)this.settings;
      // settings keeps the map of the previous pass. It is null on the first call of the default
      // variant, so added items are not ordered on that pass.
      this.settings = keyIndexMap;
      int count = items.size();

      for(int index = 0; index < count; ++index) {
         LazyItemInfo item = (LazyItemInfo)items.get(index);
         int pieces = item.getPlaceables().size();

         for(int piece = 0; piece < pieces; ++piece) {
            ((MeasuredPiece)item.getPlaceables().get(piece)).getParentData();
         }
      }

      // An empty info map ends the pass here, before any staleness scan, sorting or splicing.
      if (itemInfo.isEmpty()) {
         this.reset();
         return;
      }

      LazyItemInfo firstItem = (LazyItemInfo)ListOps.firstOrNull(items);
      if (firstItem != null) {
         firstItem.getIndex();
      }

      boolean shouldAnimate;
      // Ordering is off only in a pass without lookahead that follows one that had it. Every other
      // combination orders.
      if (!lookingAhead && hadLookahead) {
         shouldAnimate = false;
      } else {
         shouldAnimate = true;
      }

      // every known key starts as stale until it shows up among the items
      Object[] keys = itemInfo.keys;
      long[] metadata = itemInfo.metadata;
      // metadata packs eight control bytes per long, one per slot. Groups 0 to length - 2 are
      // scanned.
      int lastGroup = metadata.length - 2;
      if (lastGroup >= 0) {
         int group = 0;

         while(true) {
            long slots = metadata[group];
            // A group whose bytes all read as empty is skipped whole.
            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
               // Earlier groups scan 8 slots and the last scans 7. With metadata length 3, group 0
               // gives 8 - 0 and group 1 gives 8 - 1, and the loop then stops.
               int slotCount = 8 - (~(group - lastGroup) >>> 31);

               for(int slot = 0; slot < slotCount; ++slot) {
                  // A control byte below 128 marks an occupied slot, and its key sits at group * 8
                  // + slot.
                  if ((slots & 0xffL) < 128L) {
                     staleKeys.add(keys[(group << 3) + slot]);
                  }

                  slots >>= 8;
               }

               if (slotCount != 8) {
                  break;
               }
            }

            if (group == lastGroup) {
               break;
            }

            ++group;
         }
      }

      int itemCount = items.size();

      for(int index = 0; index < itemCount; ++index) {
         LazyItemInfo item = (LazyItemInfo)items.get(index);
         // A key that is still listed is not stale, and its info is removed from the map at 641.
         staleKeys.remove(item.getKey());
         int pieces = item.getPlaceables().size();

         for(int piece = 0; piece < pieces; ++piece) {
            ((MeasuredPiece)item.getPlaceables().get(piece)).getParentData();
         }

         Object key = item.getKey();
         CacheFileNames.consume(itemInfo.remove(key));
      }

      // There is one running offset per lane. It is zeroed again after each group of added or
      // removed items.
      int[] laneOffsets = new int[laneCount];
      // The added lists are sorted only when ordering is on and a previous map exists, since their
      // comparators read that map.
      if (shouldAnimate && previousKeyIndexMap != null) {
         if (!leadingAdded.isEmpty()) {
            if (leadingAdded.size() > 1) {
               Sorting.sortWith(new ItemOrderComparator(previousKeyIndexMap, (byte)2), leadingAdded);
            }

            if (leadingAdded.size() > 0) {
               LazyItemInfo item = (LazyItemInfo)leadingAdded.get(0);
               accumulateLaneSizes(laneOffsets, item, vertical);
               Object info = itemInfo.get(item.getKey());
               Objects.requireNonNull(info);
               CacheFileNames.consume(info);
               item.getOffset(0);
               throw null;
            }

            Arrays.fill(laneOffsets, 0, laneCount, 0);
         }

         if (!trailingAdded.isEmpty()) {
            if (trailingAdded.size() > 1) {
               Sorting.sortWith(new ItemOrderComparator(previousKeyIndexMap, (byte)0), trailingAdded);
            }

            if (trailingAdded.size() > 0) {
               LazyItemInfo item = (LazyItemInfo)trailingAdded.get(0);
               accumulateLaneSizes(laneOffsets, item, vertical);
               Lambdas.mainAxisSize(item, vertical);
               Object info = itemInfo.get(item.getKey());
               Objects.requireNonNull(info);
               CacheFileNames.consume(info);
               item.getOffset(0);
               throw null;
            }

            Arrays.fill(laneOffsets, 0, laneCount, 0);
         }
      }

      // Walks the stale set with the same group and slot layout, reading each stale key's info
      // from the map.
      Object[] staleElements = staleKeys.elements;
      long[] staleMetadata = staleKeys.metadata;
      int lastStaleGroup = staleMetadata.length - 2;
      if (lastStaleGroup >= 0) {
         int group = 0;

         while(true) {
            long slots = staleMetadata[group];
            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
               int slotCount = 8 - (~(group - lastStaleGroup) >>> 31);

               for(int slot = 0; slot < slotCount; ++slot) {
                  if ((slots & 0xffL) < 128L) {
                     CacheFileNames.consume(itemInfo.get(staleElements[(group << 3) + slot]));
                  }

                  slots >>= 8;
               }

               if (slotCount != 8) {
                  break;
               }
            }

            if (group == lastStaleGroup) {
               break;
            }

            ++group;
         }
      }

      if (!leadingRemoved.isEmpty()) {
         if (leadingRemoved.size() > 1) {
            // The removed lists are sorted by the new map passed in, not by the previous one.
            Sorting.sortWith(new ItemOrderComparator(keyIndexMap, (byte)3), leadingRemoved);
         }

         if (leadingRemoved.size() > 0) {
            LazyItemInfo item = (LazyItemInfo)leadingRemoved.get(0);
            Object info = itemInfo.get(item.getKey());
            Objects.requireNonNull(info);
            CacheFileNames.consume(info);
            accumulateLaneSizes(laneOffsets, item, vertical);
            if (lookingAhead) {
               ((LazyItemInfo)ListOps.first(items)).getOffset(0);
               throw null;
            }

            throw null;
         }

         Arrays.fill(laneOffsets, 0, laneCount, 0);
      }

      if (!trailingRemoved.isEmpty()) {
         if (trailingRemoved.size() > 1) {
            Sorting.sortWith(new ItemOrderComparator(keyIndexMap, (byte)1), trailingRemoved);
         }

         if (trailingRemoved.size() > 0) {
            LazyItemInfo item = (LazyItemInfo)trailingRemoved.get(0);
            Object info = itemInfo.get(item.getKey());
            Objects.requireNonNull(info);
            CacheFileNames.consume(info);
            accumulateLaneSizes(laneOffsets, item, vertical);
            throw null;
         }
      }

      // Reversing before the insert at index 0 flips the sorted order at the front. Sorted [a, b]
      // ends up as [b, a, visible items…].
      Collections.reverse(leadingRemoved);
      items.addAll(0, leadingRemoved);
      items.addAll(trailingRemoved);
      // Every working collection is emptied so that the next pass starts with no added, removed or
      // stale entries.
      leadingAdded.clear();
      trailingAdded.clear();
      leadingRemoved.clear();
      trailingRemoved.clear();
      staleKeys.clear();
   }

   /**
    * Visits each occupied value with the same group and slot scan as onMeasured, then clears the
    * map. A map that is already empty is left untouched.
    */
   public final void reset() {
      SlotMap itemInfo = (SlotMap)this.context;
      if (itemInfo.isNotEmpty()) {
         Object[] values = itemInfo.values;
         long[] metadata = itemInfo.metadata;
         int lastGroup = metadata.length - 2;
         if (lastGroup >= 0) {
            int group = 0;

            while(true) {
               long slots = metadata[group];
               if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                  int slotCount = 8 - (~(group - lastGroup) >>> 31);

                  for(int slot = 0; slot < slotCount; ++slot) {
                     if ((0xffL & slots) < 128L) {
                        CacheFileNames.consume(values[(group << 3) + slot]);
                        throw null;
                     }

                     slots >>= 8;
                  }

                  if (slotCount != 8) {
                     break;
                  }
               }

               if (group == lastGroup) {
                  break;
               }

               ++group;
            }
         }

         itemInfo.clear();
      }
   }
}
