package com.bumptech.glide

/** Whether the screen was opened from a notification (its kit loads are then reported to analytics). */
object d_2 {
    @JvmField var i = false
}
