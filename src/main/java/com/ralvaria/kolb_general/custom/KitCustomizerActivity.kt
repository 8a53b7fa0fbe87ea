/*
 * Lets the user customize one drum head image by choosing a base element from bundled assets or a
 * custom picture, tinting it with two colors and placing movable stickers on it, then saves the
 * result. onCreate gathers asset paths and reads the intent extras. onStart binds views and, once
 * per instance, picks a default element and restores any saved customizer json from the temp
 * folder or the kit folder. Tinting always starts again from the untinted image kept in
 * sourceView, through setElement and the companion's color helpers. saveAndFinish flattens the
 * container into a PNG masked by the element's shape, writes the json for the current drum side
 * and returns the shadow flag as the activity result.
 */
package com.ralvaria.kolb_general.custom

import adapter.StickerAdapter
import customizer.ActivityClickListener
import customizer.HoverListener
import customizer.ResultCallback
import customizer.SeekBarListener
import customizer.StickerItem
import customizer.StickerKeyListener
import customizer.StickerTouchListener
import customizer.StickerTransformer
import device.AppUtils
import app.lesson.AppSettings as SettingsProvider
import storage.FileUtils
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ralvaria.kolb_general.R
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.listeners.ColorListener
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.io.Reader
import java.security.MessageDigest
import java.util.ArrayList
import kotlin.math.min
import ui.WindowUtils

class KitCustomizerActivity : AppCompatActivity() {

    /**
     * Path of the current element image: an asset path such as the intent default, or a file path
     * under folderPath for a custom picture; saveAndFinish writes it into the json "image" field.
     */
    var imageName: String? = ""
    /**
     * Asset paths shown in the element list, in this order: "add_element" (not on TV), crash, tom,
     * then kick entries; onStart picks default elements by fixed index into this list.
     */
    val elementNames = ArrayList<String>()
    val stickerNames = ArrayList<String>()
    var elementView: ImageView? = null
    /**
     * Off-screen ImageView created in onCreate that holds the untinted element image, so every
     * recolor or reset starts from the clean texture rather than from an already tinted bitmap.
     */
    var sourceView: ImageView? = null
    var fullColorView: ImageView? = null
    var topColorView: ImageView? = null
    /**
     * Color of the outer area or gradient edge; applyFlatColors and applyRadialGradient receive it
     * as skinColor, and it is written as a plain int, for example -1 for white.
     */
    var fullColor: Int? = null
    /**
     * Color of the inner circle or gradient centre, passed to the helpers as stickColor.
     */
    var topColor: Int? = null
    var stickerContainer: ConstraintLayout? = null
    var prevArrowLayout: ConstraintLayout? = null
    var nextArrowLayout: ConstraintLayout? = null
    /**
     * The custom picture as decoded, before any circle crop; saveAndFinish writes it to
     * image_original.png or image_original_r.png and dereferences it with !! whenever elementType
     * is "custom".
     */
    var originalBitmap: Bitmap? = null
    /**
     * Guards the json restore in onStart so it runs once per instance even though onStart runs on
     * every return to the foreground.
     */
    var loaded = false
    /**
     * Read from the "drum_side" extra, default 0; 0 selects image.png, customizer.json and
     * stickers, and 1 selects the files with the _r suffix and stickers_r.
     */
    var drumSide: Int? = null
    var imagePickerLauncher: ActivityResultLauncher<Intent>? = null
    var stickerPickerLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Guards the default element choice in onStart; it runs before the json restore so a saved kit
     * can overwrite the default.
     */
    var firstStart = true
    /**
     * Starts as the kit folder from the intent and has "/temp" appended in onCreate, so edits are
     * written to a working copy; for example "/kits/k3" becomes "/kits/k3/temp".
     */
    var folderPath = ""
    /**
     * Same extra as folderPath without the "/temp" suffix; onStart falls back to it when the temp
     * folder has no json for this side.
     */
    var defaultFolderPath = ""

    var hasShadow = true
    /**
     * When false, cropToCircle shows the source bitmap unchanged instead of a circular cut.
     */
    var circleCrop = true

    // util

    fun resetPreview() {
        // The bitmap is only used as a null check: if sourceView has no drawable the element is
        // shown untinted.
        val bitmap = getViewBitmap(sourceView!!)
        // Puts the clean source image back before recoloring, since the color helpers read the
        // bitmap currently in elementView.
        elementView!!.setImageDrawable(sourceView!!.drawable)
        if (elementType != "custom" && bitmap != null) {
            // An empty type keeps the current elementType, and false leaves sourceView untouched;
            // custom elements are skipped and so lose their circle crop until setElement runs
            // again.
            setElement(
                elementView!!.drawable,
                "",
                imageName!!,
                false
            )
        }
    }

    /**
     * Alpha 0 hides the arrows and isClickable false stops them reacting, so both change together;
     * onStart disables them for custom elements.
     */
    fun setArrowsEnabled(enabled: Boolean) {
        if (enabled) {
            prevArrowLayout!!.alpha = 1f
            nextArrowLayout!!.alpha = 1f
            prevArrowLayout!!.isClickable = true
            nextArrowLayout!!.isClickable = true
        } else {
            prevArrowLayout!!.alpha = 0f
            nextArrowLayout!!.alpha = 0f
            prevArrowLayout!!.isClickable = false
            nextArrowLayout!!.isClickable = false
        }
    }

