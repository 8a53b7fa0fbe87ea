/*
 * Handles two click actions picked by kind. Kind 0 starts the daily lesson from a dialog, but only
 * when the clicked view is fully opaque. The other kind exports a recording, either through the
 * system create-document picker or by sharing the file through a FileProvider chooser. Both pass
 * analytics bundles only when Analytics.enabled is true.
 */
package app.ui

import analytics.Analytics
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import com.google.firebase.analytics.FirebaseAnalytics
import files.RecordingFiles
import java.io.File
import media.RecordingsAdapter
import media.RecordingsFragment
import util.StorageUtils

class ExportClickListener(
    val target: Any?,
    val payload: Any?,
    val owner: Any?,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val context = target as Context
                val thunk = payload as Function0<*>
                val dialog = owner as Dialog
                val tv_play_question = view
                // An alpha below 1 makes the click do nothing, so a dimmed view acts as disabled.
                if (tv_play_question.alpha == 1f) {
                    if (Analytics.enabled) {
                        val params2 = Bundle()
                        params2.putString("daily_lesson_started", "daily_lesson_started")
                        FirebaseAnalytics.getInstance(context).a(params2, "daily_lesson_started")
                        Log.e("XXX", "daily_lesson_started")
                    }
                    // The started flag is set before the callback runs and the dialog is
                    // dismissed.
                    DailyLessonManager.lessonStarted = true
                    thunk.invoke()
                    dialog.dismiss()
                }
            }
            else -> {
                val fragment = target as RecordingsFragment
                val fileName = payload as String
                val adapter = owner as RecordingsAdapter
                // The chosen name is stored on the fragment before either export path starts.
                fragment.selectedFileName = fileName

                val context = adapter.context

                if (Analytics.enabled) {
                    val params = Bundle()
                    params.putString("play_export_mp3", "play_export_mp3")
                    FirebaseAnalytics.getInstance(context).a(params, "play_export_mp3")
                    Log.e("XXX", "play_export_mp3")

                    // The bundle is reused, so the second event carries both keys.
                    params.putString("cool_action", "cool_action")
                    FirebaseAnalytics.getInstance(context).a(params, "cool_action")
                }

                // With the picker, only the file's name is used, as the suggested title of an
                // audio/mpeg document.
                if (StorageUtils.useDocumentPicker(context)) {
                    val saveFile = File(RecordingFiles(context).getDirectory(), fileName)
                    val saveFileIntent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                        type = "audio/mpeg"
                        putExtra(Intent.EXTRA_TITLE, saveFile.name)
                    }

                    fragment.createDocumentLauncher.launch(saveFileIntent)
                } else {
                    val saveFile = File(RecordingFiles(context).getDirectory(), fileName)
                    try {
                        // The authority is the package name plus .provider. A file outside the
                        // provider's configured paths makes getUriForFile throw, and the catch
                        // only logs the message.
                        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", saveFile)
                        val intent = Intent(Intent.ACTION_SEND).apply {
                            type = "*/*"
                            putExtra(Intent.EXTRA_STREAM, uri)
                            // The read grant lets the receiving app open the content URI.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        context.startActivity(Intent.createChooser(intent, ""))
                    } catch (e: Exception) {
                        Log.e("xxx", e.message.toString())
                    }
                }
            }
        }
    }
}
