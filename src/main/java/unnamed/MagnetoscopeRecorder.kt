package unnamed

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.ceil
import kotlin.math.max

/**
 * The live recorder ("magnétoscope"): on its own thread ([record]), reads a live channel's MPEG-TS stream
 * into segments of a local HLS playlist, `direct.m3u8` in [dir], which the player plays as a live stream it
 * can go back in. It keeps the last 20 minutes, and at most [maxBytes]. A stream that ends or fails is opened
 * again (once the time it covered has passed, as a live stream sends it), after a discontinuity.
 */
class MagnetoscopeRecorder(@JvmField val dir: File, private val url: String, private val maxBytes: Long, private val onMessage: (String) -> Unit) {
    @Volatile @JvmField var running = false
    @Volatile @JvmField var thread: Thread? = null

    /** The segments written so far (read by the player's side while it waits for the first ones). */
    @Volatile @JvmField var segmentCount = 0

    private class Segment(val file: File, val seconds: Double, val discontinuity: Long)

    private val segments = ArrayDeque<Segment>()
    private var firstSequence = 0L
    private var discontinuity = 0L

    /** Ends the recording; the thread stops at its next read. */
    fun stop() {
        running = false
        thread?.interrupt()
    }

    fun record() {
        var failures = 0
        while (running) {
            val started = System.currentTimeMillis()
            var seconds = 0.0
            try {
                seconds = readStream()
                failures = 0
            } catch (e: IOException) {
                if (!running) return
                failures++
                AppLog.log("magnétoscope : flux interrompu ($e)")
                if (failures == 3) onMessage("Magnétoscope : flux interrompu, nouvel essai…")
            }
            discontinuity++
            val wait = max(1000L, (seconds * 1000.0).toLong() - (System.currentTimeMillis() - started))
            try {
                Thread.sleep(wait)
            } catch (e: InterruptedException) {
                return
            }
        }
    }

    /**
     * Reads one connection of the stream into segments of about 6 s, cut where the first timestamped stream
     * starts a packet, each opening with the last PAT and PMT; gives the seconds it covered.
     */
    private fun readStream(): Double {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        try {
            if (connection.responseCode != 200) throw IOException("HTTP " + connection.responseCode)
            val input = connection.inputStream
            val packet = ByteArray(188)
            var pat: ByteArray? = null
            var pmt: ByteArray? = null
            var pmtPid = -1
            var clockPid = -1
            var out: FileOutputStream? = null
            var file: File? = null
            var segmentStart = -1L
            var firstPts = -1L
            var lastPts = -1L
            var total = 0.0
            while (running && readPacket(input, packet)) {
                if (packet[0] != 0x47.toByte()) continue
                val pid = (packet[1].toInt() and 0x1f shl 8) or (packet[2].toInt() and 0xff)
                val unitStart = packet[1].toInt() and 0x40 != 0
                if (pid == 0 && unitStart) pat = packet.copyOf().also { pmtPid = pmtPidOf(it) }
                if (pid == pmtPid && unitStart) pmt = packet.copyOf()
                val pts = if (unitStart) ptsOf(packet) else -1L
                if (pts >= 0 && clockPid < 0) clockPid = pid
                if (pid == clockPid && pts >= 0) {
                    if (firstPts < 0) firstPts = pts
                    if (out != null && pts - segmentStart >= SEGMENT_PTS) {
                        out.close()
                        total += (pts - segmentStart) / 90_000.0
                        addSegment(file!!, (pts - segmentStart) / 90_000.0)
                        out = null
                    }
                    if (out == null) {
                        file = File(dir, "s" + (firstSequence + segments.size) + ".ts")
                        out = FileOutputStream(file)
                        pat?.let { out.write(it) }
                        pmt?.let { out.write(it) }
                        segmentStart = pts
                    }
                    lastPts = pts
                }
                if (out != null && pid != 0 && pid != pmtPid) out.write(packet)
            }
            if (out != null) {
                out.close()
                // The last frame counts for 40 ms (a frame at 25 images a second).
                val seconds = max((lastPts - segmentStart) / 90_000.0, 0.04) + 0.04
                total += seconds
                addSegment(file!!, seconds)
            }
            return total
        } finally {
            connection.disconnect()
        }
    }

