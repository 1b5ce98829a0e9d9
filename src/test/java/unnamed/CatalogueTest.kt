/*
 * Runs VodCatalogue, ConditionalFetchCoroutine and CatalogueBuilder against a local XtreamServer
 * that serves stubs/xtream/xtream.json and is shared by the class. The catalogue helper builds an
 * AppDataHolder and saves credentials only when a server is given. Without credentials the
 * catalogue works in demo mode and serves DemoCatalog. The tests cover the home and kids feeds,
 * writing and rereading the search index file, the minimum size for installing it, and refused
 * accounts.
 */
package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xtream.XtreamServer

/** The catalogue side (home feed, search index) against the Xtream stand-in of stubs/. */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    companion object {
        /** The stand-in: its 105 French films are enough for the search index to be installed. */
        private lateinit var server: XtreamServer

        @BeforeClass
        @JvmStatic
        fun startServers() {
            // Port 0 lets the system pick a free port, which baseUrl() then reports.
            server = XtreamServer.start(0, Paths.get("stubs/xtream/xtream.json"))
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            server.stop()
        }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * With a null server nothing is saved, so the resulting catalogue runs on the demo data.
     */
    private fun catalogue(server: XtreamServer?, user: String, pass: String): VodCatalogue {
        val store = AppDataHolder(context)
        if (server != null) store.saveServerCredentials(server.baseUrl(), user, pass)
        return VodCatalogue(store)
    }

    private fun ids(items: List<ChannelInfo>) = items.map { it.id }

    @Test
    fun homeFeedFromTheServerOrTheDemoCatalogue() {
        val demo = catalogue(null, "", "")
        // Without credentials the catalogue counts as logged in, and both fetches must equal the
        // demo feeds exactly; the boolean argument selects the kids feed.
        assertTrue(demo.isLoggedIn)
        assertEquals(DemoCatalog.buildHomeFeed(), runBlocking { ConditionalFetchCoroutine(demo, false).fetch() })
        assertEquals(DemoCatalog.buildKidsFeed(), runBlocking { ConditionalFetchCoroutine(demo, true).fetch() })

        val vod = catalogue(server, "demo", "demo123")
        // With credentials saved but no fetch made yet, isLoggedIn is still false.
        assertFalse(vod.isLoggedIn)
        val feed = runBlocking { ConditionalFetchCoroutine(vod, false).fetch() }
        // The fetch copies the account's expiration value from the server into the store's
        // preferences.
        assertEquals(2082758400L, vod.storage.prefs.getLong("expiration", 0))
        // The adult live category (and its channel 106) is left out.
        assertEquals(listOf("101", "102", "103", "104", "105", "121", "122", "123", "124", "125"), ids(feed.channels))
        // The new-releases row is named after the current year, so the expected key is built from
        // the calendar.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val rows = feed.rows.associateBy { it.title }
        assertEquals(HomeSection.LIVE, rows.getValue("En direct").style)
        assertTrue(rows.containsKey("Nouveaut\u00e9s $year"))
        val action = rows.getValue("Action")
        // The first three Action items come in the order 203, 202, 201, and the row browses MOVIE
        // category "10".
        assertEquals(listOf("203", "202", "201"), ids(action.items).take(3))
        assertEquals(MediaType.MOVIE to "10", action.browse)
        assertTrue(rows.keys.containsAll(listOf("Com\u00e9die", "Enfants")))
        assertFalse(feed.rows.any { row -> row.items.any { it.id == "106" } })
        // The kids feed: the stand-in has no "jeunesse" live category, and its KIDS films make one row.
        val kids = runBlocking { ConditionalFetchCoroutine(vod, true).fetch() }
        assertEquals(listOf("Films pour enfants"), kids.rows.map { it.title })
        assertEquals(listOf("208"), ids(kids.rows[0].items))
    }

    @Test
    fun searchIndexIsWrittenAndReadBack() {
        val vod = catalogue(server, "demo", "demo123")
        val cacheDir = Files.createTempDirectory("cache").toFile()
        runBlocking { CatalogueBuilder(vod, cacheDir).build() }

        // The file name carries the hashCode of server and user concatenated, so each account has
        // its own index; the test recomputes it the same way.
        val file = File(cacheDir, "recherche-v5-${(vod.storage.server + vod.storage.user).hashCode()}.tsv")
        assertTrue(file.exists())
        // The file is parsed again with a client from the same catalogue, which builds the stream
        // URLs checked below.
        val items = VodCatalogue.loadFromFile(file, vod.newClient())
        // French categories only: FR - ACTION / FR - COMEDIE films, FR - SÉRIES series ("FILMS 2026" and "KIDS" are not tagged FR).
        assertEquals(105, items.count { it.kind == MediaType.MOVIE })
        assertEquals(listOf("Ma S\u00e9rie", "Les Gardiens du Port", "Ma S\u00e9rie", "Les Aventures de Lila"),
            items.filter { it.kind == MediaType.SERIES }.map { it.title })
        val convoi = items.first { it.id == "201" }
        assertEquals("Le Convoi", convoi.title)
        assertEquals(server.baseUrl() + "/movie/demo/demo123/201.mp4", convoi.url)
        assertEquals(server.baseUrl() + "/movie/demo/demo123/500.mkv", items.first { it.id == "500" }.url)
        // build() also installs the items it wrote into vod.catalogue, so the file and the
        // in-memory list must match.
        assertEquals(items, vod.catalogue.items)
        assertEquals("Le Convoi", vod.catalogue.find(MediaType.MOVIE, "201")!!.title)

        // A provider with fewer than 100 films and no earlier index: nothing is installed, and no .tmp stays.
        val data = JSONObject(String(Files.readAllBytes(Paths.get("stubs/xtream/xtream.json"))))
        // Keeps only the first 10 films and writes the result to a temporary JSON file served by a
        // second server.
        data.put("vod_streams", JSONArray((0 until 10).map { data.getJSONArray("vod_streams").get(it) }))
        val small = XtreamServer.start(0, Files.createTempFile("xtream", ".json").also { Files.write(it, data.toString().toByteArray()) })
        try {
            val few = catalogue(small, "demo", "demo123")
            val emptyDir = Files.createTempDirectory("cache").toFile()
            runBlocking { CatalogueBuilder(few, emptyDir).build() }
            assertFalse(few.catalogue.isLoaded())
            // An empty listing means no index file and no leftover file of any kind.
            assertEquals(emptyList<String>(), emptyDir.list()!!.toList())
        } finally {
            // The second server is stopped even when an assertion above fails.
            small.stop()
        }
    }

    @Test
    fun refusedAccountsStopTheHomeFeed() {
        // Each refused account makes fetch throw an IllegalStateException whose message is
        // compared exactly. fail() throws an AssertionError, which this catch does not intercept,
        // so a fetch that succeeds fails the test.
        for ((user, pass, message) in listOf(
            Triple("demo", "faux", "Identifiant ou mot de passe refus\u00e9"),
            Triple("expire", "expire123", "Compte Expired"),
        )) {
            try {
                runBlocking { ConditionalFetchCoroutine(catalogue(server, user, pass), false).fetch() }
                fail("no error for $user")
            } catch (e: IllegalStateException) {
                assertEquals(message, e.message)
            }
        }
    }
}
