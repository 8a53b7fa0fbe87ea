/*
 * Hosts a tabbed record screen. onCreate reads the tab codes and saved lists, locks phones to
 * landscape and hides the system bars. The first onStart builds the toolbar, tabs and ViewPager,
 * restores the last page from preferences and, when a loop id arrives, ranks loop genres for the
 * filter. Two listeners keep tabs and pages in step. Menu entries are pruned by tab codes, the
 * free-version flag and the package name, then routed by item order to activities started through
 * result launchers. onStart must run before the metronome entry is used, because its launcher is
 * assigned there.
 */
package com.ralvaria.kolb_general.records

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.common.util.ArrayUtils
import com.google.android.material.tabs.TabLayout
import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.api.dto.loops.LoopDTO
import com.ralvaria.kolb_general.api.dto.music.MusicsDTO
import com.ralvaria.kolb_general.pedals.PedalBoardActivity

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.stream.Collectors

import loopfilter.LoopFilterState

import recording.LoopLibrary
import recording.RecordPagerAdapter
import recording.RecordResultCallback
import recording.SavedLists
import recording.SettingsHolder

import app.lesson.AppSettings as SettingsProvider
import shared.ViewClickHandler

open class RecordActivity : AppCompatActivity() {
    private lateinit var metronomeLauncher: ActivityResultLauncher<Intent>
    private var primaryLists: ArrayList<*>? = null
    private var secondaryLists: ArrayList<*>? = null
    private lateinit var recordLauncher: ActivityResultLauncher<Intent>
    private lateinit var pedalBoardLauncher: ActivityResultLauncher<Intent>
    private lateinit var tabLayout: TabLayout
    private lateinit var toolbar: Toolbar
    private var settingsHolder: SettingsHolder? = null
    /**
     * Set by the first onStart, so views, listeners and launchers are built once per instance, not
     * each time the activity becomes visible again.
     */
    private var started = false
    /**
     * Tab codes from the launch intent; onStart adds a tab for each of 0 to 4 present, and
     * onCreateOptionsMenu keeps the tabla entry only when 5 is present.
     */
    var tabs: IntArray? = null

    companion object {
        var currentSelection: String = ""
        /** Set by the main screen when it opens the play menu. */
        var openedFromGame: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_record)

