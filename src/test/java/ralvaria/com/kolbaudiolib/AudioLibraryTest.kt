/*
 * Builds a plain Activity and an OboeAudioCore initialised with its cache directory, then
 * exercises OboePlayer, the core's recorder and KolbAudioConverter. Playback and recording advance
 * with wall-clock time, so tests sleep for real and assert with tolerant ranges; only the
 * recorder's completion callback needs the main looper stepped. The test/beat.wav asset is loaded
 * by asset and by file, both reporting 500 ms.
 */
package ralvaria.com.kolbaudiolib

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ralvaria.com.kolbaudiolib.converter.KolbAudioConverter
import ralvaria.com.kolbaudiolib.core.OboeAudioCore
import ralvaria.com.kolbaudiolib.player.OboePlayer
import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder
import java.io.File
import java.time.Duration

/** The audio library's own classes over its native stand-in. */
@RunWith(RobolectricTestRunner::class)
class AudioLibraryTest {
    private lateinit var activity: Activity
    private lateinit var core: OboeAudioCore

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A new core for each test, initialised before any player or recorder is used.
        core = OboeAudioCore(activity)
        core.initCore(activity.cacheDir.absolutePath)
    }

    /**
     * Copies the asset to a real file path, overwriting any earlier copy, so loading by file can
     * be tested.
     */
    private fun wavFile(): File =
        File(activity.cacheDir, "beat.wav").apply { writeBytes(activity.assets.open("test/beat.wav").readBytes()) }

    @Test
    fun assetLoadsWithItsDurationThenPlaysPausesAndStops() {
        val player = OboePlayer(activity)
        player.loadFromAsset("test/beat.wav", false, false)
        assertEquals(500, player.duration)

        player.play()
        Thread.sleep(150)
        assertTrue(player.isPlaying)
        // After 150 ms of real sleep the position need only fall within 100 to 450 ms, leaving
        // room for scheduling delay.
        assertTrue(player.position in 100..450)

        player.pause()
        val paused = player.position
        Thread.sleep(50)
        assertFalse(player.isPlaying)
        // Paused, the position does not move during the 50 ms sleep.
        assertEquals(paused, player.position)

        player.stop(0f)
        assertEquals(0, player.position)

        // released, it leaves alone the sound loaded next into the freed place
        player.release()
        val next = OboePlayer(activity)
        next.loadFromAsset("test/beat.wav", false, false)
        // The released player is played again on purpose; the assertion is that this does not
        // start the newly loaded sound.
        player.play()
        assertFalse(next.isPlaying)
    }

    @Test
    fun fileLoadsThroughItsDescriptorAndPlaysToItsEnd() {
        val player = OboePlayer(activity)
        player.loadFromFile(wavFile().absolutePath, false)
        assertEquals(500, player.duration)
        // 450 of 500 ms leaves 50 ms, so after 120 ms playback has reached the end, stopped, and
        // percent is exactly 1.0.
        player.seekTo(450)
        player.play()
        Thread.sleep(120)
        assertFalse(player.isPlaying)
        assertEquals(1.0, player.percent, 0.0)
    }

    @Test
    fun recordingLandsInTheFolderAsWavThenMp3() {
        val folder = File(activity.filesDir, "Recordings").apply { mkdirs() }
        val recorder = core.recorder as OboeRecorder
        // The name "my take" becomes my_take in both file names; the returned MP3 path is known
        // before that file exists.
        val mp3 = recorder.startRecording(activity, folder.absolutePath, "my take")
        Thread.sleep(200)
        var result: Boolean? = null
        // The result reaches the callback only once the main looper runs, after the idleFor below.
        recorder.stopRecording(activity) { result = it }

        val wav = File(folder, "my_take.wav")
        assertTrue(wav.exists())
        // a 16-bit mono WAV at the core's 48 kHz: about 200 ms of data after its 44-byte header
        assertTrue((wav.length() - 44) / 96 in 190..400)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(false, result)
        assertEquals(File(folder, "my_take.mp3").absolutePath, mp3)
        assertTrue(File(mp3).length() > 0)
        // The WAV is deleted after conversion; this polls up to 50 times at 20 ms.
        for (i in 0 until 50) if (wav.exists()) Thread.sleep(20)
        assertFalse(wav.exists())
    }

    @Test
    fun wavConvertsToMp3StartingWithAnMpegFrame() {
        val dest = File(activity.cacheDir, "beat.mp3")
        var converted: File? = null
        // The assertion right after the call expects the callback to have run before convertFile
        // returned.
        KolbAudioConverter.convertFile(wavFile(), dest.absolutePath) { converted = it }
        assertEquals(dest, converted)
        // An MPEG audio frame starts with 11 set sync bits: a 0xFF byte, then the top three bits
        // of the next byte.
        val head = dest.readBytes().copyOf(2).map { it.toInt() and 0xFF }
        assertEquals(0xFF, head[0])
        assertEquals(0xE0, head[1] and 0xE0)
    }
}
