/*
 * Robolectric tests at xxhdpi that open the kit customizer on a kit folder and walk its editing
 * flow: outer and inner colours from the picker, stepping through head images with the arrows, a
 * picked photo, stickers, and saving. Each test starts with cleared settings, no selection in
 * AppUtils, and a kits/k3 folder that holds a temp subfolder, since saving writes there. Helpers
 * perform clicks and raw touch events and then advance the main looper; they read the shown
 * element's bitmap and answer the picker intent with a solid-colour PNG. The static elementType
 * and placedStickers on KitCustomizerActivity are asserted directly, and the last test relies on
 * them being rebuilt from the saved json.
 */
package com.ralvaria.kolb_general.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.lesson.AppSettings
import com.google.gson.Gson
import com.ralvaria.kolb_general.R
import com.skydoves.colorpickerview.ColorPickerView
import device.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.CellViewHolder
import java.io.File
import java.time.Duration

/** The kit customizer as its Intent opens it: elements, colors, a photo, stickers, the save. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xxhdpi")
class KitCustomizerActivityTest {
    /**
     * A getter, so each use gets the application of the running test.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Reassigned in the last test to point at a kit without a temp folder.
     */
    private lateinit var kit: File

    @Before
    fun setUp() {
        // Clearing the preferences leaves premium off unless a test turns it on.
        AppSettings.getInstance(app).preferences.edit().clear().commit()
        AppUtils.selected = null
        // mkdirs creates kits, k3 and temp in one call; the save in the last test needs temp.
        kit = File(app.filesDir, "kits/k3").apply { File(this, "temp").mkdirs() }
    }

    /**
     * Drum type "2" opens a tom head, as the first test shows; the last test reopens with "0".
     */
    private fun open(drumType: String = "2"): KitCustomizerActivity {
        val intent = Intent(app, KitCustomizerActivity::class.java)
            .putExtra("PARAM_PATH_FOLDER", kit.path).putExtra("DRUM_TYPE", drumType).putExtra("drum_side", 0)
        // The 50 ms idle lets work posted during setup run before the test looks at the views.
        return Robolectric.buildActivity(KitCustomizerActivity::class.java, intent).setup().get().also { idle(50) }
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * performClick runs the listener synchronously; the idle lets any work it posts run too.
     */
    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle(20)
    }

    /**
     * Coordinates are in the view's own frame; every event is followed by an idle so moves and ups
     * see the earlier state.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        idle(20)
    }

    /**
     * Fails on a null elementView or a drawable that is not a BitmapDrawable.
     */
    private fun element(activity: KitCustomizerActivity): Bitmap = (activity.elementView!!.drawable as BitmapDrawable).bitmap

    /** A picture the user picks, as the picker hands it back. */
    private fun pick(activity: KitCustomizerActivity, color: Int) {
        // The last activity started for a result must be the content picker; this call consumes it
        // from the queue.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        val photo = File(app.cacheDir, "photo$color.png")
        // An 80 × 60 picture filled with one colour, so any pixel kept after cropping has that
        // colour.
        photo.outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Delivers the picked file's Uri as an OK result for that same request, as the picker
        // would.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle(20)
    }

    /**
     * Only laid-out cells have a holder; an unbound position gives null and fails the cast.
     */
    private fun cell(activity: KitCustomizerActivity, position: Int): CellViewHolder =
        activity.findViewById<RecyclerView>(R.id.sticker_list).findViewHolderForAdapterPosition(position) as CellViewHolder

    @Test
    fun theCustomizerOpensForATomAndTakesColorsArrowsAndAPhoto() {
        val activity = open()
        // not premium: the tom head opens on tom7, which onCreate moved to the third place
        assertEquals("customizerKit/tom/tom7.png", activity.imageName)
        // The custom button stays hidden until a photo is in use.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bt_custom).visibility)

        // the outer swatch opens the picker; a touch a third along the hue strip is green
        click(activity, R.id.fullColorView)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.colorPickerLayout).visibility)
        val picker = activity.findViewById<ColorPickerView>(R.id.colorPickerView)
        // One third along the hue strip, 5 px down.
        touch(picker, MotionEvent.ACTION_DOWN, picker.width / 3f, 5f)
        click(activity, R.id.bt_color)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.colorPickerLayout).visibility)
        // the inner swatch: red, at the strip's start
        click(activity, R.id.topColorView)
        touch(picker, MotionEvent.ACTION_DOWN, 0f, 5f)
        // A pixel near the top edge takes the outer colour and the centre pixel the inner one, so
        // a green rim and a red middle show that both swatches were applied.
        val rim = element(activity).getPixel(64, 3)
        val middle = element(activity).getPixel(64, 64)
        assertTrue(Color.green(rim) > 100 && Color.red(rim) < 40)
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 40)

        // the arrows step through the elements; before the first one comes the photo
        click(activity, R.id.nextArrowLayout)
        // One step on from the third place lands on the fourth name.
        assertEquals(activity.elementNames[3], activity.imageName)
        click(activity, R.id.prevArrowLayout)
        // Two steps back from the fourth element land on crash0; one more step then opens the
        // photo picker.
        click(activity, R.id.prevArrowLayout)
        assertEquals("customizerKit/crash/crash0.png", activity.imageName)
        click(activity, R.id.prevArrowLayout)
        pick(activity, Color.BLUE)
        // A photo makes the element type custom.
        assertEquals("custom", KitCustomizerActivity.elementType)
        // cut to a circle: blue in the middle, clear in the corner
        assertEquals(Color.BLUE, element(activity).getPixel(30, 30))
        assertEquals(0, Color.alpha(element(activity).getPixel(1, 1)))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bt_custom).visibility)
        // With a photo shown, the next arrow is fully transparent.
        assertEquals(0f, activity.findViewById<View>(R.id.nextArrowLayout).alpha)
    }

    @Test
    fun stickersArePlacedSizedMovedAndRemovedAndStayLockedWithoutPremium() {
        val activity = open()
        val container = activity.findViewById<ConstraintLayout>(R.id.resizable_layout)
        // locked: the badge shows and a tap places nothing
        assertEquals(View.VISIBLE, cell(activity, 1).crowImage.visibility)
        // Tapping a locked sticker must add nothing to placedStickers.
        cell(activity, 1).cellImage.performClick()
        assertTrue(KitCustomizerActivity.placedStickers.isEmpty())

        AppSettings.getInstance(app).setPremium(true)
        // setPremium does not rebind the list by itself, so the adapter is told to rebind and the
        // badges update.
        activity.findViewById<RecyclerView>(R.id.sticker_list).adapter!!.notifyDataSetChanged()
        idle(50)
        assertEquals(View.GONE, cell(activity, 1).crowImage.visibility)
        cell(activity, 1).cellImage.performClick()
        // 250 ms lets the placement finish before the sticker is read.
        idle(250)
        val sticker = KitCustomizerActivity.placedStickers.single()
        // Cell 0 is the add entry, so cell n holds sticker n-1: cell 1 gives sticker0, and in the
        // last test cell 2 gives sticker1.
        assertEquals("customizerKit/sticker/sticker0.png", sticker.imagePath)
        // The head plus the one new sticker.
        assertEquals(2, container.childCount)
        // the new sticker is selected: its size bar shows and scales it
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.optionsLayout).visibility)
        // The size bar maps progress to scale; 75 gives 1.5.
        activity.findViewById<SeekBar>(R.id.seekBar).progress = 75
        assertEquals(1.5f, sticker.imageView!!.scaleX, 0.001f)

        // a drag moves it right
        val view = sticker.imageView!!
        touch(view, MotionEvent.ACTION_DOWN, 100f, 100f)
        // A purely horizontal 40 px drag pushes x above 0.5 and leaves y at 0.5.
        touch(view, MotionEvent.ACTION_MOVE, 140f, 100f)
        touch(view, MotionEvent.ACTION_UP, 140f, 100f)
        assertTrue(sticker.x > 0.5f)
        assertEquals(0.5f, sticker.y, 0.001f)
        // dragged off the drum head and let go, it is gone
        touch(view, MotionEvent.ACTION_DOWN, 140f, 100f)
        // Moving by the container's full width takes the sticker off the head; on release it is
        // removed from the list and from the container.
        touch(view, MotionEvent.ACTION_MOVE, 140f + container.width, 100f)
        touch(view, MotionEvent.ACTION_UP, 140f + container.width, 100f)
        assertTrue(KitCustomizerActivity.placedStickers.isEmpty())
        assertEquals(1, container.childCount)

        // the add entry places a picture as a sticker from a file
        cell(activity, 0).cellImage.performClick()
        pick(activity, Color.GREEN)
        assertEquals(1, KitCustomizerActivity.placedStickers.single().imageType)
    }

    @Test
    fun doneSavesTheHeadAndItsJsonAndReturnsTheShadowAndTheSavedKitOpensAgain() {
        // Premium before opening, so cell 2 is unlocked.
        AppSettings.getInstance(app).setPremium(true)
        val activity = open()
        cell(activity, 2).cellImage.performClick()
        idle(250)
        // Kept to check that reopening restores the same position.
        val x = KitCustomizerActivity.placedStickers.single().x
        activity.findViewById<CheckBox>(R.id.cb_shadow).isChecked = false
        // Done writes temp/image.png and temp/customizer.json into the kit, returns OK with the
        // shadow flag and finishes.
        click(activity, R.id.bt_done)

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertFalse(shadowOf(activity).resultIntent.getBooleanExtra("shadow", true))
        val image = android.graphics.BitmapFactory.decodeFile(File(kit, "temp/image.png").path)
        // The saved head is 512 px wide.
        assertEquals(512, image.width)
        val saved = Gson().fromJson(File(kit, "temp/customizer.json").readText(), CustomDrumData::class.java)
        assertEquals("tom", saved.elementType)
        assertFalse(saved.hasShadow)
        // Stickers are saved as a map; the one entry keeps its image path.
        assertEquals("customizerKit/sticker/sticker1.png", saved.stickers.values.single().image)

        // opened again, the kit comes back from its json; reset rebuilds the head from its clean picture
        val again = open("0")
        // The type and sticker position come back from the json written above.
        assertEquals("tom", KitCustomizerActivity.elementType)
        assertEquals(x, KitCustomizerActivity.placedStickers.single().x, 0.001f)
        assertFalse(again.findViewById<CheckBox>(R.id.cb_shadow).isChecked)
        val before = element(again).getPixel(64, 64)
        click(again, R.id.bt_reset)
        // Reset rebuilds the head from the source view's picture; the centre pixel matches the one
        // shown before the reset.
        assertEquals(before, element(again).getPixel(64, 64))
        // The shown bitmap after the reset is not the source view's bitmap.
        assertNotEquals(element(again), (again.sourceView!!.drawable as BitmapDrawable).bitmap)

        // a kit without its temp folder can't take the json: nothing is reported saved, the edits stay open
        kit = File(app.filesDir, "kits/k4").apply { mkdirs() }
        val unsaved = open()
        // Without temp the json cannot be written, so done does not finish the screen.
        click(unsaved, R.id.bt_done)
        assertFalse(unsaved.isFinishing)
    }
}
