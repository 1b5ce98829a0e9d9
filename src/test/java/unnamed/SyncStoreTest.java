/*
 * Checks which SharedPreferences writes SyncStore records in its own prefs as "m:file|key" entries
 * holding a time, and when it calls its defaults hook. setUp creates an AppDataHolder and a
 * SyncStore on the same context. It replaces the hook with a counter, so each call adds to events,
 * and registers the store's listeners before any test writes. The tests cover synced and unsynced
 * keys, the guest profile's files, and a value applied from elsewhere.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.test.core.app.ApplicationProvider;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The household-sync store: which changes it records in "synchro". */
@RunWith(RobolectricTestRunner.class)
public class SyncStoreTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private AppDataHolder account;
    private SyncStore sync;
    private int events;

    @Before
    public void setUp() {
        account = new AppDataHolder(context);
        sync = new SyncStore(context, account);
        // The hook is a Kotlin function type seen from Java, so it must return Unit.INSTANCE; each
        // call adds one to events.
        sync.defaults = () -> {
            events++;
            return Unit.INSTANCE;
        };
        sync.registerListeners();
    }

    private SharedPreferences prefs(String file) {
        return context.getSharedPreferences(file, 0);
    }

    private SharedPreferences synchro() {
        return (SharedPreferences) sync.prefs;
    }

    @Test
    public void aSyncedKeyChangeIsRecordedWithItsTime() {
        long before = System.currentTimeMillis();
        // Two synced writes, the profiles in compte and the list in historique-parents; the
        // assertions expect one record and one hook call for each, hence events is 2.
        account.saveProfiles(DefaultProfiles.defaults);
        prefs("historique-parents").edit().putString("list", "[]").apply();

        // Each recorded value is a time in milliseconds, so it is at least the time taken just
        // before the writes.
        assertTrue(synchro().getLong("m:compte|profils", 0L) >= before);
        assertTrue(synchro().getLong("m:historique-parents|list", 0L) >= before);
        assertEquals(2, events);
    }

    @Test
    public void aNonSyncedAccountKeyIsNotRecorded() {
        // Credentials are written to compte, but the server key is not synced, so nothing is
        // recorded and the hook is never called.
        account.saveServerCredentials("iptv.exemple.fr", "jean", "secret");

        assertFalse(SyncStore.isSyncedKey("compte", "server"));
        assertTrue(synchro().getAll().isEmpty());
        assertEquals(0, events);
    }

    @Test
    public void theGuestProfilesFilesAreNotSynced() {
        Set files = sync.syncedFiles();
        assertTrue(files.contains("compte"));
        assertTrue(files.contains("historique-parents"));
        assertTrue(files.contains("suivies-enfants"));
        assertFalse(files.contains("historique-invite"));
        assertFalse(sync.isSyncedFile("gouts-invite"));

        // A write to a guest file records nothing, matching its absence from syncedFiles.
        prefs("historique-invite").edit().putString("list", "[]").apply();
        assertTrue(synchro().getAll().isEmpty());
    }

    @Test
    public void aRemoteApplyLandsWithoutBeingRecordedBack() {
        // As AgentSync applies a record received from another TV: the value is left in the
        // store's entries, then written to the target file.
        ((ConcurrentHashMap) sync.entries).put("gouts-parents|favoris", "a,b");
        prefs("gouts-parents").edit().putString("favoris", "a,b").commit();

        assertEquals("a,b", prefs("gouts-parents").getString("favoris", null));
        assertFalse(synchro().contains("m:gouts-parents|favoris"));
        assertEquals(0, events);

        // A later local change of the same key is recorded again.
        prefs("gouts-parents").edit().putString("favoris", "a,b,c").apply();
        assertTrue(synchro().contains("m:gouts-parents|favoris"));
    }
}
