/*
 * Decides which SharedPreferences files and keys take part in sync, and turns one stored value
 * into a typed JSON entry for export. syncedFiles gathers candidates from the app's shared_prefs
 * directory, from the historique, gouts and suivies files expected for each non-guest profile, and
 * from "compte". It keeps only the names that isSyncedFile accepts. registerListeners attaches one
 * change listener per kept file, and exportEntry reads back a "file|name" key. Profiles are
 * reloaded from the settings holder on every call, so the results follow profile changes.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncStore {
   public final Context context;
   public final android.content.SharedPreferences prefs;
   /**
    * Maps each file name to the PrefsChangeListener registered on it. It is declared as Object but
    * always holds the ConcurrentHashMap built in the constructor.
    */
   public final Object listeners;
   public final ConcurrentHashMap<String, Object> entries;
   public final Object lock;
   public Function0<Unit> defaults;
   public Function1<Set<String>, Unit> extras;
   public AppDataHolder settings;

   public SyncStore(Context context, AppDataHolder settings) {
      this.context = context;
      this.settings = settings;
      this.prefs = context.getSharedPreferences("synchro", 0);
      this.listeners = new ConcurrentHashMap<>();
      this.entries = new ConcurrentHashMap<>();
      this.lock = new Object();
      // Both hooks start as callbacks that do nothing.
      this.defaults = () -> Unit.INSTANCE;
      this.extras = changed -> Unit.INSTANCE;
   }

   // in the "compte" file only a few keys are synchronised
   public static boolean isSyncedKey(String file, String key) {
      // Every key of every file other than "compte" passes. For example, ("gouts", "x") is true
      // and ("compte", "theme") is false.
      return !Intrinsics.areEqual(file, "compte") || key.equals("profils") || key.equals("inviteSupprime") || key.equals("famille");
   }

   public final void registerListeners() {
      ConcurrentHashMap registered = (ConcurrentHashMap)this.listeners;

      for (String file : (Set<String>)this.syncedFiles()) {
         // The containsKey check keeps repeated calls from registering a second listener on the
         // same file. A file that appears later gets its listener on the next call.
         if (!registered.containsKey(file)) {
            PrefsChangeListener listener = new PrefsChangeListener(this, file);
            ((Context)this.context).getSharedPreferences(file, 0).registerOnSharedPreferenceChangeListener(listener);
            registered.put(file, listener);
         }
      }
   }

   public final JSONObject exportEntry(long time, String key) throws JSONException {
      // The key is split at the first '|'. "compte|profils" gives file "compte" and name
      // "profils". Without a '|', both file and name are the whole key.
      String file = StringsKt.substringBefore(key, '|', key);
      String name = StringsKt.substringAfter(key, '|', key);
      if (this.isSyncedFile(file)) {
         Object value = ((Context)this.context).getSharedPreferences(file, 0).getAll().get(name);
         JSONObject entry = (new JSONObject()).put("f", file).put("k", name).put("quand", time);
         // A name that is absent from the file is exported with type "x" and no "v" field.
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
            typed.put("v", user.length() != 0 && password.length() != 0 ? StringsKt.replace(text, Formatter.join("/", user, "/", password, "/"), "/{U}/{P}/", false) : text);
            return entry;
         }

         if (value instanceof Set) {
            JSONObject typed = entry.put("t", "set");
            Iterable items = (Iterable)value;
            // Each set element is written as String.valueOf(element), so the array holds strings
            // only.
            ArrayList list = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(items, 10));

            for (Object item : items) {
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

      // Reached when the file is not synced, or when the value is of none of the six handled
      // types.
      return null;
   }

   public final boolean isSyncedFile(String file) {
      // "compte" is always synced at file level. Its keys are filtered separately by isSyncedKey.
      if (Intrinsics.areEqual(file, "compte")) {
         return true;
      }

      String prefix = null;
      // The file name must start with one of these three prefixes, otherwise it is rejected.
      for (Object candidate : ListFactory.of(new String[]{"historique", "gouts", "suivies"})) {
         if (StringsKt.startsWith(file, (String)candidate, false)) {
            prefix = (String)candidate;
            break;
         }
      }

      if (prefix == null) {
         return false;
      }

      ArrayList guests = new ArrayList<>();
      for (Object profile : ((AppDataHolder)this.settings).loadProfiles()) {
         if (((Profile)profile).isGuest) {
            guests.add(profile);
         }
      }

      ArrayList guestNames = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(guests, 10));
      for (Object guest : guests) {
         guestNames.add(AmbientStore.scopeSuffix(((Profile)guest).id));
      }

      // Empty suffixes are dropped, so a bare prefix file such as "gouts" (remainder "") stays
      // synced. "gouts-invite" is always excluded, as is any file whose remainder is a guest's
      // suffix.
      ArrayList nonEmpty = new ArrayList<>();
      for (Object guestName : guestNames) {
         if (((String)guestName).length() > 0) {
            nonEmpty.add(guestName);
         }
      }

      // files of guest profiles are not synchronised
      return !SetsKt.plus(CollectionsKt.toSet(nonEmpty), "-invite").contains(StringsKt.removePrefix(file, prefix));
   }

   public final Set syncedFiles() {
      // list() returns null when the directory is missing or unreadable, and that case is treated
      // as no files.
      String[] names = (new File(((Context)this.context).getApplicationInfo().dataDir, "shared_prefs")).list();
      if (names == null) {
         names = new String[0];
      }

      ArrayList xmlFiles = new ArrayList<>();
      for (String name : names) {
         if (StringsKt.endsWith(name, ".xml", false)) {
            xmlFiles.add(name);
         }
      }

      ArrayList fileNames = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(xmlFiles, 10));
      for (Object xmlFile : xmlFiles) {
         String name = (String)xmlFile;
         if (StringsKt.endsWith(name, ".xml", false)) {
            name = name.substring(0, name.length() - ".xml".length());
         }

         fileNames.add(name);
      }

      ArrayList members = new ArrayList<>();
      for (Object profile : ((AppDataHolder)this.settings).loadProfiles()) {
         if (!((Profile)profile).isGuest) {
            members.add(profile);
         }
      }

      // The expected files of each non-guest profile are included even if they do not exist on
      // disk yet, so their listeners can be registered early.
      ArrayList profileFiles = new ArrayList<>();
      for (Object member : members) {
         Profile profile = (Profile)member;
         Iterable prefixes = ListFactory.of(new String[]{"historique", "gouts", "suivies"});
         ArrayList named = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(prefixes, 10));

         for (Object prefix : prefixes) {
            named.add((String)prefix + AmbientStore.scopeSuffix(profile.id));
         }

         CollectionsKt.addAll(profileFiles, named);
      }

      // "compte" is always a candidate. toSet removes names that come from both the directory and
      // the profile list.
      List candidates = CollectionsKt.plus(CollectionsKt.plus(fileNames, profileFiles), "compte");
      ArrayList synced = new ArrayList<>();
      for (Object candidate : candidates) {
         if (this.isSyncedFile((String)candidate)) {
            synced.add(candidate);
         }
      }

      return CollectionsKt.toSet(synced);
   }
}
