/*
 * Provides two web view helpers behind one OneArgFn, selected by index. Index 0 builds a container
 * view for a Context. Any other index ignores its argument and returns a DisposableWebViewHandle
 * for the same web view.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.DisposableWebViewHandle
import functions.OneArgFn

/**
 * Index 0 wraps the web view in a full-size [FrameLayout]; any other index
 * returns the dispose handle for the web view.
 */
class WebViewLambda(
    val webView: WebView,
    val index: Int,
    ) : OneArgFn {
    override fun invoke(arg: Any?): Any? {
        return when (index) {
            0 -> {
                val ctx = arg as Context
                val rootLayout: ViewGroup = FrameLayout(ctx)
                val wv = webView
                // The transparent background lets whatever is behind the web view show through.
                // Setting VISIBLE undoes any earlier hiding of the view.
                wv.setBackgroundColor(Color.TRANSPARENT)
                wv.visibility = View.VISIBLE
                // Android's addView throws if the web view already has a parent, so it must be
                // detached before this branch runs. MATCH_PARENT in both directions makes it fill
                // the frame.
                rootLayout.addView(
                    wv,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                rootLayout
            }
            else -> DisposableWebViewHandle(webView, 1)
        }
    }
}
