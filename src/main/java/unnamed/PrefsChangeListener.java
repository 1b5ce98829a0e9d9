package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches one synced preference file for SyncStore. A change of a synced key is recorded in
 * "synchro" as "m:<file>|<key>" with the time of the change, and the store's event handler
 * ({@code defaults}) is told. A change whose value is the one a remote apply left in the store's
 * {@code entries} ("file|key" to value, {@code lock} standing for a removed value) is the echo of
 * that apply and is not recorded.
 */
public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final SyncStore store;
    private final String file;

    public PrefsChangeListener(SyncStore store, String file) {
        this.store = store;
        this.file = file;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // A clear() reports a null key.
        if (key == null || !SyncStore.isSyncedKey(this.file, key)) {
            return;
        }
        String id = this.file + "|" + key;
        Object applied = ((ConcurrentHashMap) this.store.entries).remove(id);
        if (applied != null) {
            Object value = preferences.getAll().get(key);
            if (applied.equals(value == null ? this.store.lock : value)) {
                return;
            }
        }
        ((SharedPreferences) this.store.prefs).edit().putLong("m:" + id, System.currentTimeMillis()).apply();
        this.store.defaults.invoke();
    }
}
