/*
 * Drives the kit screen through Robolectric. Each test opens it with an Intent whose "type" extra
 * picks the case: 0 for a kit folder to import, 3 for a loop to download. setUp clears the shared
 * settings, the kit repository and c_2's loop fields. It then writes a wav into a local
 * ContentServer's folder, stores the server's address under the settings' content-server key, and
 * fills LoopLibrary with one loop. Tests click the download row, answer the latest dialog, and
 * poll for work that finishes off the main thread.
 */
package br.com.dalvelio.tabla

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.kits.KitRepository
import app.lesson.AppSettings
import com.bumptech.glide.c_2
import com.ralvaria.kolb_general.api.dto.loops.LoopDTO
import com.ralvaria.kolb_general.api.dto.loops.LoopsDTO
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import recording.LoopLibrary
import server.ContentServer
import java.io.File
import java.time.Duration

/** The kit screen as its Intent opens it: a kit to import, a loop to download, a locked loop. */
@RunWith(RobolectricTestRunner::class)
class OpenKitActivityTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every access asks KitRepository for its instance instead of holding one across
     * tests.
     */
    private val repository get() = KitRepository.getInstance()
    private val settings get() = AppSettings.getInstance(app)
    private lateinit var server: ContentServer
    /**
     * Read anew from the test assets on every access; the same bytes are served, imported and
     * compared against.
     */
    private val wav get() = app.assets.open("test/beat.wav").readBytes()

    @Before
    fun setUp() {
        // Settings, repository and c_2's fields are process-wide, so each test resets them; the
        // locked-loop test relies on no ".loopids" value surviving from an earlier test.
        settings.preferences.edit().clear().commit()
        repository.folder = null
        repository.kits.clear()
        c_2.loopPlaying = false
        c_2.loopName = null
        // the content server serves what its folder holds; the settings point the app at it
        val content = File(app.cacheDir, "content/loops").apply { mkdirs() }
        // Named after loop id 12, the id of the single LoopDTO set below; the server is rooted at
        // the parent, so this file sits under "loops".
        File(content, "12.wav").writeBytes(wav)
        server = ContentServer(content.parentFile!!)
        settings.preferences.edit().putString(settings.prefix + ".contentserver", server.address()).commit()
        // The library's only loop: id 12, which the screen shows by its name as "LOOP: Dadra".
        LoopLibrary.getInstance().loopsDto = LoopsDTO("ok", arrayListOf(
            LoopDTO("loop", 12, "folk", "folk", 100, "2024-03-01", "Dadra", "https://example.com/loops/12.wav", "", "", 0, 4, 0, 1)))
    }

    @After
    fun tearDown() {
        // Closes the server so the next setUp can start a fresh one; the library is emptied
        // because it is process-wide.
        server.close()
        LoopLibrary.getInstance().loopsDto = null
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist before the
     * tests read them.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(OpenKitActivity::class.java, intent).setup().get()

    /**
     * Advances the paused main looper's clock by ms and runs what falls due; background threads
     * are not moved by it.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Clicks a button of the most recent dialog, then idles 20 ms so work the click posts to the
     * main looper runs.
     */
    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idle(20)
    }

    @Test
    fun aKitFileImportsIntoTheKits() {
        // A kit folder shaped for import: dto.json with id 51, a loop.wav and an empty thumbnail
        // whose path goes in the Intent.
        val kit = File(app.cacheDir, "incoming/Rupak").apply { mkdirs() }
        File(kit, "dto.json").writeText("""{"id":51,"name":"Rupak","bpm":84,"anacruse":0,"url_kit_zip":""}""")
        File(kit, "loop.wav").writeBytes(wav)
        File(kit, "thumb.png").writeBytes(ByteArray(0))
        val activity = open(Intent(app, OpenKitActivity::class.java).putExtra("type", 0)
            .putExtra("name", "Rupak").putExtra("thumbnail", File(kit, "thumb.png").path))
        assertEquals("Rupak", activity.findViewById<TextView>(R.id.textName).text)
        assertEquals(app.getString(R.string.kits_import), activity.findViewById<TextView>(R.id.textDownload).text)

        activity.findViewById<android.view.View>(R.id.layoutDownload).performClick()
        // The screen finishes at once while the import runs elsewhere, so the poll waits up to 100
        // × 20 ms, about 2 s, sleeping only while kit 51 is missing.
        assertTrue(activity.isFinishing)
        repeat(100) { if (repository.find(51) == null) Thread.sleep(20) }
        assertEquals("Rupak", repository.find(51)!!.name)
        // The import copies the folder under filesDir/kits by the kit's name.
        assertTrue(File(app.filesDir, "kits/Rupak/loop.wav").exists())
    }

    @Test
    fun anUnlockedLoopDownloadsFromTheContentServerAndPlaysOnTheMainScreen() {
        // This ".loopids" entry, listing 12 after 3, is the only setup this test has that the
        // locked test lacks, so it is what unlocks loop 12.
        settings.preferences.edit().putString(settings.prefix + ".loopids", "3;12").commit()
        val activity = open(Intent(app, OpenKitActivity::class.java).putExtra("type", 3).putExtra("kit_id", 999912))
        assertEquals("LOOP: Dadra", activity.findViewById<TextView>(R.id.textName).text)

        activity.findViewById<android.view.View>(R.id.layoutDownload).performClick()
        answer(DialogInterface.BUTTON_POSITIVE)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("999912", started.getStringExtra("kit_id"))
        // Waits up to 250 × 20 ms, about 5 s, for kit 999912 to register; the stored bytes must
        // equal those the server was given.
        repeat(250) { if (repository.find(999912) == null) Thread.sleep(20) }
        assertArrayEquals(wav, File(app.filesDir, "kits/999912/loop.wav").readBytes())

        // the main screen waits for the loop of the notification id, then plays it
        val controller = Robolectric.buildActivity(MainActivity::class.java, started).setup()
        // Waits up to 200 turns for MainActivity's views, idling the looper each turn so its
        // posted setup work runs.
        repeat(200) { if (controller.get().views == null) Thread.sleep(20).also { idle(20) } }
        // Moves the looper's clock 5.1 s ahead, sleeps 1.2 s of real time so background work can
        // finish, then idles again to run what that work posted back.
        idle(5100)
        Thread.sleep(1200)
        idle(50)
        assertEquals("Dadra", c_2.loopName)
        assertTrue(c_2.loopPlaying)
    }

    @Test
    fun aLockedLoopAsksToBuyAndStaysLocked() {
        // No ".loopids" is set here, so loop 12 is locked and the positive answer opens the
        // paywall instead of downloading.
        val activity = open(Intent(app, OpenKitActivity::class.java).putExtra("type", 3).putExtra("kit_id", 999912))
        activity.findViewById<android.view.View>(R.id.layoutDownload).performClick()
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals("com.ralvaria.kolb_general.premiumversion.PaywallActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(File(app.filesDir, "kits/999912").exists())

        // no: nothing; an id that is no loop id closes the screen
        activity.findViewById<android.view.View>(R.id.layoutDownload).performClick()
        answer(DialogInterface.BUTTON_NEGATIVE)
        // The negative answer starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(open(Intent(app, OpenKitActivity::class.java).putExtra("type", 3).putExtra("kit_id", 42)).isFinishing)
    }
}
