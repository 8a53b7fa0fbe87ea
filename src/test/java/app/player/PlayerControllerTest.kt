/*
 * Drives the PlayerController singleton from a real MainActivity in three ways: a generated WAV
 * plays through the native audio library, a path known only to MediaPlayer's shadow falls back to
 * MediaPlayer, and a stub provider feeds loadSongs. setUp builds the activity, initialises the
 * audio core and clears PlayerController.instance so each test gets a fresh controller. Time moves
 * through run, which sleeps so the library's own clock advances and then advances the main looper
 * by the same span. End-of-song behaviour is read from the newest AlertDialog.
 */
package app.player

import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import app.record.PlaybackRequest
import br.com.dalvelio.tabla.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ralvaria.com.kolbaudiolib.core.OboeAudioCore
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** The song player as the main screen uses it: a picked song plays, ends, and is offered again. */
@RunWith(RobolectricTestRunner::class)
class PlayerControllerTest {
    /**
     * Answers every query with the same three rows whatever the arguments. Row 2 has a null title
     * and row 3 has the artist string <unknown>, which loadSongs must relabel. Its write methods
     * do nothing.
     */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("_id", "title", "artist", "_data")).apply {
                addRow(arrayOf<Any?>(1L, "Raga", "Anoushka", "/music/raga.mp3"))
                addRow(arrayOf<Any?>(2L, null, "Anoushka", "/music/dawn.mp3"))
                addRow(arrayOf<Any?>(3L, "Bol", "<unknown>", "/music/bol.mp3"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private lateinit var main: MainActivity
    private lateinit var player: PlayerController

    @Before
    fun setUp() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the main screen's audio core loads the audio library
        OboeAudioCore(main).initCore(main.cacheDir.absolutePath)
        PlayerController.instance = null
        player = PlayerController.getInstance()
    }

    /** A silent 16-bit mono WAV of the given length at 8 kHz. */
    private fun wav(ms: Int): File {
        // Bytes of sample data: 8000 samples a second times 2 bytes times the seconds, so 600 ms
        // gives 9600 bytes.
        val data = 8000 * 2 * ms / 1000
        val b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
        // A standard 44-byte RIFF header: chunk size 36 plus data, a 16-byte fmt chunk for PCM
        // (1), mono, 8000 Hz, byte rate 16000, block align 2 and 16 bits. The buffer starts
        // zeroed, so the samples are silence.
        b.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data)
        // Each call overwrites the same cache file.
        return File(main.cacheDir, "song.wav").apply { writeBytes(b.array()) }
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the clock of the audio library and the main looper run together. */
    private fun run(ms: Long) {
        Thread.sleep(ms)
        idle(ms)
    }

    private fun prompt(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun aWavPlaysThroughTheAudioLibraryToItsEndThenReplays() {
        // Kept to tell whether a new prompt appears; nothing may replace it while the song still
        // plays.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        player.play(main, Song(7, 0, main, "Beat", "Me", wav(600).path), PlaybackRequest())
        assertTrue(player.useNative)
        assertTrue(player.prepared)
        assertTrue(player.nativePlayer.isPlaying)
        val start = player.nativePlayer.percent
        run(250)
        assertTrue(player.nativePlayer.percent > start)
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog())

        // At 850 ms, past the end of the 600 ms file, playback has stopped and a new prompt is up.
        run(600)
        assertFalse(player.nativePlayer.isPlaying)
        val first = prompt()
        assertNotSame(before, first)
        assertTrue(first.isShowing)
        assertEquals("Play it again?", shadowOf(first).message)

        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work that the click posted to the main looper.
        idle(0)
        assertFalse(first.isShowing)
        assertTrue(player.nativePlayer.isPlaying)
        assertTrue(player.prepared)

        // Covers the replay's 600 ms with room to spare, so a second, distinct prompt appears.
        run(900)
        val second = prompt()
        assertNotSame(first, second)
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle(0)
        assertFalse(second.isShowing)
        assertFalse(player.prepared)
    }

    @Test
    fun aFileTheAudioLibraryCannotLoadPlaysThroughMediaPlayerAndEndsWithThePrompt() {
        val path = "/music/raga.mp3"
        // The shadow media player needs registered info for the path: 1000 ms long with no
        // preparation delay. No file is at this path, so the native library cannot load it and
        // play falls back to MediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1000, 0))
        player.play(main, Song(1, 0, main, "Raga", "Anoushka", path), PlaybackRequest())
        assertFalse(player.useNative)
        assertTrue(player.mediaPlayer.isPlaying)
        // Advances 100 ms past the registered duration.
        idle(1100)
        assertFalse(player.mediaPlayer.isPlaying)
        assertTrue(prompt().isShowing)
    }

    @Test
    fun deviceSongsLoadGroupedByArtistWithLabelsForTheUnknown() {
        Robolectric.setupContentProvider(Media::class.java, "media")
        player.loadSongs(main)
        assertTrue(player.loaded)
        assertEquals(listOf("Raga", "Unknown title", "Bol"), player.songs.map { it.title })
        val sections = player.sections.map { it as ArtistItem }
        // An All section covering every song comes first, then one section per artist; firstIndex
        // 2 is Bol's position in songs.
        assertEquals(listOf("All" to 3, "Anoushka" to 2, "Unknown artist" to 1), sections.map { it.artistName to it.songCount })
        assertEquals(2, sections[2].firstIndex)
    }
}
