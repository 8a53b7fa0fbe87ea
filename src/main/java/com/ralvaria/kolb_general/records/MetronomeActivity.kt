/*
 * The metronome the play menu opens: a tempo with minus and plus, and start/stop. While running it
 * beeps once per beat and counts the beats of a 4/4 bar.
 */
package com.ralvaria.kolb_general.records

import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ralvaria.kolb_general.R

/**
 * The tick runnable drives the metronome: start() resets the beat and posts it once, and each run
 * reposts itself after 60000 / bpm ms, so a tempo change takes hold from the next beat. stop()
 * removes the pending tick, and onPause calls it, so no tick runs while the screen is paused. The
 * tone generator is created on the first start and released in onDestroy.
 */
open class MetronomeActivity : AppCompatActivity() {
    var bpm = 120
    var beat = 0
    var running = false
    private val handler = Handler(Looper.getMainLooper())
    private var tone: ToneGenerator? = null
    private lateinit var bpmText: TextView
    private lateinit var beatText: TextView
    private lateinit var startButton: Button

    private val tick = object : Runnable {
        override fun run() {
            // The beat cycles 1, 2, 3, 4: from the 0 that start() sets, the first tick gives 1,
            // and 4 % 4 + 1 wraps back to 1.
            beat = beat % 4 + 1
            beatText.text = beat.toString()
            // The first beat of each bar gets a different beep; each beep lasts 50 ms.
            tone?.startTone(if (beat == 1) ToneGenerator.TONE_PROP_BEEP2 else ToneGenerator.TONE_PROP_BEEP, 50)
            // At 120 bpm the delay is 500 ms; changeBpm keeps bpm in 40..240, so the delay runs
            // from 250 to 1500 ms.
            handler.postDelayed(this, 60000L / bpm)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_metronome)
        bpmText = findViewById(R.id.text_bpm)
        beatText = findViewById(R.id.text_beat)
        startButton = findViewById(R.id.btn_start)
        findViewById<Button>(R.id.btn_minus).setOnClickListener { changeBpm(bpm - 1) }
        findViewById<Button>(R.id.btn_plus).setOnClickListener { changeBpm(bpm + 1) }
        startButton.setOnClickListener { if (running) stop() else start() }
        // Shows the starting tempo of 120 before any button is pressed.
        changeBpm(bpm)
    }

    /** 40 to 240 beats per minute. */
    fun changeBpm(value: Int) {
        bpm = value.coerceIn(40, 240)
        bpmText.text = getString(R.string.metronome_bpm, bpm)
    }

    fun start() {
        if (tone == null) tone = ToneGenerator(AudioManager.STREAM_MUSIC, 100)
        running = true
        beat = 0
        startButton.setText(R.string.metronome_stop)
        handler.post(tick)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
        startButton.setText(R.string.metronome_start)
    }

    override fun onPause() {
        stop()
        super.onPause()
    }

    override fun onDestroy() {
        tone?.release()
        super.onDestroy()
    }
}
