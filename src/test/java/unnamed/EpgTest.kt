/*
 * Tests the guide, the now/next lines and series details from VodCatalogue, both against a local
 * XtreamServer and in demo mode without credentials. Expected times are derived from the clock in
 * half-hour steps, and checks allow for a boundary passing during a call. A helper calls
 * loadSeries with a raw continuation, recording whether it suspended, and repeated calls must
 * return the cached object.
 */
package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.nio.file.Paths
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xtream.XtreamServer

/** Jobs 7, 8 and 9 (guide, now/next line, series details) against the Xtream stand-in, and in demo mode. */
@RunWith(RobolectricTestRunner::class)
class EpgTest {
    companion object {
        private lateinit var server: XtreamServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = XtreamServer.start(0, Paths.get("stubs/xtream/xtream.json"))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun catalogue(withAccount: Boolean): VodCatalogue {
        val store = AppDataHolder(context)
        if (withAccount) store.saveServerCredentials(server.baseUrl(), "demo", "demo123")
        return VodCatalogue(store)
    }

    /** Series details the way compiled suspend code asks for them: handing its own continuation. */
    private fun seriesThroughContinuation(vod: VodCatalogue, item: ChannelInfo): Pair<SeriesDetails, Boolean> =
        runBlocking {
            var suspended = false
            // The block receives the current continuation. If loadSeries returns
            // COROUTINE_SUSPENDED, the coroutine waits to be resumed with the result; otherwise
            // the returned value is the result itself. The flag records which of the two happened.
            val details = suspendCoroutineUninterceptedOrReturn<SeriesDetails> { c ->
                vod.loadSeries(item, c).also { suspended = it === COROUTINE_SUSPENDED }
            }
            Pair(details, suspended)
        }

    /** The stand-in's "now" line and "next" line of channel 101 (TF1) at the given second. */
    private fun expectedNowNext(now: Long): List<String> {
        // Floors the second to the start of its half-hour. For now = 5000, 5000 mod 1800 is 1400,
        // so halfHour is 3600. The lines then use 1800 and 5400, formatted in Paris time.
        val halfHour = now - Math.floorMod(now, 1800L)
        val hhmm = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.of("Europe/Paris"))
        return listOf(
            hhmm.format(Instant.ofEpochSecond(halfHour - 1800)) + " · Le Journal",
            hhmm.format(Instant.ofEpochSecond(halfHour + 1800)) + " · Les Feux de la Côte",
        )
    }

    @Test
    fun nowNextOfAChannelIsDecoded() {
        val vod = catalogue(true)
        val tf1 = vod.newClient().loadLiveStreams("1").first { it.id == "101" }
        val before = System.currentTimeMillis() / 1000
        val lines = runBlocking { vod.loadNowNext(tf1) }
        val after = System.currentTimeMillis() / 1000
        // The clock is read before and after the call, so that if a half-hour boundary passes
        // during it, one of the two expectations still matches.
        assertTrue(lines.toString(), lines == expectedNowNext(before) || lines == expectedNowNext(after))
    }

    @Test
    fun guideOfAChannelIsSortedWithArchiveFlags() {
        val vod = catalogue(true)
        val tf1 = vod.newClient().loadLiveStreams("1").first { it.id == "101" }
        // The archive depth comes from the live stream list itself.
        assertEquals(3, tf1.archiveDays)
        val guide = runBlocking { vod.loadGuide(tf1) }
        assertEquals(
            listOf("Le Grand Jeu", "Le Journal", "Les Feux de la Côte", "Maisons de France", "Film : Le Dernier Train pour Lyon"),
            guide.map { it.title },
        )
        assertEquals(listOf(true, false, false, false, false), guide.map { it.hasArchive })
        // The guide must already be in ascending start order.
        assertEquals(guide.sortedBy { it.start }, guide)
        assertEquals("L'actualité nationale et régionale, présentée en direct.", guide[1].description)
        assertEquals(19, guide[0].startText!!.length) // "yyyy-MM-dd HH:mm:ss", for the replay URL
        // Kept 15 minutes in VodCatalogue.timestamps: the second call gives the same list.
        assertSame(guide, runBlocking { vod.loadGuide(tf1) })
    }

    @Test
    fun seriesDetailsThroughACompiledContinuation() {
        val vod = catalogue(true)
        val series = vod.newClient().loadSeries("20").first { it.id == "301" }
        val (details, suspended) = seriesThroughContinuation(vod, series)
        // A true flag means loadSeries returned COROUTINE_SUSPENDED and resumed the continuation
        // later.
        assertTrue("runs on the IO dispatcher, so the caller is resumed", suspended)
        assertEquals(listOf("4001", "4002", "4003", "4004", "4005"), details.episodes.map { it.id })
        assertEquals(
            listOf("S1E1 L'héritage", "S1E2 Le retour", "S1E3 Le procès", "S2E1 Nouveau départ", "S2E2 Le témoin"),
            details.episodes.map { "S${it.season}E${it.episode} ${it.title}" },
        )
        // Episode URLs follow base/series/user/password/id plus an extension chosen per episode;
        // only 4003 uses mkv here.
        assertEquals(details.episodes.map { server.baseUrl() + "/series/demo/demo123/${it.id}." + if (it.id == "4003") "mkv" else "mp4" }, details.episodes.map { it.url })
        assertEquals("Anne Delacroix, Samuel Petit", details.cast)
        // Kept 10 minutes in VodCatalogue.cache.
        assertSame(details, seriesThroughContinuation(vod, series).first)
    }

    @Test
    fun demoModeServesTheDemoScheduleAndEpisodes() {
        val vod = catalogue(false)
        assertTrue(vod.isLoggedIn)
        val feed = DemoCatalog.buildHomeFeed()
        val info24 = feed.channels.first()
        assertEquals("Info 24", info24.title)
        // In demo mode the lines are fixed texts that do not depend on the clock.
        assertEquals(listOf("20:00 · Le journal du soir", "21:00 · Le débat"), runBlocking { vod.loadNowNext(info24) })

        val guide = runBlocking { vod.loadGuide(info24) }
        assertEquals(listOf("Le journal du soir", "Le débat"), guide.map { it.title })
        // Integer division floors the current second to the half-hour boundary. The first demo
        // programme starts either 15 or 45 minutes before it; for boundary 3600, that is 2700 or
        // 900.
        val boundary = System.currentTimeMillis() / 1000 / 1800 * 1800
        assertTrue(guide[0].start == boundary - 900 || guide[0].start == boundary - 2700)
        // Each demo programme lasts an hour, and the second begins where the first ends.
        assertEquals(listOf(3600L, 3600L), guide.map { it.stop - it.start })
        assertEquals(guide[0].stop, guide[1].start)

        val show = feed.rows.first { it.title == "Séries" }.items.first()
        val (details, _) = seriesThroughContinuation(vod, show)
        // Demo episode ids combine the show id, the season and the episode, running from season 1
        // episode 1 to season 2 episode 8.
        assertEquals(16, details.episodes.size)
        val first = details.episodes.first()
        assertEquals("${show.id}-1-1", first.id)
        assertEquals("Épisode 1", first.title)
        assertEquals("Saison 1, épisode 1 de ${show.title}.", first.plot)
        assertEquals(DemoCatalog.sampleUrls[2], first.url)
        assertEquals("${show.id}-2-8", details.episodes.last().id)
    }
}
