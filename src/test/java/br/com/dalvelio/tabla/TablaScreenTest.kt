/*
 * Runs TablaActivity under Robolectric from its splash scene to its game scene, and drives it like
 * a player. Touches go to the render surface in scene coordinates, header buttons are found by
 * slot, and menu rows are read from the layouts they are added to. reset clears both preference
 * files, the records folder and the process-wide Recorder, Globals and BillingClient state, so
 * launch counts, purchases and recordings come only from each test. After any step that posts
 * work, tests idle the main looper before asserting; where sounds load off the main thread, they
 * also sleep and poll.
 */
package br.com.dalvelio.tabla

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.anddev.andengine.d.e.b
import org.anddev.andengine.opengl.view.RenderSurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The older tabla screen as its Intent starts it: the splash, then the tabla scene after the first engine ticks. */
@RunWith(RobolectricTestRunner::class)
class TablaScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Preferences named after the package hold the player's settings; the ".apprater" file holds
     * launch_count, date_firstlaunch and the rate answers.
     */
    private val prefs get() = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
    private val rater get() = app.getSharedPreferences(app.packageName + ".apprater", Context.MODE_PRIVATE)
    /**
     * Each saved recording is one file here, and the record list shows the files by name.
     */
    private val records get() = File(app.filesDir, "records")
    /**
     * Set by each start so later steps, such as pause and stop, reach the same activity.
     */
    private lateinit var controller: ActivityController<TablaActivity>

    @Before
    fun reset() {
        prefs.edit().clear().commit()
        rater.edit().clear().commit()
        records.deleteRecursively()
        // Purchases, the recorder, the stored activity and the log are static, so one test's
        // values would otherwise leak into the next.
        BillingClient.purchases.clear()
        Recorder.instance = null
        Globals.activity = null
        ShadowLog.clear()
    }

    private fun start(): TablaActivity {
        controller = Robolectric.buildActivity(TablaActivity::class.java, Intent(app, TablaActivity::class.java)).setup()
        // 50 ms of looper time lets the first engine ticks replace the splash with the game scene.
        idle(50)
        return controller.get()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A touch going down at scene coordinates. */
    private fun touch(activity: TablaActivity, x: Float, y: Float) {
        val view = activity.findViewById<RenderSurfaceView>(R.id.surface)
        val camera = activity.e_3.camera
        val t = SystemClock.uptimeMillis()
        // Scales scene coordinates to view pixels: with a camera 800 wide shown on a 1600 px view,
        // scene x 100 becomes 200 px.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * view.width / camera.width, y * view.height / camera.height, 0))
        idle(20)
    }

    /**
     * Touches a point inside a sprite given as fractions of its size; the defaults of 0.5 and 0.5
     * give its centre.
     */
    private fun touch(activity: TablaActivity, sprite: b, fx: Float = 0.5f, fy: Float = 0.5f) =
        touch(activity, sprite.x + sprite.width * fx, sprite.y + sprite.height * fy)

    /** A touch on a header button: slot 1 (the main menu) to 5 (the tanpura), from the right. */
    private fun header(activity: TablaActivity, slot: Int) {
        // The buttons are 50 dp squares laid from the right edge, so slot n is centred (n − 0.5)
        // sizes in: at density 1, slot 1 sits at width − 25 and slot 4 at width − 175, half a size
        // down.
        val size = 50 * activity.resources.displayMetrics.density
        touch(activity, activity.e_3.camera.width - (slot - 0.5f) * size, size / 2)
    }

    private fun menuItems(activity: TablaActivity, place: Int): List<View> {
        val layout = activity.findViewById<RelativeLayout>(place)
        // A closed menu leaves the layout empty, which gives no items rather than failing.
        if (layout.childCount == 0) return emptyList()
        val menu = layout.getChildAt(0) as android.widget.LinearLayout
        return (0 until menu.childCount).map { menu.getChildAt(it) }
    }

    private fun item(activity: TablaActivity, title: String) =
        menuItems(activity, R.id.guia).first { ((it as android.widget.LinearLayout).getChildAt(1) as TextView).text == title }

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    @Test
    fun theScreenOpensOnTheSplashThenShowsTheTablaSceneAndCountsTheLaunch() {
        controller = Robolectric.buildActivity(TablaActivity::class.java, Intent(app, TablaActivity::class.java)).setup()
        val activity = controller.get()
        // Before the looper runs, the engine still shows the splash, whose texture region is 512
        // wide.
        assertSame(activity.splashScene, activity.e_3.scene)
        assertEquals(512, activity.splashRegion.width) // splash.jpg
        idle(50)
        assertSame(activity.gameScene, activity.e_3.scene)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading).visibility)
        // One launch is counted and the first launch time is stored, with no rating dialog shown.
        assertEquals(1L, rater.getLong("launch_count", 0))
        assertTrue(rater.getLong("date_firstlaunch", 0) > 0)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun theRateDialogComesAfterFiveLaunchesAndTwoDaysAndTakesItsThreeAnswers() {
        for (answer in listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)) {
            // Sets four earlier launches and a first launch three days back (3 × 86 400 000 ms);
            // this start makes five, so the rate dialog shows. The file is cleared on each pass so
            // every answer starts alike.
            rater.edit().clear().putLong("launch_count", 4).putLong("date_firstlaunch", System.currentTimeMillis() - 3 * 86_400_000L).commit()
            val activity = start()
            val rate = dialog()
            assertTrue(rate.isShowing)
            rate.getButton(answer).performClick()
            idle(10)
            when (answer) {
                AlertDialog.BUTTON_POSITIVE -> {
                    assertTrue(rater.getBoolean("rateclicked", false))
                    assertEquals("market://details?id=br.com.dalvelio.tabla", shadowOf(activity).nextStartedActivity.dataString)
                }
                // The negative answer resets the count to 0 rather than setting a flag.
                AlertDialog.BUTTON_NEGATIVE -> assertEquals(0L, rater.getLong("launch_count", -1))
                else -> assertTrue(rater.getBoolean("dontshow", false))
            }
        }
        // never: not asked again, and the launches are no longer counted
        start()
        // The neutral answer in the last pass set dontshow with the count at 5; another start
        // leaves the count at 5.
        assertEquals(5L, rater.getLong("launch_count", 0))
    }

    @Test
    fun aTouchOnARingPlaysItsSoundAndFlashesItsDrum() {
        val activity = start()
        val drum = activity.gameScene.pads1to3.sprite
        touch(activity, drum) // the centre: the innermost ring, pad 3
        // pads is zero-based, so pad 3 is index 2; the touch plays it, halves the drum's red and
        // vibrates for 25 ms.
        assertTrue(activity.audio.pads[2].isPlaying)
        assertEquals(0.5f, drum.red, 0f)
        assertEquals(25L, shadowOf(activity.getSystemService(Vibrator::class.java)).milliseconds)
        // After 150 ms the flash is over and red is back at 1.
        idle(150)
        assertEquals(1f, drum.red, 0f)

        touch(activity, drum, 0.97f) // near the rim: the outer ring, pad 1
        assertEquals(1, activity.audio.pads[0].plays)
        // Pad 12 has its own sprite, which also flashes when touched.
        touch(activity, activity.gameScene.pad12.sprite)
        assertEquals(1, activity.audio.pads[11].plays)
        assertEquals(0.5f, activity.gameScene.pad12.sprite.red, 0f)
    }

    @Test
    fun theTanpuraTogglesAndARecordingLandsInTheRecordingsFolder() {
        val activity = start()
        val scene = activity.gameScene
        // The tanpura play button starts the looping sound and swaps itself for the stop button.
        touch(activity, scene.tanpuraPlay)
        assertTrue(activity.playing)
        assertTrue(activity.audio.loop.isPlaying)
        assertTrue(scene.tanpuraStop.isVisible)

        touch(activity, scene.recordButton)
        assertTrue(activity.recorder.recording)
        assertTrue(scene.recordingButton.isVisible)
        // One tap on the middle of pads 4–6 while recording, so the file should hold one pad entry
        // after the first.
        touch(activity, scene.pads4to6.sprite)
        touch(activity, scene.recordingButton)
        assertFalse(activity.recorder.recording)
        assertTrue(scene.recordButton.isVisible)
        idle(20)
        // stopping the recorder stops the tanpura too
        assertFalse(activity.playing)
        assertFalse(activity.audio.loop.looping)
        assertTrue(scene.tanpuraPlay.isVisible)
        // Exactly one file is saved; its text must be "0:13;" followed by one more entry made of
        // digits and ":6;".
        val saved = records.listFiles()!!.single().readText()
        assertTrue(saved, saved.matches(Regex("0:13;\\d+:6;")))

        // the play menu offers play and record while idle, and record starts a recording
        header(activity, 2)
        // Slot 2 opens the play menu in guia3 with two items, the second of which starts
        // recording.
        assertEquals(2, menuItems(activity, R.id.guia3).size)
        menuItems(activity, R.id.guia3)[1].performClick()
        assertTrue(activity.recorder.recording)
    }

    @Test
    fun theRecordsButtonOpensTheRecordingsWhichPlayDeleteAndRename() {
        val activity = start()
        header(activity, 4)
        // With no records folder, the button shows a toast instead of opening the list.
        assertEquals(app.getString(R.string.record_no_record_found), ShadowToast.getTextOfLatestToast())

        records.mkdirs()
        // Two recordings; the play step below expects the entry "100:7" in "a" to reach pads[6].
        File(records, "a").writeText("0:13;100:7;")
        File(records, "b").writeText("0:14;")
        header(activity, 4)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RecordActivity::class.java.name, intent.component!!.className)

        val list = Robolectric.buildActivity(RecordActivity::class.java, intent).setup().get()
        val listView = list.findViewById<ListView>(R.id.listView)
        // The list shows the file names in the order a, b.
        assertEquals(listOf("a", "b"), (0 until listView.adapter.count).map { listView.adapter.getItem(it) })
        shadowOf(listView).performItemClick(0)
        // Clicking "a" closes the list; 150 ms later the tabla screen is playing it, pads[6] has
        // played once, and recorder.playing is false.
        assertTrue(list.isFinishing)
        idle(150)
        assertTrue(activity.playing)
        assertEquals(1, activity.audio.pads[6].plays)
        assertFalse(activity.recorder.playing)

        // A second list is opened on the same Intent to test the edit buttons.
        val edit = Robolectric.buildActivity(RecordActivity::class.java, intent).setup().get()
        val editButton = edit.findViewById<Button>(R.id.buttonEdit)
        // Edit mode changes the button's text to OK and gives each row delete and rename buttons.
        editButton.performClick()
        assertEquals("OK", editButton.text)
        val editList = edit.findViewById<ListView>(R.id.listView)
        // Row views are built by the adapter on each call, so each one reflects the list after the
        // last change.
        editList.adapter.getView(0, null, editList).findViewById<View>(R.id.buttonDelete).performClick()
        assertEquals(listOf("b"), records.list()!!.toList())
        editList.adapter.getView(0, null, editList).findViewById<View>(R.id.buttonRename).performClick()
        val rename = dialog()
        (shadowOf(rename).view as EditText).setText("groove")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(10)
        assertEquals(listOf("groove"), records.list()!!.toList())
        assertEquals("groove", editList.adapter.getItem(0))
        editList.adapter.getView(0, null, editList).findViewById<View>(R.id.buttonDelete).performClick()
        assertTrue(edit.isFinishing) // nothing left to edit
    }

    @Test
    fun theMainMenuOffersItsItemsUnpaidAndBackExitsAfterAskingForTheInterstitial() {
        val activity = start()
        header(activity, 1)
        // Unpaid, the main menu has seven items; with remove_ads bought it has five.
        assertEquals(7, menuItems(activity, R.id.guia).size)

        item(activity, "Preferences").performClick()
        val preferences = dialog()
        idle(10)
        // Item 1 of the preferences dialog turns vibration off, which is both saved and held in
        // Settings.vibrate.
        shadowOf(preferences).clickOnItem(1) // vibration off
        idle(10)
        assertFalse(prefs.getBoolean(Settings.VIBRATE, true))
        assertFalse(Settings.vibrate)

        header(activity, 1)
        item(activity, "About").performClick()
        assertEquals("Tabla for Android, version 1.0", shadowOf(dialog()).message.toString())

        header(activity, 1)
        item(activity, "Rate").performClick()
        assertEquals("market://details?id=br.com.dalvelio.tabla", shadowOf(activity).nextStartedActivity.dataString)

        header(activity, 1)
        item(activity, "More apps").performClick()
        // These calls are checked through the entries they leave under the AppBrain log tag.
        assertTrue(ShadowLog.getLogsForTag("AppBrain").any { it.msg.contains("showOfferWall") })

        header(activity, 1)
        item(activity, "Remove ads").performClick()
        idle(20)
        assertFalse(Settings.removeAds) // the billing stand-in offers no purchase

        header(activity, 1)
        item(activity, "Exit").performClick()
        assertTrue(ShadowLog.getLogsForTag("AppBrain").any { it.msg.contains("maybeShowInterstitial") })
        assertTrue(activity.isFinishing)

        // A fresh start for the back-key check, because the first screen is already finishing.
        val again = start()
        again.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(again.isFinishing)
    }

    @Test
    fun aRemoveAdsPurchaseThatBillingReportsHidesTheBannerAndItsMenuItems() {
        // The purchase is listed before start, so the check made while starting finds it and
        // stores REMOVE_ADS.
        BillingClient.purchases.add(Purchase(listOf("remove_ads"), Purchase.PurchaseState.PURCHASED, true, "token"))
        val activity = start()
        assertTrue(Settings.removeAds)
        assertTrue(prefs.getBoolean(Settings.REMOVE_ADS, false))
        header(activity, 1)
        assertEquals(5, menuItems(activity, R.id.guia).size)
    }

    @Test
    fun theSoundsAreReleasedWhenTheScreenStopsAndMadeAgainWhenItStarts() {
        val activity = start()
        val before = activity.audio.pads[0]
        // Stopping releases each pad sound and marks the resources unloaded.
        controller.pause().stop()
        assertTrue(before.released)
        assertFalse(activity.resourcesLoaded)
        controller.restart().resume()
        // Resources load again off the main thread: the poll waits up to 100 × 20 ms, then a short
        // sleep and an idle let the loading view be hidden.
        repeat(100) { if (!activity.resourcesLoaded) Thread.sleep(20) }
        Thread.sleep(100)
        idle(20)
        assertTrue(activity.resourcesLoaded)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading).visibility)
        touch(activity, activity.gameScene.pads1to3.sprite)
        // The pad is a new object after the reload, so its play count starts from zero and one
        // touch makes it 1.
        assertEquals(1, activity.audio.pads[2].plays)
    }
}
