package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

import app.interstitial.InterstitialAds

/** What runs once a full-screen ad has closed (or none showed): kind 7, after the main screen stopped, clears the pending interstitial. */
class o1_2(private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 7) InterstitialAds.interstitialPending = false
    }
}
