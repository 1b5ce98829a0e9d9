package fr.dalvetix.tv

import android.view.KeyEvent
import java.io.File
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AppDataHolder
import unnamed.Category
import unnamed.CategoryFetcher
import unnamed.ChannelInfo
import unnamed.ChannelListLoader
import unnamed.ChannelsScreen
import unnamed.GuideScreen
import unnamed.MovieSource
import unnamed.PlayerScreen
import unnamed.VodCatalogue
import xtream.XtreamServer

/**
 * Issue 12: live TV through the app on the Xtream stand-in: the channels screen (numbered list, now/next, OK,
 * CHANNEL_UP, digits), the guide (grid, empty state, replay through /timeshift/, one channel's list) and the
 * recorder (REW back in the live stream, FF back to it); and the rules of the numbered list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class LiveTvTest {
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

    /** Runs the app for [ms] of its clock at about the pace of real time, then gives the texts on screen. */
    private fun run(activity: MainActivity, ms: Long): List<String> = StartApp.run(activity, ms)

    /** Runs the app until [found] holds for the texts on screen (at most [ms]). */
    private fun runUntil(activity: MainActivity, ms: Long, what: String, found: (List<String>) -> Boolean): List<String> {
        var texts = run(activity, 100)
        var t = 0L
        while (t < ms && !found(texts)) {
            texts = run(activity, 200)
            t += 200
        }
        assertTrue("$what in $texts", found(texts))
        return texts
    }

    private fun runUntil(activity: MainActivity, text: String, ms: Long = 10_000) = runUntil(activity, ms, text) { text in it }

    private fun press(activity: MainActivity, vararg keys: Int) = keys.forEach { StartApp.press(activity, it) }

    private fun log(activity: MainActivity) = File(activity.getExternalFilesDir(null), "lecture.log").readText()

    /** The position and the window of the player's "m:ss / m:ss" line, in seconds. */
    private fun position(texts: List<String>): Pair<Int, Int> {
        val line = texts.first { it.matches(Regex("\\d+:\\d\\d / \\d+:\\d\\d")) }
        val (at, of) = line.split(" / ").map { it.split(":").let { (m, s) -> m.toInt() * 60 + s.toInt() } }
        return Pair(at, of)
    }

    @Test
    fun channelsGuideAndRecorder() {
        Codecs.register()
        val activity = StartApp.launch(
            StartApp.home().putExtra("server", server.baseUrl()).putExtra("user", "demo").putExtra("pass", "demo123"),
        ).get()
        val app = activity.session!!
        StartApp.settle(activity)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        StartApp.settle(activity)

        // The home's "En direct" line plays its channel, CHANNEL_UP zapping along the line.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        runUntil(activity, "FR - TF1 HD")
        press(activity, KeyEvent.KEYCODE_CHANNEL_UP)
        runUntil(activity, "FR - France 2 FHD")
        press(activity, KeyEvent.KEYCODE_BACK)
        runUntil(activity, "En direct")

        // "Chaînes": "Mes chaînes" numbered as ChannelCatalog ranks them, with their now/next.
        app.navigate(ChannelsScreen)
        var texts = runUntil(activity, 10_000, "the numbered channels") { it.containsAll(listOf("Mes chaînes", "1", "TF1", "2", "France 2", "7", "Arte")) }
        assertTrue(texts.toString(), texts.indexOf("TF1") < texts.indexOf("France 2") && texts.indexOf("France 2") < texts.indexOf("Arte"))
        assertTrue(texts.toString(), "XXX ADULTES" !in texts && "GÉNÉRALISTES" in texts)
        texts = runUntil(activity, 5_000, "TF1's now/next") { t -> t.any { it.endsWith(" · Le Journal") } && t.any { it.endsWith(" · Les Feux de la Côte") } }

        // OK plays the first channel (the HD stream of TF1, not its SD one); CHANNEL_UP the next (France 2 in FHD,
        // not 4K), the digit 7 channel 7.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        runUntil(activity, "Lecture")
        assertTrue(log(activity), "lecture : TF1 (122.ts)" in log(activity))
        press(activity, KeyEvent.KEYCODE_CHANNEL_UP)
        runUntil(activity, "France 2")
        runUntil(activity, 5_000, "France 2 playing") { "lecture : France 2 (124.ts)" in log(activity) }
        press(activity, KeyEvent.KEYCODE_7)
        runUntil(activity, "Arte", 5_000)
        runUntil(activity, 5_000, "Arte playing") { "lecture : Arte (125.ts)" in log(activity) }

        // The guide: the stand-in's programmes on the timeline; Arte has none (the empty state).
        press(activity, KeyEvent.KEYCODE_BACK)
        runUntil(activity, "Mes chaînes")
        press(activity, KeyEvent.KEYCODE_BACK)
        runUntil(activity, "En direct")
        // Issue 25: the channels' loads that leaving the screen cancelled are no failures.
        assertTrue(log(activity), "impossible" !in log(activity))
        app.navigate(GuideScreen(null))
        texts = runUntil(activity, 10_000, "the grid") { it.containsAll(listOf("Guide TV", "1  TF1", "Le Grand Jeu", "Le Journal", "7  Arte", "Aucun programme")) }
        // The first channel's name has the focus: RIGHT goes to its programme of an hour ago, which OK replays.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        runUntil(activity, 3_000, "the past programme described") { t -> t.any { it.contains("Le Grand Jeu  replay") } }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        runUntil(activity, "Lecture")
        val replay = (app.backStack.last() as PlayerScreen).playback as MovieSource
        assertTrue(replay.entry.url, replay.entry.url!!.startsWith(server.baseUrl() + "/timeshift/demo/demo123/60/"))
        assertTrue(log(activity), "lecture : Le Grand Jeu (122.ts)" in log(activity))

        // OK on a channel's name: its own guide, the programme on now focused; OK plays the channel live.
        press(activity, KeyEvent.KEYCODE_BACK)
        runUntil(activity, "1  TF1")
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER)
        runUntil(activity, 5_000, "TF1's guide, on now") { t -> "Guide TV · TF1" in t && t.any { it.endsWith("  Le Journal  en direct") } }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        runUntil(activity, "Lecture")
        assertEquals("TF1", app.lastPlayed)

        // The recorder: the channel plays from its recording; REW goes back in it, FF returns to the live.
        press(activity, KeyEvent.KEYCODE_BACK)
        runUntil(activity, 5_000, "TF1's guide, on now") { t -> t.any { it.endsWith("  Le Journal  en direct") } }
        app.store.setMagnetoscope(true)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        runUntil(activity, 30_000, "the recording") { "magnétoscope : TF1" in log(activity) }
        run(activity, 12_000)
        press(activity, KeyEvent.KEYCODE_MEDIA_PLAY)
        texts = runUntil(activity, 2_000, "the position") { t -> t.any { it.matches(Regex("\\d+:\\d\\d / \\d+:\\d\\d")) } }
        val live = position(texts)
        // Issue 24: a channel has no series buttons; once the controls hide, REW shows the title and the position.
        assertTrue("$live $texts", live.first >= 3 && "Masquer" in texts && "Générique" !in texts)
        run(activity, 4_000)
        press(activity, KeyEvent.KEYCODE_MEDIA_REWIND)
        texts = runUntil(activity, 8_000, "TF1, back in the recording") { t -> "TF1" in t && t.any { it.matches(Regex("\\d+:\\d\\d / \\d+:\\d\\d")) } && position(t).first < live.first - 2 }
        val back = position(texts).first
        press(activity, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
        run(activity, 1_000)
        runUntil(activity, 15_000, "playing again") { t -> "Pause" !in t && (t.isEmpty() || "Lecture" in t) }
        press(activity, KeyEvent.KEYCODE_MEDIA_PLAY)
        val (at, of) = position(runUntil(activity, 2_000, "the position") { t -> t.any { it.matches(Regex("\\d+:\\d\\d / \\d+:\\d\\d")) } })
        assertTrue("$at / $of after $back", at > back && at >= of - 13)
        // Once a minute while it plays, the player's status line in lecture.log: here the recording's.
        runUntil(activity, 90_000, "the status line") { "état direct : marge" in log(activity) }

        // Issue 28: with a server where nothing listens (and no categories kept from it), "Chaînes" ends its
        // load on "Aucune chaîne".
        app.store.saveServerCredentials("http://127.0.0.1:9", "demo", "demo123")
        app.vodCatalogue.liveCategories.clear()
        app.navigate(ChannelsScreen)
        texts = runUntil(activity, "Aucune chaîne")
        assertTrue(texts.toString(), "Chargement…" !in texts && "chaînes : catégories impossibles" in log(activity))
    }

    /** The numbered list's rules: the 4K option picks a channel's 4K stream; without any known channel, the TNT table. */
    @Test
    fun numberedListRules() = runBlocking {
        val store = AppDataHolder(activityContext())
        store.saveServerCredentials(server.baseUrl(), "demo", "demo123")
        val vod = VodCatalogue(store)
        val client = vod.newClient()
        val all = CategoryFetcher { client.loadCategories("get_live_categories") }
        store.setChaines4k(true)
        @Suppress("UNCHECKED_CAST")
        val fourK = ChannelListLoader(all, vod, client, 5).invoke(this) as List<ChannelInfo>
        assertEquals(listOf("1 TF1 122", "2 France 2 123", "7 Arte 125"), fourK.map { "${it.number} ${it.title} ${it.id}" })

        // Only the generalist category: no catalogue category, so its streams are numbered by the TNT table.
        val generalists = CategoryFetcher { listOf(Category("1", "FR - GÉNÉRALISTES")) }
        @Suppress("UNCHECKED_CAST")
        val tnt = ChannelListLoader(generalists, vod, client, 5).invoke(this) as List<ChannelInfo>
        assertEquals(listOf("1 TF1 101", "2 France 2 102", "6 M6 103"), tnt.map { "${it.number} ${it.title} ${it.id}" })
    }

    private fun activityContext() = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()
}
