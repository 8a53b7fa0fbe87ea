package com.ralvaria.kolb_general.records

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.PopupMenu
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.lesson.AppSettings
import app.player.PlayerController
import app.player.Song
import com.google.android.material.tabs.TabLayout
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.pedals.PedalBoardActivity
import loopfilter.LoopFilterState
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
import java.time.Duration

/** The play menu as the main screen opens it: PARAM_TABS as an ArrayList<Int>. */
@RunWith(RobolectricTestRunner::class)
class RecordActivityTest {
    /** The device's songs, as MediaStore lists them (by artist). */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query gets the same three rows whatever its projection or selection. Two rows
         * share an artist, the third has a null artist, and the second is an ogg file.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("_id", "title", "artist", "_data", "duration")).apply {
                addRow(arrayOf<Any?>(1L, "Raga", "Anoushka", "/music/raga.mp3", 200000))
                addRow(arrayOf<Any?>(2L, "Dawn", "Anoushka", "/music/dawn.ogg", 100000))
                addRow(arrayOf<Any?>(3L, "Bol", null, "/music/bol.mp3", 50000))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val settings get() = AppSettings.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        // The player instance and the loop filter are statics, so each test starts with none.
        PlayerController.instance = null
        LoopFilterState.loopGenreFilter = emptyList()
        settings.preferences.edit().clear().commit()
        // Registers Media under the authority media, which MediaStore's content URIs use.
        Robolectric.setupContentProvider(Media::class.java, "media")
    }

    /**
     * Tab codes go in as an ArrayList<Int>. extra lets a test add more extras before launch, and
     * the looper is idled so the lists are filled before a test reads them.
     */
    private fun open(vararg tabs: Int, extra: (Intent) -> Unit = {}): RecordActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RecordActivity::class.java)
            .putExtra("PARAM_TABS", ArrayList(tabs.toList()))
        extra(intent)
        val activity = Robolectric.buildActivity(RecordActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun RecordActivity.tabs() = findViewById<TabLayout>(R.id.tabLayout)
    private fun RecordActivity.pager() = findViewById<ViewPager>(R.id.viewPager)

    /** The list of the page on screen. */
    private fun RecordActivity.list(): RecyclerView = (0 until pager().childCount).map { pager().getChildAt(it) }
        .first { it.left == pager().scrollX }.findViewById(R.id.list)

    /**
     * Reads only the rows the RecyclerView has laid out.
     */
    private fun RecordActivity.rows(): List<String> = list().let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textTitle).text.toString() }
    }

    private fun RecordActivity.clickRow(index: Int, id: Int) = list().getChildAt(index).findViewById<View>(id).performClick()

    @Test
    fun job1_oneTabPerCodeInCodeOrderAndTheLastPageRestored() {
        // The last tab is stored as a page index under the settings prefix.
        settings.preferences.edit().putInt(settings.prefix + ".lastrecordtab", 2).commit()
        // The codes arrive as 3, 0, 2, but the tabs follow ascending code order. The saved page 2
        // selects the third tab, My songs, which lists all three provider songs.
        val activity = open(3, 0, 2)
        val tabs = activity.tabs()
        assertEquals(listOf("Rhythms", "Kolb loops", "My songs"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(2, activity.pager().currentItem)
        assertEquals(2, tabs.selectedTabPosition)
        // Both sides are sorted, so this checks which songs appear, not their order.
        assertEquals(listOf("Bol", "Raga", "Dawn").sorted(), activity.rows().sorted())
    }

    @Test
    fun job1_aLoopIdRanksTheGenresByClicksForTheFilter() {
        settings.preferences.edit().putInt(settings.prefix + ".lastrecordtab", 0).commit()
        val activity = open(2) { it.putExtra("loop_id", "3") }
        // clicks: folk 5 + 5, light 3 + 4, classical 3
        assertEquals(listOf("new", "folk", "light", "classical"), LoopFilterState.loopGenreFilter)
        // The genre spinner shows on the loops page; choosing its second entry leaves only Dadra.
        val filter = activity.findViewById<Spinner>(R.id.genreFilter)
        assertEquals(View.VISIBLE, filter.visibility)
        assertEquals(listOf("Dadra", "Rupak", "Keherwa"), activity.rows())
        filter.setSelection(1)
        idle()
        assertEquals(listOf("Dadra"), activity.rows())
    }

    @Test
    fun job2_eachTabListsItsItemsAndAPickReturnsItAsASong() {
        settings.preferences.edit().putInt(settings.prefix + ".lastrecordtab", 0).commit()
        // All five codes; page 0 is selected from the saved index.
        val activity = open(0, 1, 2, 3, 4)
        assertEquals(listOf("Teentaal"), activity.rows())
        val pages = mapOf(1 to listOf("Bhangra groove"), 2 to listOf("Keherwa", "Dadra", "Rupak"),
            4 to listOf("Raga", "Bol"))
        for ((page, rows) in pages) {
            activity.pager().setCurrentItem(page, false)
            idle()
            assertEquals(rows.sorted(), activity.rows().sorted())
        }
        // the songs without an artist show under the unknown-artist label
        activity.pager().setCurrentItem(3, false)
        idle()
        // A row's play button returns its song at once with result code 1000 and finishes the
        // screen.
        activity.clickRow(activity.rows().indexOf("Bol"), R.id.layoutButtonPlay)
        val song = shadowOf(activity).resultIntent.getSerializableExtra("RESULT_PLAY_SONG_EXTRA") as Song
        assertEquals(1000, shadowOf(activity).resultCode)
        assertEquals("/music/bol.mp3", song.path)
        assertEquals("Unknown artist", song.artist)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun job2_aPickedLoopGoesBackAsASongOfItsFile() {
        settings.preferences.edit().putInt(settings.prefix + ".lastrecordtab", 0).commit()
        val activity = open(2)
        // On the loops page, a click on a row's background returns a song titled after the loop,
        // whose path is the loop's file address.
        activity.clickRow(activity.rows().indexOf("Dadra"), R.id.fundoLayout)
        val song = shadowOf(activity).resultIntent.getSerializableExtra("RESULT_PLAY_SONG_EXTRA") as Song
        assertEquals(1000, shadowOf(activity).resultCode)
        assertEquals("Dadra", song.title)
        assertEquals("https://example.com/loops/4.mp3", song.path)
    }

    private fun RecordActivity.menu() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu

    private fun RecordActivity.menuTitles(): List<String> = menu().let { menu ->
        (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    @Test
    fun job3_menuPrunedByTabsFreeVersionAndPackage() {
        // For an unpaid user with tabs 0, 2 and 3, only Metronome and Exit remain.
        assertEquals(listOf("Metronome", "Exit"), open(0, 2, 3).menuTitles())
        settings.preferences.edit().putBoolean(settings.prefix + ".premium", true).commit() // paid, by the test alone
        // For a paid user with tabs 0 and 5, two more entries appear before Metronome.
        assertEquals(listOf("Tabla", "Spotof", "Metronome", "Exit"), open(0, 5).menuTitles())
    }

    @Test
    fun job3_metronomeOpensAndExitReturns1005() {
        val activity = open(0, 2, 3)
        assertTrue(activity.menu().performIdentifierAction(R.id.menu_metronome, 0))
        assertEquals(MetronomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.menu().performIdentifierAction(R.id.menu_exit, 0))
        assertEquals(1005, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun job3_bossOpensThePedalBoardAndItsExitLeavesThePlayMenu() {
        val activity = open(0, 2, 3)
        // only the package "com.example.tabla" keeps the entry; its route is the item of order 150
        val menu = PopupMenu(activity, activity.pager()).menu
        // The toolbar's menu has already dropped the entry, so the menu file is inflated into a
        // spare PopupMenu's menu to reach the item.
        activity.menuInflater.inflate(R.menu.record_menu, menu)
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_boss)))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PedalBoardActivity::class.java.name, started.intent.component!!.className)
        assertFalse(activity.isFinishing)
        // When the pedal board answers 1005, the play menu passes 1005 on and finishes.
        shadowOf(activity).receiveResult(started.intent, 1005, null)
        assertEquals(1005, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun job3_toolbarNavigationClosesThePlayMenu() {
        val activity = open(0, 2, 3)
        val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it is android.widget.ImageButton }.performClick()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).resultIntent)
    }

    @Test
    fun job4_swipesAndTabTapsKeepEachOtherInStepAndTheTapIsSaved() {
        val activity = open(0, 2, 3)
        // Moving the pager to page 0 selects tab 0.
        activity.pager().currentItem = 0
        idle()
        assertEquals(0, activity.tabs().selectedTabPosition)
        // A tab tap scrolls the pager, which gets 1000 ms to settle, and saves its index as the
        // last tab.
        activity.tabs().getTabAt(2)!!.select()
        idle(1000)
        assertEquals(2, activity.pager().currentItem)
        assertEquals(2, settings.preferences.getInt(settings.prefix + ".lastrecordtab", -1))
    }

    @Test
    fun metronomeCountsTheBarAtItsTempo() {
        val metronome = Robolectric.buildActivity(MetronomeActivity::class.java).setup().get()
        val beat = metronome.findViewById<TextView>(R.id.text_beat)
        // Plus and then minus leaves the tempo at 120 before start.
        metronome.findViewById<View>(R.id.btn_plus).performClick()
        assertEquals("121 BPM", metronome.findViewById<TextView>(R.id.text_bpm).text)
        metronome.findViewById<View>(R.id.btn_minus).performClick()
        metronome.findViewById<View>(R.id.btn_start).performClick()
        idle()
        // The first beat shows as soon as start runs.
        assertEquals("1", beat.text)
        idle(500)
        assertEquals("2", beat.text)
        // 120 BPM: a beat each 500 ms, four to the bar
        idle(1600)
        assertEquals("1", beat.text)
        metronome.findViewById<View>(R.id.btn_start).performClick()
        idle(2000)
        assertEquals("1", beat.text)
    }
}
