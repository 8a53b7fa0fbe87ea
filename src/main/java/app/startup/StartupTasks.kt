/*
 * The main screen's start: prepare() makes the audio core and the lesson controller, and hands
 * the sound player, the loop state, the kits, the pedal editor's preview and the sequencer their
 * screen and folders; execute() connects billing and loads the lesson catalogue with the daily-lesson
 * streak (DailyLessonWorker kind 2).
 */
package app.startup

import android.app.Activity
import app.billing.BillingHelper
import app.controller.LessonController
import app.kits.KitRepository
import app.lesson.TablaActivityBase
import app.ui.DailyLessonWorker
import br.com.dalvelio.tabla.MainActivity
import com.bumptech.glide.c_2
import com.ralvaria.kolb_general.pedals.PedalEditorActivity
import com.ralvaria.kolb_general.sequencer.SequencerActivity
import ralvaria.com.kolbaudiolib.core.OboeAudioCore
import sound.SoundPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lessons.LessonsApi
import state.AppState

class StartupTasks(private val activity: Activity) {
    fun prepare() {
        if (MainActivity.audioCore == null) {
            MainActivity.audioCore = OboeAudioCore(activity).apply { initCore(activity.cacheDir.absolutePath) }
        }
        SoundPlayer.context = activity
        KitRepository.getInstance().folder(activity)
        if (activity is TablaActivityBase) {
            c_2.screen = activity
            c_2.loopListener = activity
            activity.lessonController = LessonController(activity, activity, null)
        }
        if (activity is MainActivity) PedalEditorActivity.mainActivity = activity
        if (activity is MainActivity) SequencerActivity.mainActivity = activity
    }

    fun execute() {
        if (activity is TablaActivityBase) activity.billingHelper = BillingHelper(activity)
        AppState.api = LessonsApi.from(activity)
        CoroutineScope(Dispatchers.IO).launch { DailyLessonWorker(activity, 0, 2).run() }
    }
}
