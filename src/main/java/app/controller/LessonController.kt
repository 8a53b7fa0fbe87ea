/*
 * The main screen's lesson mode (the guide panel): the lesson it plays, whether it is active or
 * loading, and the screen it runs on. Its events are reported to analytics.
 */
package app.controller

import android.content.Context
import android.os.Bundle
import app.entity.AnimatedButton
import app.launcher.ActivityLauncher
import app.lesson.TablaActivityBase
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO

class LessonController(var context: Context, var activity: TablaActivityBase?, var currentLesson: LessonDTO?) {
    var active = false
    var loading = false

    fun start() {
        active = true
        activity?.applyAudioRouting()
    }

    fun stop() {
        if (!active) return
        active = false
        activity?.applyAudioRouting()
    }

    fun openEvent(context: Context, launcher: ActivityLauncher?, activity: TablaActivityBase, name: String,
                  vararg buttons: AnimatedButton?) = openEventWithParams(context, launcher, activity, name, null, *buttons)

    fun openEventWithParams(context: Context, launcher: ActivityLauncher?, activity: TablaActivityBase, name: String,
                            params: ArrayList<Any?>?, vararg buttons: AnimatedButton?) {
        val bundle = Bundle()
        params?.forEachIndexed { i, value -> bundle.putString("param$i", value.toString()) }
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle)
    }
}
