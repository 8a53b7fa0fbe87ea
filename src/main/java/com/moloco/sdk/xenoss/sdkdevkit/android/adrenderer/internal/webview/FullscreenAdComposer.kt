/*
 * Adapts an untyped ten-argument build call into a compose host view. build casts each argument to
 * its expected type and packs them, together with the stored timestamp and contentBuilder, into a
 * FullscreenAdContent at index 1. It then sets that object as the host's content and gives the
 * host a fixed resource id.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.webkit.WebView
import br.com.dalvelio.tabla.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdSize
import events.CanCloseState
import functions.OneArgFn
import functions.SuspendFunction
import functions.TenArgFn
import functions.ThunkSupplier
import lambdas.ComposableBlock
import platform.ComposeHostView
import units.DpValue

/**
 * Builds a compose host view that shows the fullscreen ad content for a web view.
 */
class FullscreenAdComposer(
    val timestamp: Long,
    val contentBuilder: SuspendFunction,
) : TenArgFn {

    override fun build(
        ctx: Context,
        webView: Any?,
        viewId: Int?,
        canClose: Any?,
        onButtonRendered: Any?,
        onCloseButtonShown: ThunkSupplier?,
        onCloseOrSkipButtonShown: Any?,
        adState: Any?,
        adSize: Any?,
        handleNativeHeightAndVideoAspectRatio: Any?,
    ): Any? {
        // The non-null casts throw if their argument is null or of another type, and viewId!! also
        // throws on null. Only adState and adSize may be null, and onCloseButtonShown is passed on
        // without a cast.
        val view = webView as WebView
        val viewIdValue = viewId!!
        val canCloseFlow = canClose as CanCloseState
        val buttonRendered = onButtonRendered as OneArgFn
        val closeOrSkipShown = onCloseOrSkipButtonShown as ThunkSupplier
        val state = adState as AdSize?
        val dp = adSize as DpValue?
        val fullScreen = handleNativeHeightAndVideoAspectRatio as Boolean
        return ComposeHostView(ctx).apply {
            id = R.id.moloco_fullscreen_ad_view_id
            // The trailing 1 selects the themed variant. That variant wraps an index-0 copy of the
            // same fields in AdTheme before the web view is rendered.
            val content = FullscreenAdContent(
                view,
                canCloseFlow,
                viewIdValue,
                buttonRendered,
                onCloseButtonShown,
                closeOrSkipShown,
                timestamp,
                contentBuilder,
                state,
                dp,
                fullScreen,
                1,
            )
            setContent(ComposableBlock(553564605, true, content))
        }
    }

}
