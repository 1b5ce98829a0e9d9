/*
 * Runs XtreamClient against a local Xtream server started once per class from
 * stubs/xtream/xtream.json on a free port, with one shared OkHttpClient. client() appends "//" to
 * the base URL, while the expected stream URLs have a single slash, so the client must join paths
 * without doubling it. The tests cover account expiry and the messages for refused logins, VOD
 * categories and films, live channels, series episodes, the short EPG, and the title helpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import xtream.XtreamServer;

/** XtreamClient against the Xtream stand-in of stubs/, as the app calls it. */
@RunWith(RobolectricTestRunner.class)
public class XtreamClientTest {
    private static XtreamServer server;
    /**
     * One OkHttpClient for every client built here, so they share its connection pool.
     */
    private static final OkHttpClient http = new OkHttpClient();

    @BeforeClass
    public static void startServer() throws Exception {
        server = XtreamServer.start(0, Paths.get("stubs/xtream/xtream.json"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static XtreamClient client(String user, String pass) {
        return new XtreamClient(server.baseUrl() + "//", user, pass, http);
    }

    /**
     * Returns the message of the IllegalStateException that getAccountExpiry throws when refused;
     * any other exception propagates, and fail throws when none is thrown, so the final return is
     * never reached.
     */
    private static String failure(XtreamClient client) {
        try {
            client.getAccountExpiry();
        } catch (IllegalStateException e) {
            return e.getMessage();
        }
        fail("no error");
        return null;
    }

    @Test
    public void accountExpiryAndRefusals() {
        // The accepted account gives its expiry as a long; a wrong password and an expired account
        // each give their own message.
        assertEquals(2082758400L, client("demo", "demo123").getAccountExpiry());
        assertEquals("Identifiant ou mot de passe refusé", failure(client("demo", "faux")));
        assertEquals("Compte Expired", failure(client("expire", "expire123")));
    }

    @Test
    public void filmsOfACategoryAreCleanedAndPlayable() {
        List<Category> categories = client("demo", "demo123").loadCategories("get_vod_categories");
        assertEquals(4, categories.size());
        // Category is compared by value, so the first category must have exactly id "10" and name
        // "FR - ACTION".
        assertEquals(new Category("10", "FR - ACTION"), categories.get(0));

        List<ChannelInfo> films = client("demo", "demo123").loadVodStreams("10");
        // Category 10 holds 53 films; the first has its title without the year, and the year
        // stored on its own.
        assertEquals(53, films.size());
        ChannelInfo convoi = films.get(0);
        assertEquals("201", convoi.id);
        assertEquals("Le Convoi", convoi.title);
        assertEquals("2024", convoi.year);
        // The playable URL has the form base/movie/user/pass/id.extension.
        assertEquals(server.baseUrl() + "/movie/demo/demo123/201.mp4", convoi.url);
    }

    @Test
    public void liveChannelsKeepNumbersAndArchive() {
        List<ChannelInfo> channels = client("demo", "demo123").loadLiveStreams("1");
        assertEquals(3, channels.size());
        assertEquals("FR - TF1 HD", channels.get(0).title);
        // Archive days come from the channel data; a channel with no archive gives 0.
        assertEquals(3, channels.get(0).archiveDays);
        assertEquals(0, channels.get(2).archiveDays);
        assertEquals(server.baseUrl() + "/live/demo/demo123/101.ts", channels.get(0).url);
    }

    @Test
    public void seriesEpisodesAreSortedAndNamed() {
        XtreamClient client = client("demo", "demo123");
        ChannelInfo series = (ChannelInfo) client.loadSeries("20").get(0);
        assertEquals("Ma Série", series.title);
        SeriesDetails details = client.loadSeriesInfo(series);
        List<String> titles = new ArrayList<>();
        for (Episode e : details.episodes) {
            titles.add("S" + e.season + "E" + e.episode + " " + e.title);
        }
        // Episodes come out sorted by season and then by episode number, each with its own title.
        assertEquals(List.of("S1E1 L'héritage", "S1E2 Le retour", "S1E3 Le procès", "S2E1 Nouveau départ", "S2E2 Le témoin"), titles);
        assertEquals(44, details.episodes.get(1).durationMinutes);
        // Episode URLs follow base/series/user/pass/episodeId.extension, and durations are given
        // in minutes.
        assertEquals(server.baseUrl() + "/series/demo/demo123/4002.mp4", details.episodes.get(1).url);
        assertEquals("Anne Delacroix, Samuel Petit", details.cast);
    }

    @Test
    public void shortGuideIsDecodedAndSortedOrEmpty() {
        List<EpgEntry> guide = client("demo", "demo123").loadShortEpg("101", 2);
        assertEquals(2, guide.size());
        assertEquals("Le Journal", guide.get(0).title);
        assertTrue(guide.get(0).start < guide.get(1).start);
        // Nothing listens on port 1 of localhost, so the request fails; loadShortEpg then returns
        // an empty list instead of throwing.
        assertTrue(new XtreamClient("http://127.0.0.1:1", "demo", "demo123", http).loadShortEpg("101", 2).isEmpty());
    }

    @Test
    public void titleRules() {
        // Drops a leading language prefix and the trailing year and quality tags, or a trailing
        // language tag.
        assertEquals("Le Convoi", TitleUtils.cleanTitle("FR - Le Convoi (2024) (FHD)"));
        assertEquals("Mirage", TitleUtils.cleanTitle("Mirage - VOSTFR"));
        assertEquals("2019", TitleUtils.extractYear("Film 2019 remasterisé"));
        // A five-digit number gives no year, so the four digits must stand on their own.
        assertNull(TitleUtils.extractYear("Film 12019"));
        assertTrue(AdultFilter.isBlocked("FR - Adultes XXX"));
    }
}
