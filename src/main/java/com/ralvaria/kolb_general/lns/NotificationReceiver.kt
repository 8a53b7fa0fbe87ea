/*
 * Routes notification broadcasts by their "notification_type" string extra. Only "daily_lesson" is
 * handled, by running DailyLessonWorker's reminder check (kind 1) on an IO coroutine. A null
 * intent, a missing extra or any other type does nothing.
 */
package com.ralvaria.kolb_general.lns

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.ui.DailyLessonWorker

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val notificationType = intent?.getStringExtra("notification_type")
        
        when (notificationType) {
            "daily_lesson" -> {
                // A new scope is built for each broadcast and is not kept, so the task runs
                // detached from the receiver after onReceive returns.
                CoroutineScope(Dispatchers.IO).launch { DailyLessonWorker(context, 0, 1).run() }
            }
        }
    }
}
