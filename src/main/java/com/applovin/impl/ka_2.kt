package com.applovin.impl

import android.app.Activity
import android.content.Intent
import com.ralvaria.kolb_general.youtube.YoutubeActivity

/** The main screen's delayed openings, by kind: 14 opens the lesson's video (TITLE, VIDEO). */
class ka_2(private val host: Activity, private val title: String?, private val video: String?, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 14) host.startActivity(Intent(host, YoutubeActivity::class.java).putExtra("TITLE", title).putExtra("VIDEO", video))
    }
}
