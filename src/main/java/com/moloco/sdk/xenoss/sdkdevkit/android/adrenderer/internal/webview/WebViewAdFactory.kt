/*
 * Creates the ad view for a given Context by calling the stored TenArgFn with fixed arguments. The
 * constructor used decides the variant: both take the same values, but with primaryAction and
 * adSize in swapped positions, and they set index 1 or 0. invoke then uses index to pick which
 * action is wrapped as the close callback, which goes to the close-or-skip slot, and whether the
 * last argument is true. The result is cast to View, which throws if the builder returns anything
 * else.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import callbacks.ThunkWrapper
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdSize
import events.CanCloseState
import functions.OneArgFn
import functions.TenArgFn
import functions.ThunkSupplier
import units.DpValue

/**
 * Builds the ad view for a context through [viewBuilder].
 * Index 0 builds the non-fullscreen variant, index 1 the fullscreen one.
 */
class WebViewAdFactory : OneArgFn {

    val index: Int
    val viewBuilder: TenArgFn
    val webView: WebView
    val viewId: Int
    val canClose: CanCloseState
    val onButtonRendered: OneArgFn
    val adSize: AdSize
    val primaryAction: ThunkSupplier
    val secondaryAction: ThunkSupplier

    /**
     * Takes adSize before primaryAction and sets index 1, the variant that passes true as the last
     * build argument.
     */
    constructor(
        viewBuilder: TenArgFn,
        webView: WebView,
        viewId : Int,
        canClose: CanCloseState,
        onButtonRendered: OneArgFn,
        adSize: AdSize,
        primaryAction: ThunkSupplier,
        secondaryAction: ThunkSupplier,
        ) {
        index = 1
        this.viewBuilder = viewBuilder
        this.webView = webView
        this.viewId = viewId
        this.canClose = canClose
        this.onButtonRendered = onButtonRendered
        this.adSize = adSize
        this.primaryAction = primaryAction
        this.secondaryAction = secondaryAction
    }

    /**
     * Takes primaryAction before adSize and sets index 0. Calling with the arguments in the other
     * order silently selects the other variant.
     */
    constructor(
        viewBuilder: TenArgFn,
        webView: WebView,
        viewId : Int,
        canClose: CanCloseState,
        onButtonRendered: OneArgFn,
        primaryAction: ThunkSupplier,
        adSize: AdSize,
        secondaryAction: ThunkSupplier,
        ) {
        index = 0
        this.viewBuilder = viewBuilder
        this.webView = webView
        this.viewId = viewId
        this.canClose = canClose
        this.onButtonRendered = onButtonRendered
        this.primaryAction = primaryAction
        this.adSize = adSize
        this.secondaryAction = secondaryAction
    }

    override fun invoke(arg: Any?): Any? {
        return when (index) {
            0 -> {
                val context = arg as Context
                // With index 0, secondaryAction is wrapped with canClose as the close callback,
                // and primaryAction goes unchanged to the close-or-skip slot. The last argument is
                // false.
                val closeCallback = CanCloseCallback(canClose, secondaryAction, 2)
                val defaultDp = FullscreenWebViewRenderer.DEFAULT_DP_VALUE
                viewBuilder.build(
                    context,
                    webView,
                    viewId,
                    canClose,
                    onButtonRendered,
                    closeCallback,
                    primaryAction,
                    adSize,
                    DpValue(defaultDp),
                    false,
                ) as View
            }
            else -> {
                val context = arg as Context
                // With index 1 the roles swap: primaryAction is wrapped with canClose, and
                // secondaryAction goes through a ThunkWrapper. The last argument is true.
                val closeCallback = CanCloseCallback(canClose, primaryAction, 3)
                val secondaryWrapper = ThunkWrapper(secondaryAction, 4)
                // Both variants pass adSize as the AdSize argument plus a new DpValue built from
                // the renderer's default, so the builder always receives a non-null DpValue.
                val defaultDp = FullscreenWebViewRenderer.DEFAULT_DP_VALUE
                viewBuilder.build(
                    context,
                    webView,
                    viewId,
                    canClose,
                    onButtonRendered,
                    closeCallback,
                    secondaryWrapper,
                    adSize,
                    DpValue(defaultDp),
                    true,
                ) as View
            }
        }
    }

}
