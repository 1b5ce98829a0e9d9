/*
 * Checks that VodCatalogue.fetchItems builds a personalised home from seed titles, using local
 * Xtream and TMDB servers started once per class from the stubs/ data. startServers adds 100 films
 * to that data, each both a VOD stream and a TMDB film that Le Convoi (TMDB id 910201) recommends.
 * It writes both files to a temp directory and starts the servers on free ports, and stopServers
 * shuts them down. The single test points the app's preferences at the TMDB server, stores Xtream
 * credentials and builds the catalogue. It then calls fetchItems three times: with no key, with a
 * key, and again to check that the result is reused.
 */
package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tmdb.TmdbServer
import xtream.XtreamServer

/** The personalised home (VodCatalogue.fetchItems) against the Xtream and TMDB stand-ins of stubs/. */
@RunWith(RobolectricTestRunner::class)
class RecommendationTest {
    companion object {
        /**
         * Shared by the whole class; assigned in startServers before any test runs and stopped in
         * stopServers.
         */
        private lateinit var xtream: XtreamServer
        private lateinit var tmdb: TmdbServer

        /**
         * The stand-ins' data plus 100 French action films known to TMDB (enough for the search
         * catalogue to be installed), recommended after Le Convoi's own recommendations.
         */
        @BeforeClass
        @JvmStatic
        fun startServers() {
            val xtreamData = JSONObject(Files.readString(Paths.get("stubs/xtream/xtream.json")))
            val tmdbData = JSONObject(Files.readString(Paths.get("stubs/tmdb/tmdb.json")))
            val films = tmdbData.getJSONArray("movie")
            // Taken once and changed in place, so the recommendations appended in the loop are
            // part of tmdbData when it is written out; first throws if no film has id 910201.
            val convoi = (0 until films.length()).map { films.getJSONObject(it) }.first { it.getInt("id") == 910201 }
            // For i = 1 the stream gets id 5001 and TMDB id 930001, which matches the TMDB film
            // added just below, so the catalogue can join the two; 5001 is the fourth home item
            // the test expects.
            for (i in 1..100) {
                xtreamData.getJSONArray("vod_streams").put(JSONObject().put("stream_id", 5000 + i)
                    .put("name", "FR - Film d'essai $i (2020) (HD)").put("category_id", "10").put("added", "1700000000")
                    .put("container_extension", "mkv").put("tmdb", "${930000 + i}"))
                films.put(JSONObject().put("id", 930000 + i).put("title", "Film d'essai $i").put("overview", "Essai $i")
                    .put("genre_ids", JSONArray().put(28)).put("vote_count", 400).put("vote_average", 7.0)
                    .put("popularity", 10.0 + i / 10.0))
                // Appended after Le Convoi's existing recommendations, so these 100 come last in
                // its list.
                convoi.getJSONArray("recommendations").put(930000 + i)
            }
            // The stubs/ files stay untouched; the enlarged copies go to a new temp directory, and
            // Files.writeString returns the path each server is given.
            val dir = Files.createTempDirectory("reco")
            xtream = XtreamServer.start(0, Files.writeString(dir.resolve("xtream.json"), xtreamData.toString()))
            tmdb = TmdbServer.start(0, Files.writeString(dir.resolve("tmdb.json"), tmdbData.toString()))
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            xtream.stop()
            tmdb.stop()
        }
    }

    @Test
    fun homeFromTheSeedsRecommendations() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // commit returns only once the write is done, so the TMDB address is stored before
        // AppDataHolder and the catalogue are created.
        context.getSharedPreferences("compte", 0).edit().putString("tmdbUrl", tmdb.apiUrl()).commit()
        val store = AppDataHolder(context)
        store.saveServerCredentials(xtream.baseUrl(), "demo", "demo123")
        val vod = VodCatalogue(store)
        // runBlocking waits for the suspend build to finish, so the catalogue is complete before
        // find is called; a fresh cache directory means no earlier run's cache is read.
        runBlocking { CatalogueBuilder(vod, Files.createTempDirectory("cache").toFile()).build() }
        // The !! makes the test fail at once if either seed is missing from the built catalogue.
        val seeds = listOf(vod.catalogue.find(MediaType.MOVIE, "201")!!, vod.catalogue.find(MediaType.SERIES, "301")!!)
        assertEquals(listOf("910201", "920301"), seeds.map { it.tmdbId })
        // Keys take the form KIND:id, the same form the assertions below build from each shown
        // item.
        val excluded = setOf("MOVIE:201", "SERIES:301", "MOVIE:202")

        // Without a TMDB key there is no personalised home.
        assertNull(runBlocking { vod.fetchItems("parents", seeds, excluded) })

        store.setTmdbKey("cle-tmdb-demo")
        val home = runBlocking { vod.fetchItems("parents", seeds, excluded) }
        assertNotNull(home!!)
        // Best first: Le Convoi's first recommendation, then Ma Série's, then Le Convoi's others.
        assertEquals(listOf("203", "302", "204", "5001"), home.items.take(4).map { it.id })
        assertEquals(12, home.items.size)
        val mistral = home.items[0]
        assertEquals("Opération Mistral", mistral.title)
        assertEquals("https://image.tmdb.org/t/p/w1280/mistral-fond.jpg", mistral.backdrop)
        assertEquals("Une équipe des forces spéciales doit libérer des otages dans un phare de Méditerranée.", mistral.plot)
        // The next 24 recommendations make their own row; the action films not shown yet make the genre row.
        assertEquals(listOf("Parce que vous avez regardé Le Convoi, Ma Série", "Films « Action » à découvrir"),
            home.rows.map { it.title })
        assertEquals(24, home.rows[0].items.size)
        assertEquals(20, home.rows[1].items.size)
        // Home items and both rows together; comparing the list's size with its set of KIND:id
        // keys proves that no title appears twice anywhere on the home.
        val shown = home.items + home.rows.flatMap { it.items }
        assertEquals(shown.size, shown.map { "${it.kind}:${it.id}" }.toSet().size)
        assertTrue(shown.all { vod.catalogue.find(it.kind, it.id) != null && "${it.kind}:${it.id}" !in excluded })

        // Kept six hours for the same profile and seeds.
        assertSame(home, runBlocking { vod.fetchItems("parents", seeds, excluded) })
    }
}
