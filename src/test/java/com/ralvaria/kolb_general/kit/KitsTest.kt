/*
 * Robolectric test of the downloaded-kit path: a folder holding dto.json, loop.wav and thumb.png
 * is passed to the repository's manager and ends up as a kit under the repository's kits folder,
 * which the main activity then plays when opened with a kit link. setUp resets the repository
 * singleton and the static loop fields on c_2, because they outlive a single test. handleKitFile
 * completes off the test thread, so the test polls find() before asserting.
 */
package com.ralvaria.kolb_general.kit

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.kits.KitRepository
import app.lesson.AppSettings
import br.com.dalvelio.tabla.MainActivity
import com.bumptech.glide.c_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sound.SoundPlayer
import java.io.File
import java.time.Duration

/** Downloaded kits: a kit folder handed to the kits manager becomes a kit the main screen loads. */
@RunWith(RobolectricTestRunner::class)
class KitsTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val repository get() = KitRepository.getInstance()

    @Before
    fun setUp() {
        AppSettings.getInstance(app).preferences.edit().clear().commit()
        // The singleton's folder and kit list would otherwise carry over from earlier tests.
        repository.folder = null
        repository.kits.clear()
        c_2.loopPlaying = false
        c_2.loopName = null
    }

    /** A kit as it comes in: its dto.json beside its loop.wav and thumbnail. */
    private fun kitFolder(name: String, id: Int): File = File(app.cacheDir, name).apply {
        mkdirs()
        // The id written here is what find() and the kit link look up.
        File(this, "dto.json").writeText("""{"id":$id,"name":"$name","bpm":96,"anacruse":0,"url_kit_zip":"https://example.com/kits/$id.zip"}""")
        // The loop is copied from the test assets; the thumbnail is empty because only its path is
        // checked.
        File(this, "loop.wav").writeBytes(app.assets.open("test/beat.wav").readBytes())
        File(this, "thumb.png").writeBytes(ByteArray(0))
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun aKitFolderHandedToTheManagerLoadsOnTheMainScreenAndIsListedOnce() {
        val kits = repository.folder(app)
        repository.manager.handleKitFile(0, kitFolder("Dadra", 77))
        // Polls up to 100 × 20 ms, about 2 s, for the kit to appear.
        repeat(100) { if (repository.find(77) == null) Thread.sleep(20) }
        // The kit is stored under its name inside the kits folder, and its file entry is the loop
        // path without an extension.
        assertEquals(File(kits, "Dadra/loop").path, repository.find(77)!!.file)

        // the main screen opened on the kit plays its loop from the kits folder
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("tabla://kit?id=77"))).setup()
        // Waits for the views while also running the main looper, for up to 200 rounds of 20 ms.
        repeat(200) { if (controller.get().views == null) Thread.sleep(20).also { idle(20) } }
        // 5100 ms lets the delayed loop start.
        idle(5100)
        assertEquals("Dadra", c_2.loopName)
        assertTrue(SoundPlayer.loopPlayer!!.isPlaying)

        // each kit once, however often the folder is read
        kitFolder("Kaharwa", 78).copyRecursively(File(kits, "Kaharwa"))
        repository.reload()
        val listed = repository.manager.loadDownloadedKits()
        // Each id appears once even after the reload.
        assertEquals(listOf(77, 78), listed.map { it.id }.sorted())
        assertEquals("Kaharwa", listed.single { it.id == 78 }.name)
        assertEquals(File(kits, "Kaharwa/thumb.png").path, listed.single { it.id == 78 }.thumbPath)
        assertEquals("Kaharwa", repository.find(78)!!.name)
    }
}
