/*
 * Runs LessonNotesDownloader on an IO coroutine against a local ContentServer, then checks what
 * lands under filesDir/downloaded_lessons/<id> and which host callbacks fire. The anonymous
 * LessonHost records each callback's name into heard. The download helper polls until heard
 * reaches the expected count, so the assertions run only after the background download has
 * reported or the wait has run out.
 */
package app.lesson

import android.os.Looper
import app.download.LessonHost
import com.google.gson.Gson
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lessons.TestLessons
import server.ContentServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** A lesson's download from the lesson server into the app's storage. */
@RunWith(RobolectricTestRunner::class)
class LessonNotesDownloaderTest {
    @get:Rule val folder = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Callback names in the order they arrive; it is cleared between the two downloads so the
     * second download is judged alone.
     */
    private val heard = ArrayList<String>()

    private val host = object : LessonHost(RuntimeEnvironment.getApplication()) {
        override fun onFileDownloaded() { heard += "file" }
        override fun onThumbnailDownloaded() { heard += "thumbnail" }
        override fun onLessonSaved() { heard += "saved" }
        override fun onLessonDownloaded(lesson: LessonDTO, urlFile: String) { heard += "downloaded $urlFile" }
    }

    /**
     * Polls at most 100 rounds of 20 ms real sleep plus 20 ms of main-looper time, about 2 s, and
     * stops early once heard holds calls entries. It never fails by itself and leaves that to the
     * assertions.
     */
    private fun download(lesson: LessonDTO, calls: Int) {
        CoroutineScope(Dispatchers.IO).launch { LessonNotesDownloader(1, host, lesson).run() }
        repeat(100) { if (heard.size < calls) Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) } }
    }

    @Test
    fun aDownloadWritesTheFileTheThumbnailAndTheJsonAndTellsItsHostInOrder() {
        val root = folder.newFolder("server")
        ContentServer(root).use { server ->
            val lesson = TestLessons.remote(7, "Keherwa", server.address())
            TestLessons.serve(root, listOf(lesson))
            download(lesson, 4)
            val dir = File(app.filesDir, "downloaded_lessons/7")
            // The final callback carries the local notes.json path.
            assertEquals(listOf("file", "thumbnail", "saved", "downloaded ${File(dir, "notes.json").path}"), heard)
            assertArrayEquals(byteArrayOf(1, 2, 3), File(dir, "thumb.png").readBytes())
            // The saved JSON is named after the lesson id, and both of its URLs now point at local
            // files.
            val saved = Gson().fromJson(File(dir, "7.json").readText(), LessonDTO::class.java)
            assertEquals(File(dir, "notes.json").path, saved.url_file)
            assertEquals(File(dir, "thumb.png").path, saved.url_thumbnail)

            // a lesson the server lacks: nothing is saved and the host hears nothing
            heard.clear()
            // It expects one call that never comes, so it waits the full 2 s before checking that
            // nothing arrived.
            download(TestLessons.remote(8, "Missing", server.address()), 1)
            assertTrue(heard.isEmpty())
            assertFalse(File(app.filesDir, "downloaded_lessons/8/8.json").exists())
        }
    }
}
