/*
 * Checks that AppDataHolder persists its values by writing with one instance and reading back with
 * a fresh one, so values must come from storage. Under Robolectric each test starts from empty
 * preferences. The tests cover how server credentials are normalised, how the profile list keeps
 * or drops the guest, and how the barre apps list round-trips.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the "compte" store in AppDataHolder. */
@RunWith(RobolectricTestRunner.class)
public class AppDataHolderTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void serverCredentialsAreCleanedAndMakeTheAccountConfigured() {
        AppDataHolder store = new AppDataHolder(context);
        assertFalse(store.isConfigured());

        store.saveServerCredentials("  iptv.exemple.fr:8080// ", " jean ", "secret ");

        // A new instance can only see what was written to the preferences.
        AppDataHolder again = new AppDataHolder(context);
        assertEquals("http://iptv.exemple.fr:8080", again.getServer());
        assertEquals("jean", again.getUser());
        assertEquals("secret", again.getPassword());
        assertTrue(again.isConfigured());
        // The cleaned form is what lands under the "server" key, not only what the getter returns.
        assertEquals("http://iptv.exemple.fr:8080", again.getPrefs().getString("server", null));

        // A URL that already has its scheme keeps it.
        again.saveServerCredentials("https://tv.exemple.fr/", "jean", "secret");
        // The trailing slash is dropped and the existing https scheme is left as is.
        assertEquals("https://tv.exemple.fr", again.getServer());
    }

    @Test
    public void profilesDefaultThenReadBackWithTheGuestRule() {
        AppDataHolder store = new AppDataHolder(context);
        // With nothing stored, loadProfiles hands back the very same defaults list object.
        assertSame(DefaultProfiles.defaults, store.loadProfiles());

        // A list with the guest is read back as saved.
        Profile salon = new Profile("salon", "Salon", 0xFF43A047L, false, false);
        store.saveProfiles(Arrays.asList(salon, DefaultProfiles.guest));
        List<Profile> read = store.loadProfiles();
        // The guest is kept in the position it was saved in, after the other profile.
        assertEquals(2, read.size());
        assertEquals("salon", read.get(0).id);
        assertEquals("Salon", read.get(0).name);
        assertEquals(0xFF43A047L, read.get(0).color);
        assertFalse(read.get(0).isChild);
        assertTrue(read.get(1).isGuest);
        assertEquals("invite", read.get(1).id);

        // Saving without the guest marks it removed, so it is not added back.
        store.saveProfiles(Arrays.asList(new Profile("lea", "Léa", 0xFFE53935L, true, false)));
        read = store.loadProfiles();
        assertEquals(1, read.size());
        assertTrue(read.get(0).isChild);

        // A stored list without a guest, and no removal recorded, gets the guest added at the end.
        store.getPrefs().edit().clear().putString("profils", "[{\"id\":\"a\",\"name\":\"A\",\"color\":1}]").commit();
        read = store.loadProfiles();
        assertEquals(2, read.size());
        assertEquals("a", read.get(0).id);
        // The appended guest is the shared DefaultProfiles.guest instance itself, not a copy read
        // from storage.
        assertSame(DefaultProfiles.guest, read.get(1));
    }

    @Test
    public void barreAppsRoundTrip() {
        AppDataHolder store = new AppDataHolder(context);
        assertTrue(store.getBarreApps().isEmpty());
        store.saveBarreApps(new ArrayList<>(Arrays.asList("com.netflix.ninja", "fr.francetv.pluzz")));
        // Read back through a new instance, with the order of the packages preserved.
        assertEquals(Arrays.asList("com.netflix.ninja", "fr.francetv.pluzz"), new AppDataHolder(context).getBarreApps());
    }
}