    private fun addSegment(file: File, seconds: Double) {
        synchronized(segments) {
            segments.addLast(Segment(file, seconds, discontinuity))
            // Oldest first out: the 20-minute window, and the size allowed on the disk.
            while (segments.size > 1 && (segments.sumOf { it.seconds } > WINDOW_SECONDS || segments.sumOf { it.file.length() } > maxBytes)) {
                segments.removeFirst().file.delete()
                firstSequence++
            }
            writePlaylist()
            segmentCount++
        }
    }

    /** direct.m3u8: a live playlist (no end), written aside then renamed so that the player never reads half of it. */
    private fun writePlaylist() {
        val text = StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n")
        text.append("#EXT-X-TARGETDURATION:").append(ceil(segments.maxOf { it.seconds }).toInt()).append('\n')
        text.append("#EXT-X-MEDIA-SEQUENCE:").append(firstSequence).append('\n')
        text.append("#EXT-X-DISCONTINUITY-SEQUENCE:").append(segments.first().discontinuity).append('\n')
        var previous = segments.first().discontinuity
        for (segment in segments) {
            if (segment.discontinuity != previous) text.append("#EXT-X-DISCONTINUITY\n")
            previous = segment.discontinuity
            text.append("#EXTINF:").append(String.format(java.util.Locale.ROOT, "%.3f", segment.seconds)).append(",\n")
            text.append(segment.file.name).append('\n')
        }
        val temporary = File(dir, "direct.m3u8.tmp")
        temporary.writeText(text.toString())
        temporary.renameTo(File(dir, "direct.m3u8"))
    }

    private fun readPacket(input: InputStream, packet: ByteArray): Boolean {
        var read = 0
        while (read < packet.size) {
            val n = input.read(packet, read, packet.size - read)
            if (n < 0) return false
            read += n
        }
        return true
    }

    /** The PMT's PID named by a PAT packet (its first programme), or -1. */
    private fun pmtPidOf(packet: ByteArray): Int {
        var offset = 4
        if (packet[3].toInt() and 0x20 != 0) offset += 1 + (packet[4].toInt() and 0xff)
        offset += 1 + (packet[offset].toInt() and 0xff)
        // Table header (8 bytes), then programme entries of 4 bytes; programme 0 is the network PID.
        var entry = offset + 8
        while (entry + 4 <= packet.size) {
            val programme = (packet[entry].toInt() and 0xff shl 8) or (packet[entry + 1].toInt() and 0xff)
            val pid = (packet[entry + 2].toInt() and 0x1f shl 8) or (packet[entry + 3].toInt() and 0xff)
            if (programme != 0) return pid
            entry += 4
        }
        return -1
    }

    /** The PTS of the PES that starts in this packet (90 kHz), or -1. */
    private fun ptsOf(packet: ByteArray): Long {
        var offset = 4
        if (packet[3].toInt() and 0x20 != 0) offset += 1 + (packet[4].toInt() and 0xff)
        if (packet[3].toInt() and 0x10 == 0 || offset + 14 > packet.size) return -1
        if (packet[offset].toInt() != 0 || packet[offset + 1].toInt() != 0 || packet[offset + 2].toInt() != 1) return -1
        if (packet[offset + 7].toInt() and 0x80 == 0) return -1
        val p = offset + 9
        return ((packet[p].toLong() and 0x0e) shl 29) or ((packet[p + 1].toLong() and 0xff) shl 22) or
            ((packet[p + 2].toLong() and 0xfe) shl 14) or ((packet[p + 3].toLong() and 0xff) shl 7) or
            ((packet[p + 4].toLong() and 0xfe) shr 1)
    }

    private companion object {
        const val SEGMENT_PTS = 6L * 90_000L
        const val WINDOW_SECONDS = 20 * 60.0
    }
}
