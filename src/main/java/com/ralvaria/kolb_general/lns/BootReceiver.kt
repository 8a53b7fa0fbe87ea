/*
 * Re-arms scheduled notifications once the device finishes booting and ignores every other
 * broadcast action, including a null intent.
 */
package com.ralvaria.kolb_general.lns

import app.lesson.AppSettings as SettingsProvider

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            SettingsProvider(context, 14).scheduleNotifications()
        }
    }
}
