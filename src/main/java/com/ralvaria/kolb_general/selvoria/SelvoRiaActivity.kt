/*
 * Shows the end-of-lesson result screen and decides which lesson to offer next. onStart reads the
 * score and earned star count from the launching intent, counts the score up with a sound and
 * confetti, and chooses the next lesson from the AppState lesson list. The next lesson is a
 * pending lesson when the continue message is shown, otherwise the one after the current lesson,
 * or the first lesson of the next playlist when the current lesson is last. Menu, Next and
 * Continue all end in finishWithResult, which either hands nextLesson back with result code 1004
 * or starts a download for it.
 */
package com.ralvaria.kolb_general.selvoria

import actions.ActivityActions

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import app.lesson.AppSettings as SettingsProvider
import app.lesson.LessonNotesDownloader

import com.ralvaria.kolb_general.R
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO

import filter.LessonFilter

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.emitters.StreamEmitter
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

import pending.PendingLesson

import playlist.PlayList

import score.CountAnimation
import score.DownloadLesson
import score.ProgressHelper

import selvoria.SelvoRiaSaver

import state.AppState

/** THIS ACTIVITY IS RESPONSIBLE FOR DISPLAY LESSON SCORE **/
class SelvoRiaActivity : AppCompatActivity(){
    /** The lessons' best scores and stars (selvoria.SelvoRiaSaver keeps them). */
    lateinit var progressHelper: ProgressHelper
    lateinit var bMenu: LinearLayout
    lateinit var bRetry: LinearLayout
    lateinit var bNext: LinearLayout
    lateinit var bExit: LinearLayout
    lateinit var bRemoveAds: LinearLayout
    lateinit var tLesson: TextView
    lateinit var imgNext: ImageView

    /**
     * Reassigned during onStart, first from the cached lessons and then from AppState.lessonList()
     * while choosing the next lesson.
     */
    lateinit var lessons: List<LessonDTO> //Complete list of available lessons
    /**
     * Assigned once, at the end of the next-lesson choice in onStart, and read by openNextLesson
     * and finishWithResult, so those must not run before onStart has finished.
     */
    lateinit var nextLesson : LessonDTO
    lateinit var bContinue: ConstraintLayout
    lateinit var imgContinue: ImageView


    lateinit var tMusicName : TextView
    var tScore : TextView? = null
    lateinit var tPoints : TextView
    /** The lesson's best score and its label, which SelvoRiaSaver fills once the score is saved. */
    lateinit var tBestScore : TextView
    lateinit var textBestScore : View
    var mediaPlayer : MediaPlayer? = null
    /**
     * Loaded from AppState in onStart; a lesson with a matching id here shows the check icon and
     * takes the remote path in openNextLesson.
     */
    lateinit var unlockedLessons : ArrayList<LessonDTO>


    /**
     * The five star views in display order; advanceStars fills them one by one, using starCount as
     * the index.
     */
    lateinit var stars : Array<ImageView>
    var isStopped: Boolean = false
    /**
     * Number of stars already filled, from 0 to 5; advanceStars never goes past 5 or past the
     * earned star count.
     */
    var starCount : Int = 0

