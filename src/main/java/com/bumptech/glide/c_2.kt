/*
 * The main screen's loop state: whether a loop plays, its name, whether loop mode holds the record
 * panel, the listener told when it stops and the screen whose panels follow it; loadLoop() loads a
 * loop and starts it. w() is the gate of a locked lesson.
 */
package com.bumptech.glide

import android.app.Activity
import app.ads.RewardedAds
import app.lesson.AppSettings
import app.lesson.TablaActivityBase
import app.loop.LoopListener
import loops.LoopKit
import sound.SoundPlayer

object c_2 {
    @JvmField var loopPlaying = false
    @JvmField var loopName: String? = null
    @JvmField var loopMode = false
    @JvmField var loopListener: LoopListener? = null
    @JvmStatic lateinit var screen: TablaActivityBase

    /**
     * Loads the kit's loop (assets loops/<file>.wav, or <file>.wav where the file is a path: a kit
     * of the kits folder) and, when [play], starts it looping.
     */
    @JvmStatic
    fun loadLoop(kit: LoopKit, play: Boolean) {
        loopName = kit.name
        loopPlaying = play && SoundPlayer.playLoop(if (kit.file.startsWith("/")) "${kit.file}.wav" else "loops/${kit.file}.wav")
    }

    /** A locked lesson opens ([onOk]) for premium or once a rewarded ad is watched; with no ad, [onFail]. */
    @JvmStatic
    fun w(activity: Activity, onOk: () -> Unit, onFail: () -> Unit) {
        if (AppSettings.getInstance(activity).isPremium) onOk()
        else if (!RewardedAds.show(activity, onOk)) onFail()
    }
}
