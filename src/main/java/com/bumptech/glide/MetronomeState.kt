package com.bumptech.glide

import java.util.Timer

/** The metronome's state: its timer, whether it ticks and the screen it reports to. */
object MetronomeState {
    @JvmField var timer: Timer? = null
    @JvmField var ticking = false
    @JvmField var screen: Any? = null
}
