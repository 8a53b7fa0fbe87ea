package com.bumptech.glide

import callbacks.Callback

/**
 * Whether the screen was opened from a notification (its kit loads are then reported to analytics);
 * the premium-version screen's layout variant (c: 0 main, 1 simple, 2 buttons), its v2 look (f),
 * its alternate texts (g) and the callback run once when it closes (l).
 */
object d_2 {
    @JvmField var i = false
    @JvmField var c = 0
    @JvmField var f = false
    @JvmField var g = false
    @JvmField var l: Holder? = null

    class Holder(@JvmField val callback: Callback)
}