    /**
     * Guards the one-time setup in onStart, so listeners, sounds and confetti are not created
     * again when the activity restarts.
     */
    var initialized: Boolean = false
    /**
     * Taken from the intent; when true, the Continue button stays visible and Retry, Menu and Next
     * get alpha 0 instead of 0.1.
     */
    var showContinueMessage: Boolean = false
    /**
     * Index 0 holds the score as text and index 1 the earned star count; onStart parses both and
     * advanceStars reads index 1 again.
     */
    lateinit var valuesExtra: ArrayList<String>
    var currentLesson: LessonDTO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_score)
        // Window setup sits inside a try, so any failure leaves the window as it was: full-screen
        // layout with the system bars hidden until a swipe.
        val window: Window? = this.window
        window?.let {
            try {
                WindowCompat.setDecorFitsSystemWindows(it, false)
                val wic = WindowInsetsControllerCompat(it, it.decorView)
                wic.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
                wic.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                // FLAG_LAYOUT_NO_LIMITS is applied only on API 28 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    it.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    it.setFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    )
                }
            } catch (e: Exception) {
                // window setup failures are ignored
            }
        }
    }

    /**
     * All setup happens on the first start only; later starts skip straight to super.onStart().
     */
    override fun onStart() {

        //Ensure onStart only runs on first activity creation
        if (!initialized) {
            initialized = true

            // finishWithResult later sets the result through AppState.currentActivity, so this
            // assignment must come first.
            AppState.currentActivity = this
            val appState = AppState()
            unlockedLessons = appState.loadUnlockedLessons()
            lessons = AppState.cachedLessons()


            progressHelper = ProgressHelper.get(this)


            //CONTROLS//
            bMenu = findViewById(R.id.ls_bMenu)
            bRetry = findViewById(R.id.ls_bRetry)
            bNext = findViewById(R.id.ls_bNext)
            imgNext = findViewById(R.id.ls_imgNext)
            tLesson = findViewById(R.id.ls_tNextLesson)
            bExit = findViewById(R.id.ls_bExit)
            bRemoveAds = findViewById(R.id.ls_bRemoveAds)
            bContinue = findViewById(R.id.btnContinue)
            imgContinue = findViewById(R.id.imgContinue)

            //ARRAY OF STAR IMAGES
            stars = arrayOf(
                findViewById(R.id.ls_firstStar),
                findViewById(R.id.ls_secondStar),
                findViewById(R.id.ls_thirdStar),
                findViewById(R.id.ls_fourStar),
                findViewById(R.id.ls_fiveStar)
            )

            tPoints = findViewById(R.id.ls_tPoints)
            tMusicName = findViewById(R.id.ls_txtMusicName)
            tScore = findViewById(R.id.ls_tScore)
            tBestScore = findViewById(R.id.ls_tBestScore)
            textBestScore = findViewById(R.id.ls_textBestScore)


            //CONTROLS ACTIONS
            try {
                // Menu goes through the same non-remote path as an unlocked next lesson, so it
                // also returns or downloads nextLesson.
                bMenu.setOnClickListener { view: View? ->
                    finishWithResult(false)
                }
                bRetry.setOnClickListener {
                    restart()
                }
                bNext.setOnClickListener {
                    openNextLesson()
                }
                bContinue.setOnClickListener {
                    openNextLesson()
                }
                // Sends the user to the home screen without finishing this activity.
                bExit.setOnClickListener {
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_HOME)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
                if(SettingsProvider.getInstance(this).isAdsRemoved()){bRemoveAds.visibility= View.GONE}

                bRemoveAds.setOnClickListener {
                }

            } catch (e: Exception) {
                Log.d("OnClickError", "Error on Click Lesson: $e")
            }

            //INTENT EXTRAS//
            val extras = intent.extras
            if (extras != null) {
                valuesExtra = extras.getStringArrayList("PARAM_VALUES_EXTRA") as ArrayList<String>
                showContinueMessage = extras.getBoolean("showDailyLessonContinueMessage", false)
                extras.getBoolean("showDailyLessonDialog", false)

                //INTERNAL LESSON//
                if(extras.getBoolean("isInternal", true)){
                    currentLesson = AppState.findById( extras.getInt("PARAM_LESSON").toString() )
                    if(currentLesson == null){
                        finish()
                    }
                }
                //EXTERNAL LESSON//
                else{
                    // make sure the shared AppState instance exists
                    if (AppState.instance == null) {
                        synchronized(AppState) {
                            if (AppState.instance == null) {
                                AppState.instance = AppState()
                            }
                        }
                    }
                    val lessonId = extras.getInt("PARAM_LESSON")
                    // Takes the first lesson whose id matches; the result is null when lessonsDto
                    // or its list is absent or nothing matches.
                    currentLesson = AppState.lessonsDto?.lessons?.filter {
                        it.id == lessonId
                    }?.firstOrNull()
                    if(currentLesson == null){
                        finish()
                    }
                }

            }
            if(currentLesson == null){
                finish()
            }
            else {
                tMusicName.text = currentLesson!!.name
                // Example: values ["87.456", "4"] give cScore 87.456 and cStars 4, and rounding up
                // to two decimals makes score 87.46; if the rounding throws, score stays 0.
                val cScore = valuesExtra[0].toFloat()
                val cStars = valuesExtra[1].toInt()
                var score = 0f
                try {
                    val bigDecimal = BigDecimal(cScore.toString())
                        .setScale(2, RoundingMode.UP)
                    score = bigDecimal.toFloat()
                } catch (e: Exception) {
                }


                // loadScore gets the rounded score, while the count animation below gets the raw
                // one; it runs on the IO dispatcher, off the main thread.
                lifecycleScope.launch(Dispatchers.IO) { loadScore(this@SelvoRiaActivity, cStars, score) }
                bRetry.isEnabled=false
                bExit.isEnabled = false
                bRemoveAds.isEnabled = false
                bMenu.isEnabled = false
                bNext.isEnabled = false
                bContinue.isEnabled = false
                // Every button is disabled and faded while the score shows; Retry, Menu and Next
                // become fully transparent when the continue message is shown.
                val opaque = (if (!showContinueMessage) 0.1f else 0.0f)
                bRetry.alpha = opaque
                bExit.alpha = 0.1f
                bRemoveAds.alpha = 0.1f
                bMenu.alpha = opaque
                bNext.alpha = opaque
                bContinue.alpha = 0.1f

                this.mediaPlayer = MediaPlayer.create(this.baseContext, R.raw.sound_star_score)
                this.mediaPlayer?.start()
                // The animation target is the score as a fraction, so 87.456 becomes 0.87456.
                CountAnimation(this, 0.2, cScore / 100).start()

                if (!showContinueMessage) {
                    bContinue.alpha = 0.0f
                    bContinue.visibility = View.GONE
                }

            }


            // The run block returns the lesson to offer next; errors while taking a pending lesson
            // are ignored, and the normal choice follows.
            var candidate: LessonDTO? = run {
                try {
                    if(showContinueMessage && PendingLesson.pending){
                        return@run PendingLesson.take()
                    }
                }
                catch (e: Exception){
                }
                // Reloaded so that the index search below works on the current filtered list.
                lessons = AppState.lessonList()

                for((index, ls) in lessons.withIndex()){
                    if(currentLesson == null) return@run null
                    if(ls.id == currentLesson!!.id){

                        // When the current lesson is last, the playlist advances: AXE, SHIELD and
                        // WINDSHIELD are dropped, and the entry after the saved selection becomes
                        // current, wrapping by modulo. For example, with four lists left and the
                        // selection at index 3, index 0 is chosen. A selection not found among
                        // them falls back to the first list.
                        return@run if(index == lessons.lastIndex){     //If is Last element, then show first element

                            val playLists = PlayList.playLists
                            if (playLists != null) {
                                val filteredList = playLists.toMutableList()
                                filteredList.removeIf { it == PlayList.AXE }
                                filteredList.removeIf { it == PlayList.SHIELD }
                                filteredList.removeIf { it == PlayList.WINDSHIELD }
                                val currentIndex = filteredList.indexOf(LessonFilter.getSelection(1, this))

                                if(currentIndex!=-1) {
                                    filteredList[(currentIndex + 1) % filteredList.size].also {
                                        PlayList.currPlayList = it
                                        LessonFilter.saveSelection(this, 1, it)
                                    }
                                }
                                else{
                                    filteredList[0].also {
                                        PlayList.currPlayList = it
                                        LessonFilter.saveSelection(this, 1, it)
                                    }
                                }
                            }

                            // The cached lessons are filtered again for the new playlist, and the
                            // first lesson of the refreshed list is offered.
                            LessonFilter.filterLessons(AppState.cachedLessons().toMutableList(), PlayList.currPlayList, this@SelvoRiaActivity::performFilterClick, false)
                            lessons = AppState.lessonList()
                            lessons[0]
                        }
                        else lessons[index+1]
                    }
                }
                // Reached when the current lesson is not in the list: falls back to the last
                // lesson, or to null when the list is empty.
                lessons.lastOrNull()
            }


            // A null candidate falls back to the first lesson of the list.
            if(candidate == null) candidate = lessons[0]
            nextLesson = candidate

            // The next lesson shows the check icon when ads are removed, when its id is in the
            // settings unlocked list, or when it appears in unlockedLessons.
            if(SettingsProvider.getInstance(this).isAdsRemoved()) {
                imgNext.setImageResource(R.drawable.check)
                imgContinue.setImageResource(
                    R.drawable.check
                )
            }
            else {
                val unlockedLessonIds = SettingsProvider.getInstance(this).lessonsUnlockedList
                if (unlockedLessonIds.contains(nextLesson.id.toString())) {
                    imgNext.setImageResource(R.drawable.check)
                    imgContinue.setImageResource(
                        R.drawable.check
                    )
                }
                for (ls in unlockedLessons) {
                    if (ls.id == nextLesson.id) {
                        imgNext.setImageResource(R.drawable.check)
                        imgContinue.setImageResource(
                            R.drawable.check
                        )
                    }
                }
            }

            val marginDp = SettingsProvider.getInstance(this@SelvoRiaActivity).sidePadding
            // A positive extra margin moves the Exit and Remove Ads buttons inward by adding to
            // their existing left and right margins; this runs only once because of the
            // initialized guard.
            if(marginDp>0){
                    try {
                        val leftButton = findViewById<View>(R.id.ls_bExit)
                        val rightButton = findViewById<View>(R.id.ls_bRemoveAds)

                        val layoutParamsLeft =
                            leftButton.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParamsLeft.leftMargin += marginDp
                        leftButton.layoutParams = layoutParamsLeft

                        val layoutParamsRight =
                            rightButton.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParamsRight.rightMargin += marginDp
                        rightButton.layoutParams = layoutParamsRight
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
             }


            //GET PHONE SIZE
            val width: Int = Resources.getSystem().displayMetrics.widthPixels

            val konfettiView: KonfettiView = this.findViewById(R.id.konfettiView22)

            // Confetti colours are light grey, yellow and red; it streams from the top centre of
            // the screen, 100 pieces a second, for as long as the screen shows.
            konfettiView.build()
                .addColors(Color.rgb(234, 234, 234), Color.rgb(254, 206, 25), Color.rgb(190, 24, 25))
                .setDirection(0.0, 180.0)
                .setSpeed(1.0f, 5.0f)
                .setFadeOutEnabled(true)
                .addShapes(Shape.Square, Shape.Circle)
                .addSizes(Size(12))
                .setPosition(width / 2.0F, -100.0F)
                .streamFor(100, StreamEmitter.INDEFINITE)

        }
        // super.onStart() runs on every start, after the one-time setup.
        super.onStart()
    }



    /**
     * Retry returns the launching intent itself as the result, adding the current lesson's id
     * and, for downloaded lessons, its note file URL; it relies on currentLesson being set.
     */
    fun restart() {
        val playLesson = intent
        playLesson.putExtra("pathFile", "notes")
        playLesson.putExtra("isDownload", !currentLesson!!.internal)
        playLesson.putExtra(
            "PARAM_LESSON_EXTRA_ID",
            currentLesson!!.id.toString() + ""
        )
        if(!currentLesson!!.internal){
            playLesson.putExtra("PARAM_LESSON_NOTE", currentLesson!!.url_file)
        }
        setResult(1004, playLesson)
        finish()
    }

    /** Stops and lets go of the score sound. */
    fun cleanUp() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onDestroy() {
        cleanUp()
        super.onDestroy()
    }

    /** Saves the lesson's score and stars, then shows the best score (SelvoRiaSaver). */
    suspend fun loadScore(activity: SelvoRiaActivity, stars: Int, score: Float) =
        SelvoRiaSaver(activity, Ref.FloatRef().also { it.element = score }, stars).save()

    /** The lessons of the playlist just filtered become the screen's list. */
    fun performFilterClick() {
        lessons = AppState.lessonList()
    }

    /**
     * Stops the score sound and fills the next star if fewer than the earned count are lit, so
     * each call lights at most one star. Example: with 3 earned stars, the first three calls light
     * stars 0 to 2 and later calls only stop the sound.
     */
    fun advanceStars(){
        mediaPlayer?.stop()
        if(starCount != 5) {

            val listStars = arrayListOf(R.raw.sound_star_1,R.raw.sound_star_2,R.raw.sound_star_3,R.raw.sound_star_4,R.raw.sound_star_5)
            if(starCount < valuesExtra[1].toInt()) {

                val currentSound = listStars[starCount]
                if (!isStopped) {
                    thread { MediaPlayer.create(baseContext, currentSound)?.run { setOnCompletionListener { it.release() }; start() } }
                }
                stars[starCount].setImageResource(R.drawable.score_star_1)
                starCount++

            }

        }
    }

    /**
     * Three cases: an id in the settings unlocked list finishes non-remotely; a match in
     * unlockedLessons finishes remotely; otherwise the non-remote finish is passed as the first
     * callback to com.bumptech.glide.c_2.w.
     */
    fun openNextLesson(){
        if(SettingsProvider.getInstance(this).lessonsUnlockedList.contains(nextLesson.id.toString())) {
            ActivityActions.runAction(this) { finishWithResult(false) }
        } else {
            var n = 0
            for (ls in unlockedLessons) {
                if (ls.id == nextLesson.id) {
                    // nextLesson is replaced by the entry from unlockedLessons, so
                    // finishWithResult reads that entry's url_file.
                    nextLesson = ls
                    ActivityActions.runAction(this) { finishWithResult(true) }
                    n = 1
                }
            }
            if (n == 0) {
                com.bumptech.glide.c_2.w(this, { finishWithResult(false) }, { })
            }
        }
    }



    companion object{
        const val UNUSED_CODE = 0


        /**
         * Formats with two decimals in the default locale, so 87.456f gives "87.46", and the
         * decimal separator follows the locale.
         */
        fun formatScore(score: Float): String {
            return String.format("%.2f", score)
        }

    }



    /**
     * Remote: the result path is url_file cut before "notes.json" with the lesson id and ".json"
     * added, so ".../set/notes.json" with id 42 gives ".../set/42.json". If url_file has no
     * "notes.json", split returns the whole string and the id is appended to it.
     */
    fun finishWithResult(remote: Boolean) {
        if (remote) {
            advanceStars()
            val result = Intent()
            val paths = nextLesson.url_file.split("notes.json")
            result.putExtra("RESULT_PLAY_LESSON_EXTRA", "${paths[0]}${nextLesson.id}.json")
            setResult(1004, result)
            finish()
        } else {
            // An internal lesson is returned on the launching intent, with its notes and id,
            // through AppState.currentActivity; it is unlocked in settings before the activity
            // finishes.
            if(nextLesson.internal) {
                advanceStars()
                    intent.putExtra("RESULT_PLAY_LESSON_NOTES_EXTRA", nextLesson.notes)
                    intent.putExtra("RESULT_PLAY_LESSON_EXTRA", nextLesson.id.toString())
                intent.putExtra("isInternal", true)
                AppState.currentActivity.setResult(1004,intent)
                SettingsProvider.getInstance(baseContext).unlockLesson(nextLesson.id.toString())
                finish()
            }
            else {
                // An external lesson is downloaded on the IO dispatcher; this branch does not
                // finish the activity itself and passes it to DownloadLesson.
                val downloader = LessonNotesDownloader(1, DownloadLesson(this@SelvoRiaActivity), nextLesson)
                CoroutineScope(Dispatchers.IO).launch { downloader.run() }
            }
        }
    }



}
