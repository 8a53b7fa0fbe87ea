/*
 * Renders the fullscreen web view ad as composable content chosen by index. Index 1 wraps a copy
 * of itself at index 0 in AdTheme. Index 0 keeps a web view event flow, a local close-visibility
 * state and a sync effect block in remembered slots, then hands them to FullscreenWebViewRenderer.
 * Each slot is created when it still holds SlotMarkers.EMPTY; the flow and the effect block are
 * also rebuilt when their inputs change. The renderer gets the local state instead of canClose
 * itself; that state is seeded once from canClose's current value and is also handed to the effect
 * block.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.support.v4.media.session.FlowTransforms
import android.webkit.WebView
import com.moloco.sdk.service_locator.ServiceLocatorHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdSize
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AdViewModel
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebViewMonitor
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.theme.AdTheme
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastCoroutineBlock
import core.UnitResult
import events.CanCloseState
import events.EventBuilder
import events.EventFlow
import events.ValueState
import functions.ContentScope
import functions.OneArgFn
import functions.SuspendFunction
import functions.ThunkSupplier
import lambdas.ComposableBlocks
import runtime.GroupComposer
import runtime.MutableValue
import runtime.SlotMarkers
import runtime.StateEffects
import units.DpValue

/**
 * Content of [FullscreenAdComposer].
 * Index 0 renders the fullscreen web view, index 1 wraps index 0 in [AdTheme].
 */
class FullscreenAdContent(
    val webView: WebView,
    val canClose: CanCloseState,
    val viewId: Int,
    val onButtonRendered: OneArgFn,
    val onCloseButtonShown: ThunkSupplier?,
    val onCloseOrSkipButtonShown: ThunkSupplier,
    val timestamp: Long,
    val contentBuilder: SuspendFunction,
    val adState: AdSize?,
    val adSize: DpValue?,
    val isFullScreen: Boolean,
    val index: Int,
) : SuspendFunction {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val unit = UnitResult.INSTANCE
        return when (index) {
            0 -> {
                val composer = composerArg as GroupComposer
                // changedArg carries change flags. When its low two bits equal 2 and the composer
                // reports skipping, the whole group is skipped and nothing renders. For example, 6
                // and 3 gives 2, so a skipping composer skips; 5 and 3 gives 1, so it renders.
                if (((changedArg as Number).toInt() and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // Remembered view model
                    composer.startReplaceGroup(1335699884)
                    var viewModelSlot = composer.rememberedValue()
                    val empty = SlotMarkers.EMPTY
                    if (viewModelSlot === empty) {
                        val locatorEntry = ServiceLocatorHolder.instance
                        viewModelSlot = AdViewModel()
                        composer.updateRememberedValue(viewModelSlot)
                    }
                    val adViewModel = viewModelSlot as AdViewModel
                    composer.endGroup(false)

                    // Web view events, recreated when the web view changes
                    composer.startReplaceGroup(1335704710)
                    val view = this.webView
                    // composer.changed compares this web view with the one seen on the previous
                    // composition. A different WebView instance therefore gets a new
                    // WebViewMonitor-based flow, while the same instance reuses the stored one.
                    val webViewChanged = composer.changed(view)
                    var eventsSlot = composer.rememberedValue()
                    if (webViewChanged || eventsSlot === empty) {
                        eventsSlot = FlowTransforms.transform(EventBuilder.fromBlock(WebViewMonitor(view, null, 0)))
                        composer.updateRememberedValue(eventsSlot)
                    }
                    val webViewEvents = eventsSlot as EventFlow
                    composer.endGroup(false)

                    // Local state seeded with the current close state
                    composer.startReplaceGroup(1335709359)
                    var stateSlot = composer.rememberedValue()
                    val canCloseFlow = this.canClose
                    // The state is seeded only when the slot is empty. On later compositions the
                    // stored state is kept even if canClose's value has moved on, so recomposition
                    // does not reset it.
                    if (stateSlot === empty) {
                        // canClose must also be a ValueState, or this cast throws. Its current
                        // value becomes the state's initial value.
                        stateSlot = StateEffects.stateOf((canCloseFlow as ValueState).value)
                        composer.updateRememberedValue(stateSlot)
                    }
                    val closeVisibleState = stateSlot as MutableValue
                    composer.endGroup(false)

                    // Effect that keeps the local state in sync with the close flow
                    composer.startReplaceGroup(1335713196)
                    // Kotlin's or does not short-circuit, so both inputs are checked on every
                    // composition. A new state object or a new canClose flow rebuilds the sync
                    // block.
                    val inputsChanged = composer.changed(closeVisibleState) or composer.changed(canCloseFlow)
                    var effectSlot = composer.rememberedValue()
                    if (inputsChanged || effectSlot === empty) {
                        effectSlot = VastCoroutineBlock(closeVisibleState, canCloseFlow, null, 13)
                        composer.updateRememberedValue(effectSlot)
                    }
                    val syncEffect = effectSlot as SuspendFunction
                    composer.endGroup(false)
                    // The block is launched after its group closes, keyed by the constant unit
                    // rather than by the remembered block.
                    StateEffects.launchedEffect(unit, composer, syncEffect)

                    // contentBuilder runs inside the current composition with change flags 0. It
                    // must return a ContentScope, or the cast throws.
                    val content = contentBuilder.invoke(composer, 0) as ContentScope
                    // adSize must be non-null here. Its raw value, not the DpValue wrapper, is
                    // what reaches the renderer.
                    val dpValue = adSize!!.value
                    // The renderer receives the remembered closeVisibleState and webViewEvents. It
                    // therefore sees the same state and flow objects across recompositions until
                    // their inputs change.
                    FullscreenWebViewRenderer.render(
                        this.webView,
                        viewId,
                        closeVisibleState,
                        onButtonRendered,
                        onCloseButtonShown,
                        onCloseOrSkipButtonShown,
                        null,
                        timestamp,
                        content,
                        adState,
                        dpValue,
                        this.isFullScreen,
                        webViewEvents,
                        composer,
                        384
                    )
                }
                unit
            }
            else -> {
                val composer = composerArg as GroupComposer
                if (((changedArg as Number).toInt() and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val fullScreen = this.isFullScreen
                    // Index 1 builds a fresh index-0 copy with every field unchanged. It passes
                    // that copy to AdTheme.render through ComposableBlocks.rememberBlock, so the
                    // themed content is the same web view rendering as index 0.
                    AdTheme.render(
                        false,
                        ComposableBlocks.rememberBlock(
                            composer,
                            -101529568,
                            FullscreenAdContent(
                                this.webView,
                                this.canClose,
                                viewId,
                                onButtonRendered,
                                onCloseButtonShown,
                                onCloseOrSkipButtonShown,
                                timestamp,
                                contentBuilder,
                                adState,
                                adSize,
                                fullScreen,
                                0
                            )
                        ),
                        composer,
                        48
                    )
                }
                unit
            }
        }
    }

}
