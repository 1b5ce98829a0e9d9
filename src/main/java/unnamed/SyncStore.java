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
    * Variant 2 fills every field with a state holder. Any other value fills them with the empty
    * scratch collections that onMeasured casts them to. The fields are typed Object because each
    * constructor stores different kinds in them.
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
    * Only instances built here can use the preference methods, which cast context, settings and
    * listeners to these types.
    */
   public SyncStore(Context context, AppDataHolder settings) {
      this.context = context;
      this.settings = settings;
      this.prefs = context.getSharedPreferences("synchro", 0);
      this.listeners = new ConcurrentHashMap<>();
      this.entries = new ConcurrentHashMap<>();
      this.lock = new Object();
      this.defaults = new DefaultValueProvider((byte)24);
      this.extras = new ValueHolder((byte)28);
   }

   // in the "compte" file only a few keys are synchronised
   public static boolean isSyncedKey(String file, String key) {
      // Every key of a file other than "compte" is synced. Within "compte" only "profils",
      // "inviteSupprime" and "famille" are synced.
      return !Checks.areEqual(file, "compte") || key.equals("profils") || key.equals("inviteSupprime") || key.equals("famille");
   }

   /**
    * Adds the item's main-axis size to every lane it spans and returns the largest updated offset.
    * For offsets [10, 4], lane 0, span 2 and size 5, the offsets become [15, 9] and 15 is
    * returned. lane + span must not exceed laneOffsets.length.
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

   /**
    * The map keyed by file name makes repeated calls register each file only once. Files that stop
    * being synced keep their listener.
    */
   public final void registerListeners() {
      ConcurrentHashMap registered = (ConcurrentHashMap)this.listeners;

      for (String file : (Set<String>)this.syncedFiles()) {
         if (!registered.containsKey(file)) {
            PrefsChangeListener listener = new PrefsChangeListener(this, file);
            ((Context)this.context).getSharedPreferences(file, 0).registerOnSharedPreferenceChangeListener(listener);
            registered.put(file, listener);
         }
      }
   }

   /**
    * The key has the form "file|name". The result is null when the file is not synced or the value
    * has a type not listed below. A key with no stored value is exported with type "x".
    */
   public final JSONObject exportEntry(long time, String key) throws JSONException {
      String file = StringSlices.substringBefore(key, '|');
      String name = StringSlices.substringAfter(key, '|');
      if (this.isSyncedFile(file)) {
         Object value = ((Context)this.context).getSharedPreferences(file, 0).getAll().get(name);
         JSONObject entry = (new JSONObject()).put("f", file).put("k", name).put("quand", time);
         if (value == null) {
            entry.put("t", "x");
            return entry;
         }

         if (value instanceof String) {
            JSONObject typed = entry.put("t", "s");
            String text = (String)value;
            AppDataHolder holder = (AppDataHolder)this.settings;
            String user = holder.getUser();
            String password = holder.getPassword();
            // user and password inside paths are replaced by placeholders
            typed.put("v", user.length() != 0 && password.length() != 0 ? StringOps.replace(text, StringJoins.concat("/", user, "/", password, "/"), "/{U}/{P}/") : text);
            return entry;
         }

         if (value instanceof Set) {
            JSONObject typed = entry.put("t", "set");
            Iterable items = (Iterable)value;
            ArrayList list = new ArrayList<>(SizeHints.sizeOrDefault(items, 10));

            for (Object item : items) {
               // Set elements are exported as strings whatever their stored type.
               list.add(String.valueOf(item));
            }

            typed.put("v", new JSONArray(list));
            return entry;
         }

         if (value instanceof Boolean) {
            entry.put("t", "b").put("v", ((Boolean)value).booleanValue());
            return entry;
         }

         if (value instanceof Integer) {
            entry.put("t", "i").put("v", ((Number)value).intValue());
            return entry;
         }

         if (value instanceof Long) {
            entry.put("t", "l").put("v", ((Number)value).longValue());
            return entry;
         }

         if (value instanceof Float) {
            entry.put("t", "f").put("v", ((Number)value).floatValue());
            return entry;
         }
      }

      return null;
   }

   /**
    * "compte" is always synced. Other files must start with "historique", "gouts" or "suivies",
    * and the first matching prefix is used. The rest of the name must not be a guest profile's
    * normalized name or "-invite".
    */
   public final boolean isSyncedFile(String file) {
      if (Checks.areEqual(file, "compte")) {
         return true;
      }

      String prefix = null;
      for (Object candidate : CollectionsUtil.listOf(new String[]{"historique", "gouts", "suivies"})) {
         if (StringOps.startsWith(file, (String)candidate, false)) {
            prefix = (String)candidate;
            break;
         }
      }

      if (prefix == null) {
         return false;
      }

      ArrayList guests = new ArrayList<>();
      // Profiles are loaded again on every call, so a change of guest status applies at once.
      for (Object profile : ((AppDataHolder)this.settings).loadProfiles()) {
         if (((Profile)profile).guest) {
            guests.add(profile);
         }
      }

      ArrayList guestNames = new ArrayList<>(SizeHints.sizeOrDefault(guests, 10));
      for (Object guest : guests) {
         guestNames.add(Emitter.normalize(((Profile)guest).name));
      }

      ArrayList nonEmpty = new ArrayList<>();
      for (Object guestName : guestNames) {
         // Empty normalized names are dropped, so a file named exactly like a prefix is not
         // excluded because of them.
         if (((String)guestName).length() > 0) {
            nonEmpty.add(guestName);
         }
      }

      // files of guest profiles are not synchronised
      return !SetOps.withElement(ListOps.toSet(nonEmpty), "-invite").contains(StringSlices.removePrefix(file, prefix));
   }

   /**
    * Joins the files present on disk, the expected per-profile files of non-guest members, and
    * "compte", then keeps only the synced ones. The set removes duplicates.
    */
   public final Set syncedFiles() {
      String[] names = (new File(((Context)this.context).getApplicationInfo().dataDir, "shared_prefs")).list();
      if (names == null) {
         // File.list returns null when the directory is missing or unreadable. Treating that as
         // empty still yields the profile files and "compte".
         names = new String[0];
      }

      ArrayList xmlFiles = new ArrayList<>();
      for (String name : names) {
         if (StringOps.endsWith(name, ".xml", false)) {
            xmlFiles.add(name);
         }
      }

      ArrayList fileNames = new ArrayList<>(SizeHints.sizeOrDefault(xmlFiles, 10));
      for (Object xmlFile : xmlFiles) {
         String name = (String)xmlFile;
         if (StringSlices.hasSuffix(name, ".xml")) {
            name = name.substring(0, name.length() - ".xml".length());
         }

         fileNames.add(name);
      }

      ArrayList members = new ArrayList<>();
      for (Object profile : ((AppDataHolder)this.settings).loadProfiles()) {
         if (!((Profile)profile).guest) {
            members.add(profile);
         }
      }

      ArrayList profileFiles = new ArrayList<>();
      for (Object member : members) {
         Profile profile = (Profile)member;
         Iterable prefixes = CollectionsUtil.listOf(new String[]{"historique", "gouts", "suivies"});
         ArrayList named = new ArrayList<>(SizeHints.sizeOrDefault(prefixes, 10));

         for (Object prefix : prefixes) {
            named.add((String)prefix + Emitter.normalize(profile.name));
         }

         Appends.addAll(named, profileFiles);
      }

      // "compte" is added so it counts even before its file exists.
      ArrayList candidates = ListOps.plusElement(ListOps.plus(fileNames, profileFiles), "compte");
      ArrayList synced = new ArrayList<>();
      for (Object candidate : candidates) {
         if (this.isSyncedFile((String)candidate)) {
            synced.add(candidate);
         }
      }

      return ListOps.toSet(synced);
   }

   public final void lookup(int index, Object key) {
      CacheFileNames.consume(((SlotMap)this.context).get(key));
   }

   public final long pendingSize() {
      ArrayList pending = (ArrayList)this.extras;
      if (pending.size() > 0) {
         CacheFileNames.consume(pending.get(0));
         throw null;
      } else {
         return 0L;
      }
   }

   /**
    * The new key map replaces the stored one first. The previous map is kept only for ordering the
    * added items below.
    */
   public final void onMeasured(int layoutWidth, int layoutHeight, ArrayList items, KeyIndexMap keyIndexMap, TaskScope scope, boolean vertical, boolean lookingAhead, int laneCount, boolean hadLookahead, int minOffset, int maxOffset) {
      ArrayList trailingAdded = (ArrayList)this.entries;
      ArrayList leadingAdded = (ArrayList)this.listeners;
      SlotSet staleKeys = (SlotSet)this.prefs;
      SlotMap itemInfo = (SlotMap)this.context;
      ArrayList trailingRemoved = (ArrayList)this.defaults;
      ArrayList leadingRemoved = (ArrayList)this.lock;
      KeyIndexMap previousKeyIndexMap = (KeyIndexMap)this.settings;
      this.settings = keyIndexMap;
      int count = items.size();

      for(int index = 0; index < count; ++index) {
         LazyItemInfo item = (LazyItemInfo)items.get(index);
         int pieces = item.getPlaceables().size();

         for(int piece = 0; piece < pieces; ++piece) {
            ((MeasuredPiece)item.getPlaceables().get(piece)).getParentData();
         }
      }

      // With no known item info there is nothing to reconcile, so the state is cleared instead.
      if (itemInfo.isEmpty()) {
         this.reset();
         return;
      }

      LazyItemInfo firstItem = (LazyItemInfo)ListOps.firstOrNull(items);
      if (firstItem != null) {
         firstItem.getIndex();
      }

      boolean shouldAnimate;
      // Animation is off only for a pass that is not a lookahead but follows one.
      if (!lookingAhead && hadLookahead) {
         shouldAnimate = false;
      } else {
         shouldAnimate = true;
      }

      // every known key starts as stale until it shows up among the items
      Object[] keys = itemInfo.keys;
      long[] metadata = itemInfo.metadata;
      int lastGroup = metadata.length - 2;
      if (lastGroup >= 0) {
         int group = 0;

         while(true) {
            long slots = metadata[group];
            // Each metadata long holds eight one-byte slot states, and a byte below 128 marks an
            // occupied slot. This test skips groups with no occupied slot. The key index is group
            // * 8 + slot.
            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
               // Before the last group the shift yields 0, so 8 slots are read. For the last group
               // it yields 1, so 7 slots are read and the scan ends.
               int slotCount = 8 - (~(group - lastGroup) >>> 31);

               for(int slot = 0; slot < slotCount; ++slot) {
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
         // A key that is still among the items is no longer stale, and its info entry is dropped
         // from the map.
         staleKeys.remove(item.getKey());
         int pieces = item.getPlaceables().size();

         for(int piece = 0; piece < pieces; ++piece) {
            ((MeasuredPiece)item.getPlaceables().get(piece)).getParentData();
         }

         Object key = item.getKey();
         CacheFileNames.consume(itemInfo.remove(key));
      }

      // One lane buffer is shared by every group below and zeroed after each, so each group
      // accumulates from zero.
      int[] laneOffsets = new int[laneCount];
      if (shouldAnimate && previousKeyIndexMap != null) {
         if (!leadingAdded.isEmpty()) {
            if (leadingAdded.size() > 1) {
               // Added items are ordered by the previous key map. Removed items further down are
               // ordered by the new one.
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

      // Leading removed items are reversed and prepended, and trailing ones appended, so the
      // caller's list holds them after this pass. The scratch collections are then emptied for the
      // next pass.
      Collections.reverse(leadingRemoved);
      items.addAll(0, leadingRemoved);
      items.addAll(trailingRemoved);
      leadingAdded.clear();
      trailingAdded.clear();
      leadingRemoved.clear();
      trailingRemoved.clear();
      staleKeys.clear();
   }

   /**
    * Clears all item info. It does nothing when the map is already empty.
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
