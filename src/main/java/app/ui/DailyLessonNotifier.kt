/*
 * Posts the daily-lesson reminder under its id. The channel is created first, on Android 8 and
 * later. The tap intent carries force_open_daily_lesson_dialog for MainActivity to read. Posting
 * again with the same id replaces the earlier notification.
 */
package app.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import br.com.dalvelio.tabla.MainActivity
import br.com.dalvelio.tabla.R

/** The daily-lesson reminder [id]: a notification that opens the main screen on its daily-lesson dialog. */
class DailyLessonNotifier(private val context: Context, private val id: Int) {
    fun run() {
        val manager = context.getSystemService(NotificationManager::class.java)
        val title = context.getString(R.string.daily_lesson_title)
        // Channels exist only from API 26. Creating the same channel id again on each run keeps
        // the existing channel rather than making a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, title, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val open = Intent(context, MainActivity::class.java)
            .putExtra("force_open_daily_lesson_dialog", true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_daily_lesson)
            .setContentTitle(title)
            .setContentText(context.getString(R.string.daily_lesson_reminder))
            .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .setAutoCancel(true)
            .build()
        manager.notify(id, notification)
    }

    companion object {
        const val CHANNEL = "daily_lesson"
    }
}