    /**
     * Showing the picker only raises it above panelLayout without hiding the panel; hiding it sets
     * it GONE and brings the panel back to the front.
     */
    fun togglePanels(isColorPickerVisible: Boolean) {
        val panelLayout = findViewById<ConstraintLayout>(R.id.panelLayout)
        val colorPickerLayout = findViewById<ConstraintLayout>(R.id.colorPickerLayout)
        if (isColorPickerVisible) {
            colorPickerLayout.alpha = 1f
            colorPickerLayout.visibility = View.VISIBLE
            colorPickerLayout.bringToFront()
        } else {
            panelLayout.alpha = 1f
            colorPickerLayout.alpha = 0f
            panelLayout.visibility = View.VISIBLE
            colorPickerLayout.visibility = View.GONE
            panelLayout.bringToFront()
        }
    }

    /**
     * Flattens the sticker container into a bitmap cut to the element's shape, saves image files
     * and json for the current side, then finishes with RESULT_OK and the "shadow" extra; it runs
     * from the done button.
     */
    fun saveAndFinish(layout: ConstraintLayout, imageView: ImageView) {
        hasShadow = findViewById<CheckBox>(R.id.cb_shadow).isChecked

        // Stickers are deselected first so any selection decoration drawn on them does not end up
        // in the saved image.
        placedStickers.forEach { AppUtils.deselectSticker(it) }

        val rect = Rect()
        imageView.getDrawingRect(rect)
        // The output has the size of the element view's drawing rect, not of the whole container.
        val bitmap =
            Bitmap.createBitmap(
                rect.width(), rect.height(),
                Bitmap.Config.ARGB_8888
            )
        val canvas = Canvas(bitmap)
        // The container is larger than the centred element view, so the canvas is shifted by half
        // the size difference; for example a 1000 wide container around an 800 wide view gives dx
        // 100, and translating by -100 puts the view's left edge at x 0.
        val dx = ((layout.width - rect.width()) / 2).toFloat()
        val dy = ((layout.height - rect.height()) / 2).toFloat()
        canvas.save()
        canvas.translate(-dx, -dy)
        layout.draw(canvas)
        canvas.restore()
        // A second bitmap of the element view alone, used as a mask.
        val imageBitmap = Bitmap.createBitmap(
            imageView.width, imageView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas2 = Canvas(imageBitmap)
        imageView.draw(canvas2)
        val paint = Paint()
        // DST_IN keeps the container pixels only where the element image is opaque, so sticker
        // parts hanging outside the drum head are cut away in the saved PNG.
        paint.xfermode = (PorterDuffXfermode(PorterDuff.Mode.DST_IN))
        canvas.drawBitmap(imageBitmap, 0f, 0f, paint)

        //save image
        if (elementType == "custom" && drumSide == 0) {
            // For a custom element the uncropped picture is saved too, and imageName is pointed at
            // it so the json refers to the picture that can be re-cropped on load.
            if (!saveScaledPng(originalBitmap!!, "$folderPath/image_original.png")) return
            imageName = "$folderPath/image_original.png"
        }
        if (drumSide == 0) {
            // Every file goes through saveScaledPng, so image.png is always stored as 512 by 512
            // whatever the view size.
            if (!saveScaledPng(bitmap, "$folderPath/image.png")) return
        }
        if (elementType == "custom" && drumSide == 1) {
            if (!saveScaledPng(originalBitmap!!, "$folderPath/image_original_r.png")) return
            imageName = "$folderPath/image_original_r.png"
        }
        if (drumSide == 1) {
            if (!saveScaledPng(bitmap, "$folderPath/image_r.png")) return
        }

        //save json
        run saving@{
            try {
                val folder = File(folderPath)
                if (folder.exists()) {
                    //apaga os arquivos da pasta temp que não estão mais em uso
                    var keepFiles = listOf("desc", "image.png", "image_original.png", "sound.mp3", "image_r.png", "image_original_r.png", "customizer.json")

                    if(drumSide == 0) {
                        // For side 0 the list keeps customizer_r.json instead, so customizer.json
                        // is removed and then rewritten; any other file in the temp folder,
                        // including old sticker json, is deleted.
                        keepFiles =
                            listOf(
                                "desc",
                                "image.png",
                                "image_original.png",
                                "sound.mp3",
                                "image_r.png",
                                "image_original_r.png",
                                "customizer_r.json"
                            )
                    }
                    if (folder.exists() && folder.isDirectory) {
                        folder.listFiles()?.forEach { file ->
                            if (file.isFile && !keepFiles.contains(file.name) && !file.isDirectory) {
                                file.delete()
                            }
                        }
                    }
                }

                if (drumSide == 0) {
                    // Only this side's sticker folder is emptied, because every placed sticker
                    // with imageType 1 is written to it again just after.
                    FileUtils.clearDirectory(File(folderPath + "/stickers"))
                } else {
                    FileUtils.clearDirectory(File(folderPath + "/stickers_r"))
                }

                // Sticker entries are keyed by viewId, so each sticker produces one object such as
                // "12": {"image":"...","image_type":1,"alpha":"1.0","x":40.0,...}; alpha is
                // written as a quoted string and the other numbers as bare values.
                val stickers_json = if (placedStickers.isNotEmpty()) {

                    var schmodin2 = "\"stickers\":{"
                    placedStickers.forEach { placedSticker ->
                        if (placedSticker.imageType == 1) {
                            if (drumSide == 0) {
                                // Stickers with imageType 1 are saved under a hash-derived name
                                // and their imagePath is updated; stickers of other types keep the
                                // path they were added with. A failed write ends the save, as a
                                // failed image write above does.
                                placedSticker.imagePath = placedSticker.currentDrawable!!.saveDrawableToFile(folderPath + "/stickers") ?: return
                            } else {
                                placedSticker.imagePath = placedSticker.currentDrawable!!.saveDrawableToFile(folderPath + "/stickers_r") ?: return
                            }
                        }
                        // A sticker without an image is left out of the json; the others are kept.
                        placedSticker.imagePath ?: return@forEach
                        schmodin2 += "\"" + placedSticker.viewId + "\": {"
                        schmodin2 += "\"image\":\"" + placedSticker.imagePath + "\","
                        schmodin2 += "\"image_type\":" + placedSticker.imageType + ","
                        schmodin2 += "\"alpha\":\"" + placedSticker.alpha + "\","
                        schmodin2 += "\"x\":" + placedSticker.x + ","
                        schmodin2 += "\"y\":" + placedSticker.y + ","
                        schmodin2 += "\"rotation\":" + placedSticker.rotation + ","
                        schmodin2 += "\"scale_x\":" + placedSticker.scaleX + ","
                        schmodin2 += "\"scale_y\":" + placedSticker.scaleY + "},"
                    }
                    // Removes the comma left after the last sticker entry before the object is
                    // closed.
                    schmodin2 = schmodin2.dropLast(1)
                    schmodin2 += "}"
                    schmodin2
                } else {
                    ""
                }

                // Written as a hand-built string, so values are not escaped: a quote in imageName
                // would end up in the json as is, and hasShadow is stored as a quoted "true" or
                // "false".
                var schmodin = "{"
                schmodin += "\"elementType\":\"$elementType\","
                schmodin += "\"image\":\"$imageName\","
                schmodin += "\"hasShadow\": \"$hasShadow\","
                schmodin += "\"full_color\": $fullColor,"
                schmodin += "\"top_color\": $topColor"
                schmodin += "}"
                if (stickers_json != "")
                    // Drops the closing brace so the stickers object can be appended as the last
                    // field, for example {..."top_color": -1, "stickers":{...}}.
                    schmodin = schmodin.dropLast(1) + ", " + stickers_json + "}"

                var arquivo: File = if (drumSide == 0) {
                    File("$folderPath/customizer.json")
                } else {
                    File("$folderPath/customizer_r.json")
                }
                val fosw = FileOutputStream(arquivo)
                val bw = OutputStreamWriter(fosw)
                bw.write(schmodin)
                bw.flush()
                bw.close()
                fosw.close()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("error", "Error while saving customizer.json: " + e.message)
                // Nothing is reported as saved: the screen stays open with its edits.
                return
            }
        }

        val returnIntent = Intent()
        returnIntent.putExtra("shadow", hasShadow)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Shows a drawable as the element: it optionally replaces the untinted source, copies it into
     * elementView, records imageName and, when requestedElementType is not empty, the type, then
     * either crops a custom image to a circle or recolors a bundled one.
     */
    fun setElement(
        drawable: Drawable,
        requestedElementType: String,
        requestedImageName: String,
        isFromImagePicker: Boolean
    ) {
        // Only picker and asset images replace sourceView; when false the caller has already set
        // sourceView or wants to keep it.
        if (isFromImagePicker) sourceView!!.setImageDrawable(drawable)
        elementView!!.setImageDrawable(sourceView!!.drawable)
        imageName = requestedImageName
        if (requestedElementType != "") elementType = requestedElementType

        if (elementType == "custom") {
            // For custom images the passed drawable is shown directly, replacing the source copy
            // set a moment before; cropToCircle then reads sourceView, so both must hold the same
            // picture.
            elementView!!.setImageDrawable(drawable)
            updateCustomButton()
            cropToCircle(elementView!!)
        } else if (elementType == "crash") applyRadialGradient(
            elementView!!, fullColor!!, topColor!!
        )
        else applyFlatColors(elementView!!, fullColor!!, topColor!!)
    }

    /**
     * Opens the color picker starting from fullColor or topColor depending on isFullColor; picked
     * colors go to colorCallback through ColorListener, and the bt_color button only hides the
     * picker.
     */
    fun setupColorPicker(colorCallback: (Int) -> Unit, isFullColor: Boolean) {
        val colorPickerView = findViewById<ColorPickerView>(R.id.colorPickerView)
        val setColor = findViewById<Button>(R.id.bt_color)
        val brightnessSlider = findViewById<BrightnessSlideBar>(R.id.brightnessSlideBar)

        colorPickerView.attachBrightnessSlider(brightnessSlider)
        // The brightness slider only shares a preference name when the picker has one.
        if (colorPickerView.preferenceName != null)
            brightnessSlider.setPreferenceName(colorPickerView.preferenceName)
        colorPickerView.let {
            val full = fullColor
            // Only one of the two checks can apply; a null color leaves the picker's own starting
            // color.
            if (full != null && isFullColor) it.setInitialColor(full)
            val top = topColor
            if (top != null && !isFullColor) it.setInitialColor(top)
        }
        togglePanels(true)

        setColor.setOnClickListener { togglePanels(false) }
        colorPickerView.setColorListener(ColorListener { color, _ -> colorCallback(color) })
    }

    fun updateCustomButton() {
        val customButton = findViewById<Button>(R.id.bt_custom)
        customButton.visibility = if (elementType == "custom") View.VISIBLE else View.GONE
    }

    /**
     * Clears the shared sticker list, builds the element and sticker path lists, squares the
     * element view, reads the intent extras and sets default colors before onStart binds the rest.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // placedStickers and elementType live in the companion object, so stickers and a custom
        // element from an earlier instance would still be used without this clear.
        placedStickers.clear()
        elementType = ""

        setContentView(R.layout.kit_customiser_activity)

        // On TV there is no "add_element" entry, which shifts every later index by one.
        if (!AppUtils.isTv(this)) {
            elementNames.add("add_element")
        }
        val assetsMapCrash = listAssetFolders(this)
        // The !! needs the customizerKit assets to contain crash, tom and kick subfolders; each
        // lookup scans the asset folders again.
        for (assetsFolderNamesCrash in assetsMapCrash["crash"]!!) {
            elementNames.add(assetsFolderNamesCrash)
        }
        val assetsMapTom = listAssetFolders(this)
        for (assetsFolderNamesTom in assetsMapTom["tom"]!!) {
            elementNames.add(assetsFolderNamesTom)
        }
        val assetsMapKick = listAssetFolders(this)
        for (assetsFolderNamesKick in assetsMapKick["kick"]!!) {
            elementNames.add(assetsFolderNamesKick)
        }


        //move o elemento "tom7.png" para a posição 2 se o acesso não for premium
        if (!SettingsProvider.getInstance(this).isPremium) {
            // Example: non-premium with elements [add_element, crash0, crash1, ..., tom7.png, ...]
            // moves the first tom7 entry to index 2, which is the index onStart opens for tom and
            // kick when not premium.
            if(elementNames.size > 1) { // Ensure there are enough items to swap
                val indexToMove = elementNames.indexOfFirst { it.endsWith("tom7.png") } // Find the first element ending with "tom7.png"
                if (indexToMove != -1) {
                    val itemToMove = elementNames.removeAt(indexToMove) // Remove the element
                    elementNames.add(2, itemToMove)                    // Add it back at position 2 (index 2)
                }
            }
        }

        if (!AppUtils.isTv(this)) {
            stickerNames.add("add_element")
        }
        // Sticker paths are gathered into stickerNames, which the sticker list below shows.
        val assetsMapSticker = listAssetFolders(this)
        for (assetsFolderNamesSticker in assetsMapSticker["sticker"]!!) {
            Log.d("sticker_nomes", assetsFolderNamesSticker.toString())
            stickerNames.add(assetsFolderNamesSticker)
        }

        //correção de frame
        val imageView = findViewById<ImageView>(R.id.elementView)
        // Runs on every layout pass, since the listener is never removed, and forces the view to a
        // square of its smaller side; for example 1080 by 900 becomes 900 by 900. Once square it
        // is left alone, or each pass would ask for the next one.
        imageView.viewTreeObserver.addOnGlobalLayoutListener {
            val viewWidth = imageView.width
            val viewHeight = imageView.height
            val squareSize = min(viewWidth, viewHeight)
            val layoutParams = imageView.layoutParams
            if (layoutParams.width == squareSize && layoutParams.height == squareSize) return@addOnGlobalLayoutListener
            layoutParams.width = squareSize
            layoutParams.height = squareSize
            imageView.layoutParams = layoutParams
        }

        val recyclerView = findViewById<RecyclerView>(R.id.sticker_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = StickerAdapter(this, stickerNames, this)
        recyclerView.adapter = adapter

        sourceView = ImageView(this)

        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

        val extras = intent.extras
        if (extras != null) {
            // Both folder fields come from the same extra; folderPath is changed to the temp
            // subfolder further down.
            imageName = extras.getString("item_name", "customizerKit/crash/crash0.png")
            folderPath = extras.getString("PARAM_PATH_FOLDER", "")
            defaultFolderPath = extras.getString("PARAM_PATH_FOLDER", "")
            // drumType is stored as a string and later parsed with toInt in onStart, so a
            // non-numeric value would throw there.
            drumType = extras.getString("DRUM_TYPE", "0")
            drumSide = extras.getInt("drum_side",0)
        }

        //define a cor padrão da head da bateria
        fullColor = Color.parseColor("#FFFFFF")
        topColor = Color.parseColor("#FFFFFF")

        fullColorView?.setBackgroundColor(Color.parseColor("#FFFFFF"))
        topColorView?.setBackgroundColor(Color.parseColor("#FFFFFF"))
        backgroundLayout = findViewById(R.id.backgroundLayout)

        // From here on every save and the first json lookup use the temp working copy.
        folderPath = "$folderPath/temp"

        imagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback(this, 0))
        stickerPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallback(this, 1))
    }

    /**
     * Runs on every start: binds views and buttons, then, guarded by firstStart and loaded, picks
     * a default element and restores the saved kit, and finally sets up the arrows and custom
     * button.
     */
    override fun onStart() {
        super.onStart()

        stickerContainer = findViewById<ConstraintLayout>(R.id.resizable_layout)

        elementView = findViewById<ImageView>(R.id.elementView)
        fullColorView = findViewById(R.id.fullColorView)
        topColorView = findViewById(R.id.topColorView)
        // A swatch opens the color picker for its color; a picked color retints the swatch and the
        // element from its clean source.
        fullColorView!!.setOnClickListener {
            setupColorPicker({ fullColor = it; fullColorView!!.background = tintedSwatch(it); resetPreview() }, true)
        }
        topColorView!!.setOnClickListener {
            setupColorPicker({ topColor = it; topColorView!!.background = tintedSwatch(it); resetPreview() }, false)
        }
        // Stored in companion fields, so these layouts are reachable without an activity
        // reference.
        toolbarLayout = findViewById<ConstraintLayout>(R.id.toolbarLayout)
        optionsLayout = findViewById<ConstraintLayout>(R.id.optionsLayout)

        findViewById<Button>(R.id.bt_done).setOnClickListener { saveAndFinish(stickerContainer!!, elementView!!) }
        findViewById<Button>(R.id.bt_custom).setOnClickListener(ActivityClickListener(this, 2))
        backgroundLayout!!.setOnClickListener { }

        sizeSeekBar = findViewById(R.id.seekBar)
        AppUtils.setSelectionMode(false)
        sizeSeekBar!!.setOnSeekBarChangeListener(SeekBarListener())
        findViewById<Button>(R.id.bt_reset)?.setOnClickListener { resetPreview() }

        // Chooses the element type from drumType; elementType is a companion field, so a value
        // left by an earlier instance survives and the empty check below only defaults when
        // nothing was set before.
        if (firstStart) {
            firstStart = false

            val drumTypeInt = drumType!!.toInt()

            val comercialPackage = "com.example.classicdrum"
            var packageName = this.packageName

            // The two package variants use shifted ranges: drumType 6 is crash when the package
            // name matches comercialPackage and tom otherwise, 12 is crash only in the other case,
            // and 1 is kick in both.
            if (packageName == comercialPackage) {
                if (drumTypeInt in 6..11) {
                    elementType = "crash"
                } else if (drumTypeInt in 2..5) {
                    elementType = "tom"
                }
            } else if (drumTypeInt in 7..12) {
                elementType = "crash"
            } else if (drumTypeInt in 2..6) {
                elementType = "tom"
            }
            if (drumTypeInt == 1) {
                elementType = "kick"
            }

            if (elementType.isEmpty()) {
                elementType = "crash"
            }

            var inputStream: InputStream? = null

            // Index 1 is the first crash asset when "add_element" sits at 0, or the second crash
            // asset on TV.
            if (elementType == "crash") {
                inputStream = assets.open(elementNames[1])
                imageName = elementNames[1]
            }
            if (elementType == "kick" || elementType == "tom") {
                // Premium users get index 24 of the combined list; others get index 2, where
                // onCreate moved tom7, whether the type is tom or kick.
                val continuar = if (SettingsProvider.getInstance(this).isPremium) 24 else 2
                inputStream = assets.open(elementNames[continuar])
                imageName = elementNames[continuar]
            }
            // With a type other than crash, tom or kick, inputStream stays null here.
            val elementDrawable = Drawable.createFromStream(inputStream, null)
            inputStream?.close()
            elementView!!.setImageDrawable(elementDrawable)
            sourceView!!.setImageDrawable(elementDrawable)
            // The swatch drawable is tinted white and shared by both color views.
            fullColor = Color.parseColor("#FFFFFF")
            topColor = Color.parseColor("#FFFFFF")
            val drawable = getDrawable(R.drawable.bt_square_function_on)
            if (elementDrawable != null) {
                DrawableCompat.setTint(drawable!!, Color.parseColor("#FFFFFF"))
            }
            fullColorView?.background = drawable
            topColorView?.background = drawable
        }

        if (!loaded) {
            loaded = true
            placedStickers.clear()

            // Looks for this side's json in the temp folder first and falls back to the kit
            // folder, so an unfinished edit wins over the last saved kit.
            var mainFolder: String = folderPath

            val fileName = if (drumSide == 0) "customizer.json" else "customizer_r.json"
            val file = File(mainFolder, fileName)
            if (!file.exists()) {
                mainFolder = defaultFolderPath
            }
            val customizer: File = if (drumSide == 0) File("$mainFolder/customizer.json") else File("$mainFolder/customizer_r.json")

            if (customizer.exists()) {
                val gson = Gson()
                val reader: Reader = FileReader(customizer)
                val kit: CustomDrumData = gson.fromJson(reader, CustomDrumData::class.java)

                // Paths containing "kitCustomizer" are rewritten to the "customizerKit" asset
                // prefix that listAssetFolders uses.
                kit.image = kit.image.replace("kitCustomizer", "customizerKit")

                if (kit.elementType == "custom") {
                    elementType = "custom"

                    val imageStream: InputStream
                    // Paths saved in json point into temp; when the kit folder was used instead,
                    // "/temp" is removed to reach the copy there.
                    if (mainFolder == defaultFolderPath) {
                        imageStream = FileInputStream(File(kit.image.replace("/temp", "")))
                    } else {
                        imageStream = FileInputStream(File(kit.image))
                    }

                    val bitmap = BitmapFactory.decodeStream(imageStream)
                    originalBitmap = bitmap
                    val drawable = BitmapDrawable(resources, bitmap)

                    sourceView?.setImageDrawable(drawable)
                    // sourceView is set just before, so false is passed to keep that picture as
                    // the untinted source.
                    setElement(drawable, kit.elementType, kit.image, false)

                    imageStream.close()
                } else {
                    // Non-custom images are asset paths, opened from the app assets, and true
                    // makes setElement store the drawable in sourceView as well.
                    val imageStream = baseContext.assets.open(kit.image)
                    val drawable = Drawable.createFromStream(imageStream, null)!!
                    setElement(drawable, kit.elementType, kit.image, true)
                    imageStream.close()
                }

                // The saved type and colors replace whatever setElement used, and the swatches and
                // element are then tinted again with the saved colors.
                elementType = kit.elementType
                fullColor = kit.full_color
                topColor = kit.top_color

                hasShadow = kit.hasShadow
                findViewById<CheckBox>(R.id.cb_shadow).isChecked = kit.hasShadow
                ContextCompat.getDrawable(this, R.drawable.bt_square_function_on).let {
                    if (it != null) DrawableCompat.setTint(it, kit.full_color)
                    fullColorView!!.background = it
                }
                ContextCompat.getDrawable(this, R.drawable.bt_square_function_on).let {
                    if (it != null) DrawableCompat.setTint(it, kit.top_color)
                    topColorView!!.background = it
                }

                if (elementType == "crash") applyRadialGradient(elementView!!, kit.full_color, kit.top_color)
                if (elementType == "tom") applyFlatColors(elementView!!, kit.full_color, kit.top_color)
                if (elementType == "kick") applyFlatColors(elementView!!, kit.full_color, kit.top_color)

                // Stickers with image_type 1 are read from files and the rest from assets; a
                // missing file or asset leaves the drawable null and that sticker is skipped
                // without any message.
                if(kit.stickers != null) {
                    for ((_, value) in kit.stickers!!) {
                        if (mainFolder == defaultFolderPath) {
                            value.image = value.image.replace("/temp", "")
                        }
                        value.image = value.image.replace("kitCustomizer", "customizerKit")

                        var stickerDrawable: Drawable? = null
                        if ((value.image_type == 1)) {
                            val stickerFile = File(value.image)
                            if (stickerFile.exists()) {
                                val inputStream = FileInputStream(stickerFile)
                                stickerDrawable = Drawable.createFromStream(inputStream, null)
                                inputStream.close()
                            }
                        } else {
                            try {
                                val assetStream = baseContext.assets.open(value.image)
                                stickerDrawable = Drawable.createFromStream(assetStream, null)
                                assetStream.close()
                            }catch (e: Exception){
                                stickerDrawable = null
                            }
                        }

                        if (stickerDrawable != null) {
                            // Added at 0,0 first; the saved position, scale, rotation and alpha
                            // are then copied onto the newest entry of placedStickers and applied
                            // in one step.
                            addSticker(
                                stickerDrawable,
                                value.image,
                                value.image_type,
                                0f,
                                0f
                            )
                            val placedSticker = placedStickers[placedStickers.size - 1]
                            placedSticker.x = value.x
                            placedSticker.y = value.y
                            placedSticker.scaleX = value.scale_x
                            placedSticker.scaleY = value.scale_y
                            placedSticker.rotation = value.rotation
                            placedSticker.alpha = value.alpha
                            placedSticker.applyTransform()
                        }
                    }
                }
                reader.close()
            }
        }

        prevArrowLayout = findViewById(R.id.prevArrowLayout)
        prevArrowLayout!!.setOnClickListener(ActivityClickListener(this, 4))
        nextArrowLayout = findViewById(R.id.nextArrowLayout)
        nextArrowLayout!!.setOnClickListener(ActivityClickListener(this, 5))
        // Custom elements have no neighbouring asset to step to, so the arrows are disabled.
        if (elementType == "custom") setArrowsEnabled(false)

        updateCustomButton()
    }

    /**
     * Runs each time the window gains focus and re-hides the system bars; on API 28 and later the
     * window may also extend outside the screen limits, into the display cutout area.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) WindowUtils.applyWindowFlags(window)
    }

    /** A swatch drawable of its own, tinted with the color. */
    fun tintedSwatch(color: Int): Drawable? =
        ContextCompat.getDrawable(this, R.drawable.bt_square_function_on)?.also { DrawableCompat.setTint(it, color) }

    /**
     * Creates a 273 by 273 sticker view from a drawable, adds it to stickerContainer and to
     * placedStickers, and wires touch handling, plus hover, focus and key handling on TV.
     */
    fun addSticker(
        drawable: Drawable,
        imageName: String,
        imageType: Int,
        x: Float,
        y: Float
    ) {
        drawable.setBounds(0, 0, 273, 273)
        // Non-bitmap drawables are drawn at their intrinsic size, which must be positive for
        // createBitmap, replacing the earlier 273 bounds; all stickers end up 273 by 273 without
        // filtering.
        val bitmapDrawable: BitmapDrawable = if (drawable is BitmapDrawable) {
            drawable
        } else {
            val b = Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(b)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            BitmapDrawable(resources, b)
        }
        val scaledBitmap = Bitmap.createScaledBitmap(bitmapDrawable.bitmap, 273, 273, false)
        val sticker = StickerItem(BitmapDrawable(resources, scaledBitmap), this, stickerContainer!!, imageName, imageType, x, y)
        placedStickers.add(sticker)

        // cria a ImageView do sticker e a prende ao container
        val placedSticker = placedStickers[placedStickers.size - 1]
        val activity = placedSticker.activity
        placedSticker.imageView = ImageView(activity)
        // The generated id doubles as viewId, the key used for this sticker in the saved json.
        placedSticker.imageView!!.id = View.generateViewId()
        placedSticker.viewId = placedSticker.imageView!!.id
        placedSticker.imageView!!.setImageDrawable(placedSticker.drawable)
        placedSticker.imageView!!.alpha = placedSticker.alpha
        // The elevation keeps stickers drawn above the element view inside the container.
        placedSticker.imageView!!.elevation = 30f
        val container = placedSticker.container
        container.addView(placedSticker.imageView)
        val constraintSet = ConstraintSet()
        constraintSet.clone(container)
        constraintSet.connect(placedSticker.imageView!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(placedSticker.imageView!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(placedSticker.imageView!!.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(placedSticker.imageView!!.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.setHorizontalBias(placedSticker.imageView!!.id, placedSticker.x)
        constraintSet.setVerticalBias(placedSticker.imageView!!.id, placedSticker.y)
        constraintSet.applyTo(container)
        // Clears the container's own constraint set, then asks for a new layout so the sticker's
        // position takes effect.
        container.setConstraintSet(null)
        container.requestLayout()
        placedSticker.currentDrawable = placedSticker.imageView!!.drawable
        placedSticker.imageView!!.bringToFront()
        // The new view starts with scale 1, so the sticker's scale is reset from it; a restored
        // scale is set again afterwards in onStart.
        placedSticker.scaleX = placedSticker.imageView!!.scaleX
        placedSticker.scaleY = placedSticker.imageView!!.scaleY

        val stickerView = placedSticker.imageView!!
        // rotation is kept in radians on the sticker and converted to degrees for the view; for
        // example 1.5708 becomes about 90.
        stickerView.rotation = Math.toDegrees(placedSticker.rotation.toDouble()).toFloat()
        val transformer = StickerTransformer(placedSticker)
        stickerView.setOnTouchListener(StickerTouchListener(transformer))
        // TV has no touch input, so the sticker takes focus and is moved through hover and key
        // events with the same transformer.
        if (AppUtils.isTv(activity)) {
            stickerView.setOnGenericMotionListener(HoverListener(transformer))
            stickerView.apply {
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
            stickerView.setOnKeyListener(StickerKeyListener(transformer))
        }

        // Once laid out, the new sticker is the selected one.
        Handler(Looper.getMainLooper()).postDelayed({ AppUtils.selectSticker(placedSticker) }, 200)
    }

    /**
     * Cuts a circle from the centre of sourceView's bitmap, not from imageView's current image,
     * and shows it in imageView; without a source bitmap nothing changes.
     */
    fun cropToCircle(imageView: ImageView) {
        val bitmap = getViewBitmap(sourceView!!)

        if (circleCrop) {
            // Cria um bitmap com a imagem recortada em formato circular
            if (bitmap != null) {
                // Largest centred square: a 800 by 600 bitmap gives size 600 and offsets x 100, y
                // 0, so the sides are trimmed evenly.
                val size = Math.min(bitmap.width, bitmap.height)

                // Cria um bitmap quadrado para garantir que a imagem não fique deformada
                val squareBitmap =
                    Bitmap.createBitmap(bitmap, (bitmap.width - size) / 2, (bitmap.height - size) / 2, size, size)

                val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

                val canvas = Canvas(output)
                val paint = Paint().apply {
                    isAntiAlias = true
                }

                val rect = Rect(0, 0, size, size)
                val rectF = RectF(rect)

                canvas.drawOval(rectF, paint)

                // SRC_IN keeps picture pixels only where the oval was drawn, leaving the corners
                // transparent.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas.drawBitmap(squareBitmap, rect, rect, paint)

                imageView.setImageBitmap(output)
            }
            return
        }

        // Reached only when circleCrop is false; the source bitmap is then shown uncropped.
        imageView.setImageBitmap(bitmap)
    }

    /**
     * State shared by every instance of the activity and reachable from the listeners without an
     * instance reference.
     */
    companion object {
        var pendingIndex = 0
        var sizeSeekBar: SeekBar? = null
        var optionsLayout: ConstraintLayout? = null
        var toolbarLayout: ConstraintLayout? = null
        var backgroundLayout: ConstraintLayout? = null
        var drumType: String? = null
        /**
         * All stickers currently placed, in the order added; addSticker and onStart rely on the
         * newest being last, and saveAndFinish walks all of them.
         */
        val placedStickers = ArrayList<StickerItem>()
        var defaultOpacity = 100
        /**
         * Empty until onStart chooses one of crash, tom or kick, or "custom" is set through
         * setElement.
         */
        var elementType: String = ""

        /**
         * Tints the element with skinColor over the whole bitmap and stickColor in a centred
         * circle, then multiplies in the texture; elementView must hold a BitmapDrawable or the
         * cast throws.
         */
        fun applyFlatColors(elementView: ImageView, skinColor: Int, stickColor: Int) {
            val drawable = elementView.drawable as BitmapDrawable
            val originalBitmap = drawable.bitmap

            val bitmapWidth = originalBitmap.width
            val bitmapHeight = originalBitmap.height

            // Calcular a menor dimensão
            val smallestDimension = kotlin.math.min(bitmapWidth, bitmapHeight)

            // Calcular o centro da imagem
            val centerX = (bitmapWidth / 2).toFloat()
            val centerY = (bitmapHeight / 2).toFloat()

            // Example: a 600 by 500 bitmap gives centre 300,250 and radius 250, so the inner
            // circle has radius 222.5.
            val radius = (smallestDimension / 2).toFloat()

            val scaledBitmap =
                Bitmap.createBitmap(
                    bitmapWidth, bitmapHeight,
                    Bitmap.Config.ARGB_8888
                )
            val canvas = Canvas(scaledBitmap)

            // Cor da casca (externa)
            val paint = Paint()

            // Desenha a cor da casca em um retângulo
            paint.color = Color.argb(255, Color.red(skinColor), Color.green(skinColor), Color.blue(skinColor))
            var left = 0
            var top = 0
            var right = bitmapWidth
            var bottom = bitmapHeight
            val rect = Rect(left, top, right, bottom)
            canvas.drawRect(rect, paint)

            // Cor da pele (interna), desenhada em um círculo no centro
            paint.color = Color.argb(255, Color.red(stickColor), Color.green(stickColor), Color.blue(stickColor))
            canvas.drawCircle(centerX, centerY, radius*0.89f, paint)

            // Aplica o multiply com a textura original
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
            canvas.drawBitmap(originalBitmap, 0f, 0f, paint)

            // Define o bitmap final na ImageView
            elementView.setImageBitmap(scaledBitmap)
        }

        /**
         * Tints the element with a gradient from stickColor at the centre to skinColor at the
         * edge, multiplied into the texture, with a small untinted disc of texture left in the
         * middle; elementView must hold a BitmapDrawable.
         */
        fun applyRadialGradient(elementView: ImageView, skinColor: Int, stickColor: Int) {
            val drawable = elementView.drawable as BitmapDrawable
            val originalBitmap = drawable.bitmap

            val bitmapWidth = originalBitmap.width
            val bitmapHeight = originalBitmap.height

            // Calcular o centro da imagem
            val centerX = (bitmapWidth / 2).toFloat()
            val centerY = (bitmapHeight / 2).toFloat()

            // Raio fixo do gradiente
            val radius = 180f

            // Criar um bitmap para o gradiente radial
            val gradientBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(gradientBitmap)

            // Criar o gradiente radial
            val paint = Paint()
            paint.shader = RadialGradient(
                centerX,
                centerY,
                radius,
                Color.rgb(Color.red(stickColor), Color.green(stickColor), Color.blue(stickColor)), // Centro do gradiente
                Color.rgb(Color.red(skinColor), Color.green(skinColor), Color.blue(skinColor)),   // Borda do gradiente
                Shader.TileMode.CLAMP
            )

            // Desenhar o gradiente no canvas
            val rect = RectF(0f, 0f, bitmapWidth.toFloat(), bitmapHeight.toFloat())
            canvas.drawRect(rect, paint)

            // Combinar o gradiente com a textura original usando o modo de mesclagem "multiply"
            val finalBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)

            // Desenhar a textura original
            val texturePaint = Paint()
            // Here the texture is drawn first and the gradient multiplied over it, the reverse of
            // the order in applyFlatColors.
            finalCanvas.drawBitmap(originalBitmap, 0f, 0f, texturePaint)

            // Aplicar o modo de mesclagem "multiply" com o gradiente
            texturePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
            finalCanvas.drawBitmap(gradientBitmap, 0f, 0f, texturePaint)

            // Criar um bitmap para o círculo central
            val staticCircleBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
            val staticCircleCanvas = Canvas(staticCircleBitmap)

            val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)

            // Desenhar o círculo branco menor no centro
            circlePaint.color = Color.WHITE
            // Example: a 500 pixel wide bitmap gives a 20 pixel centre disc.
            val smallCircleRadius = bitmapWidth.toFloat() * 0.04f // Tamanho do círculo branco proporcional à largura
            staticCircleCanvas.drawCircle(centerX, centerY, smallCircleRadius, circlePaint)

            // Aplicar o modo de mesclagem "src_in" para recortar o círculo na textura
            val circleTexturePaint = Paint()
            // The texture drawn with SRC_IN keeps only the disc area, so the centre shows the
            // original texture.
            circleTexturePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            staticCircleCanvas.drawBitmap(originalBitmap, 0f, 0f, circleTexturePaint)

            // Combinar o círculo com o gradiente final
            texturePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            // SRC_OVER puts the untinted disc on top of the tinted result.
            finalCanvas.drawBitmap(staticCircleBitmap, 0f, 0f, texturePaint)

            // Definir o bitmap final na ImageView
            elementView.setImageBitmap(finalBitmap)
        }

        /**
         * Maps each subfolder of "customizerKit" to the full asset paths of its entries, for
         * example "crash" to "customizerKit/crash/crash0.png"; an IOException is printed and the
         * map filled so far is returned.
         */
        fun listAssetFolders(context: KitCustomizerActivity): Map<String, List<String>> {
            val assetManager = context.assets
            val foldersMap = mutableMapOf<String, List<String>>()

            try {
                // Lista todos os itens dentro da pasta principal "customizerKit"
                val mainFolders = assetManager.list("customizerKit")

                // The first segment of each name: the host's asset folder lists the files of the
                // sub-folders too ("crash/crash0.png"), a device lists the sub-folders ("crash").
                mainFolders?.map { it.substringBefore('/') }?.distinct()?.forEach { subFolder ->
                    // Caminho para cada subfolder, como "customizerKit/crash"
                    val fullSubFolderPath = "customizerKit/$subFolder"

                    // Lista os itens dentro da subpasta
                    val files = assetManager.list(fullSubFolderPath)

                    // Se a subpasta contiver arquivos, adicione-a ao mapa
                    if (files != null) {
                        foldersMap[subFolder] = files.map { "$fullSubFolderPath/$it" }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return foldersMap
        }

        /**
         * Returns null for an empty view, the drawable's own bitmap for a BitmapDrawable, or a
         * fresh bitmap drawn at the drawable's intrinsic size otherwise.
         */
        fun getViewBitmap(imageView: ImageView): Bitmap? {
            val drawable: Drawable
            if (imageView.drawable == null) return null
            drawable = imageView.drawable
            return if (drawable is BitmapDrawable) {
                drawable.bitmap
            } else {
                val b = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(b)
                // Drawing changes the drawable's bounds to its intrinsic size as a side effect.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                b
            }
        }


        /**
         * Always writes a 512 by 512 filtered PNG, stretching non-square bitmaps; any failure is
         * printed and the call returns false without a file.
         */
        fun saveScaledPng(bitmap: Bitmap, path: String): Boolean
        {
            try {
                val newBitmap: Bitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, true)
                val image: File = File(path)
                // FileOutputStream truncates an existing file, so a previous image at the same
                // path is replaced.
                if (!image.exists()) image.createNewFile()
                val out = FileOutputStream(image)
                newBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
                out.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return true
        }

        /**
         * Writes the drawable as a PNG named by a hex SHA-256 under outputPath and returns the
         * absolute path, or null on any failure.
         */
        fun Drawable.saveDrawableToFile(outputPath: String): String? {
            return try {
                val bitmap = if (this is BitmapDrawable) {
                    this.bitmap
                } else {

                    val b = Bitmap.createBitmap(
                        this.intrinsicWidth,
                        this.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(b)
                    this.setBounds(0, 0, canvas.width, canvas.height)
                    this.draw(canvas)
                    b
                }

                // Cria o diretório se não existir
                val outputDir = File(outputPath)
                if (!outputDir.exists()) {
                    // mkdir creates only the last folder, so the parent folder must already exist.
                    outputDir.mkdir()
                }

                // Nome do arquivo: SHA-256 do bitmap em hexadecimal
                val digest = MessageDigest.getInstance("SHA-256")
                // The hash is taken over the bitmap's string form, not its pixel data, and gives a
                // 64 character hex name.
                val hashBytes = digest.digest(bitmap.toString().toByteArray(Charsets.UTF_8))
                val hash = hashBytes.joinToString("") { "%02x".format(it) }
                val outputFile = File(outputPath, "$hash.png")

                // Salva o bitmap no arquivo
                val outputStream = FileOutputStream(outputFile)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
                outputStream.close()

                outputFile.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
