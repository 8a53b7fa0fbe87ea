package com.bumptech.glide

import callbacks.Callback

/**
 * Whether the screen was opened from a notification (its kit loads are then reported to analytics);
 * the premium-version screen's layout variant (0 main, 1 simple, 2 buttons), its v2 look, its
 * alternate texts and the callback run once when it closes.
 */
object d_2 {
    @JvmField var openedFromNotification = false
    @JvmField var layoutVariant = 0
    @JvmField var v2Layout = false
    @JvmField var alternateTexts = false
    @JvmField var closeCallback: Holder? = null

    class Holder(@JvmField val callback: Callback)
}
