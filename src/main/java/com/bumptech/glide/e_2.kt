package com.bumptech.glide

import java.util.Timer

/** The metronome's state: its timer (a), whether it ticks (b) and the screen it reports to (f). */
object e_2 {
    @JvmField var a: Timer? = null
    @JvmField var b = false
    @JvmField var f: Any? = null
}