        // Modo imersivo: esconde as barras do sistema
        window?.let { 
            // Draws under the bars and the cutout and hides the status and navigation bars; a
            // swipe brings them back only briefly. Any exception leaves the window as it was.
            try {
                WindowCompat.setDecorFitsSystemWindows(it, false)
                val wic = WindowInsetsControllerCompat(it, it.decorView)
                wic.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
                wic.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    it.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    it.setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    )
                }
            } catch (e: Exception) {
            }
        }

        // Throws if the intent carries no extras; a missing PARAM_TABS key yields null. The
        // main screen sends the codes as an ArrayList<Int>.
        tabs = intent!!.extras!!.getIntegerArrayList("PARAM_TABS")?.toIntArray()

        loadSavedLists()
        LoopLibrary.getInstance().requestLoops(this)

        // Without a play-along extra an empty MusicsDTO stands in, so the value is never null.
        val musicsDto = if (intent!!.extras!!.getSerializable("PARAM_PLAY_ALONG_DTO") == null) {
            MusicsDTO("", java.util.ArrayList())
        } else {
            intent!!.extras!!.getSerializable("PARAM_PLAY_ALONG_DTO") as MusicsDTO
        }
        val settings = SettingsProvider.getInstance(this)
        // Only non-tablets are forced to landscape; tablets keep the manifest or system
        // orientation.
        if (!settings.isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        pedalBoardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RecordResultCallback(this, 2))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.record_menu, menu)
        // The manual entry is removed on every inflate, whatever the settings.
        menu.removeItem(R.id.menu_manual)

        //TABLA
        if (!ArrayUtils.contains(tabs, 5)) {
            menu.removeItem(R.id.menu_tabla)
        }

        if (SettingsProvider.getInstance(this).isFreeVersion) {
            menu.removeItem(R.id.menu_spotof)
        }

        // The boss entry survives only when the application package name equals this exact
        // literal.
        if (applicationContext.packageName != "com.example.tabla") {
            menu.removeItem(R.id.menu_boss)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Items are told apart by their order value from the menu resource, not by id.
        if (item.order == 200) { //Metronome
            val intent = Intent(this, MetronomeActivity::class.java)
            // metronomeLauncher is lateinit and assigned in onStart, so reaching this before
            // onStart throws UninitializedPropertyAccessException.
            metronomeLauncher.launch(intent)
            return true
        }

        if (item.order == 300) { //Exit
            setResult(1005)
            finish()
            return true
        }

        if (item.order == 150) { //Boss

            // A failed launch is ignored, and the item still counts as handled.
            try {
                val intent = Intent(this, PedalBoardActivity::class.java)
                pedalBoardLauncher.launch(intent)
            } catch (e: Exception) {
            }

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        if (!started) {
            started = true

            toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            toolbar.setNavigationOnClickListener(ViewClickHandler(this, 12))

            recordLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RecordResultCallback(this, 0))

            tabLayout = findViewById<TabLayout>(R.id.tabLayout)

            // Tabs are added in fixed code order, whatever the array order: tabs [3, 0] gives
            // rhythms first, then my songs, and a tab count of 2.
            if (ArrayUtils.contains(tabs, 0)) {
                tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.title_rhythms)));
            }

            if (ArrayUtils.contains(tabs, 1)) {
                tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.title_grooves)));
            }

            if (ArrayUtils.contains(tabs, 2)) {
                tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.title_loopkolb)));
            }

            if (ArrayUtils.contains(tabs, 3)) {
                tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.my_songs)));
            }

            if (ArrayUtils.contains(tabs, 4)) {
                tabLayout.addTab(tabLayout.newTab().setText(R.string.mp3));
            }

            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER)

            val viewPager = findViewById<ViewPager>(R.id.viewPager)
            // The adapter is sized from the tab count, so every addTab call must come before this.
            val adapter = RecordPagerAdapter(
                this, getSupportFragmentManager(),
                tabLayout.getTabCount()
            )
            viewPager.setAdapter(adapter)

            // Swiping a page moves the tab highlight; the tab listener below moves the page when a
            // tab is tapped, keeping both in step.
            viewPager.addOnPageChangeListener(
                TabLayout.TabLayoutOnPageChangeListener(
                    tabLayout
                )
            )
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    viewPager.setCurrentItem(tab!!.position)
                    // The page opened last, restored by the next start.
                    val settings = SettingsProvider.getInstance(applicationContext)
                    settings.preferences.edit().putInt(settings.prefix + ".lastrecordtab", tab.position).apply()
                    // One second after a tap, the adapter reports a data change, which makes the
                    // pager re-check its pages.
                    viewPager.postDelayed(Runnable {
                        viewPager.adapter!!.notifyDataSetChanged()
                    }, 1000)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            try {
                val settings = SettingsProvider.getInstance(applicationContext)
                // Reads the last page under the settings key prefix plus .lastrecordtab. With no
                // saved value page 1 opens, and a failed read or cast is only logged.
                val tabNumber = settings.preferences.getInt(settings.prefix + ".lastrecordtab", 1)
                viewPager.currentItem = tabNumber
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val padding = SettingsProvider.getInstance(this).sidePadding
            // Toolbar and pager get the same side padding only when it is positive; zero or a
            // negative value leaves the layout alone.
            if (padding > 0 ) try {
                toolbar.setPadding(padding, 0, padding, 0)
                viewPager.setPadding(padding, 0, padding, 0)
            } catch (e:Exception) {}

            metronomeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), RecordResultCallback(this, 1))

            //INCOME LOOP
            if (intent!!.extras!!.getString("loop_id") != null) {



                // Reached only when the intent carries a loop_id string; the genre ranking below
                // runs only then.
                Log.d("loop_test", "onCreate: loop_id")


                // This holds the library's own loopsDto object, so replacing its loops with the
                // list that has null loops and null genres removed also changes what other
                // LoopLibrary readers see.
                val unfilteredLoops = LoopLibrary.getInstance().loopsDto
                // Filtra a lista de loops antes de contar os gêneros
                unfilteredLoops!!.loops = LoopLibrary.getInstance().loopsDto!!.loops.stream()
                    .filter { loop -> loop != null && loop.genre != null }
                    .collect(Collectors.toList()) as ArrayList<LoopDTO>

                // Soma os cliques dos loops de cada gênero
                val loopDTOGenres = LinkedHashMap<String?, Int>()
                // Sums count_click per genre in first-seen order: rock 3, jazz 5, rock 4 gives
                // rock 7 and jazz 5.
                for (loopDTO in LoopLibrary.getInstance().loopsDto!!.loops) {
                    if (loopDTOGenres[loopDTO.genre] == null) {
                        loopDTOGenres[loopDTO.genre] = loopDTO.count_click
                        continue
                    }
                    loopDTOGenres[loopDTO.genre] = loopDTOGenres[loopDTO.genre]!! + loopDTO.count_click
                }
                // Sorts by total, highest first. The sort is stable, so equal totals keep
                // first-seen order; the example becomes rock, jazz.
                val sortedLoopcountsByGenre =
                    loopDTOGenres.toList().sortedByDescending { it.second }.toMap()
                val conteudoGenero = sortedLoopcountsByGenre.keys.toList().toMutableList()
                // new goes ahead of every genre, so the filter reads new, rock, jazz.
                conteudoGenero.add(0, "new")

                LoopFilterState.loopGenreFilter = conteudoGenero.toList()


            }
        }

        super.onStart()
    }
    /**
     * Reapplies the same immersive settings each time focus returns, so bars shown while the
     * window lacked focus are hidden again.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Quando a janela voltar a ter foco
        if (hasFocus) {
            // Modo imersivo: esconde as barras do sistema
            window?.let { 
                try {
                    WindowCompat.setDecorFitsSystemWindows(it, false)
                    val wic = WindowInsetsControllerCompat(it, it.decorView)
                    wic.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
                    wic.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        it.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                        it.setFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        )
                    }
                } catch (e: Exception) {
                }
            }
        }
    }


    private fun loadSavedLists() {
        // Takes each list held by SavedLists as it is, or a new empty list when it is null, so
        // both fields are non-null afterwards.
        primaryLists = if (SavedLists.getInstance().primaryItems == null) ArrayList<Any>() else SavedLists.getInstance().primaryItems

        secondaryLists = if (SavedLists.getInstance().secondaryItems == null) ArrayList<Any>() else SavedLists.getInstance().secondaryItems
    }
}
