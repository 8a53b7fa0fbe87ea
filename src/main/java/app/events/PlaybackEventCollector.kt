/*
 * PlaybackEventCollector is one collector class whose emit method takes a different path for each
 * integer mode chosen at construction, and it casts the untyped context and delegate to whatever
 * that mode needs. Modes 0 and 1 wrap a downstream sink: mode 0 filters values and mode 1 runs a
 * side effect before forwarding. Mode 2 sends START once. Mode 3 applies displaying events to web
 * view state. Modes 4 and 5 react to render values. Every other mode drives ripple and state-layer
 * animations from interaction events. Callers must pair each mode with context and delegate of
 * matching types, or the casts throw ClassCastException.
 */
package app.events

import animation.Easings
import animation.Tween
import com.moloco.sdk.internal.MolocoLogger
import indication.RippleHandler
import interaction.Cancel
import interaction.Focus
import interaction.HoverEnter
import interaction.HoverExit
import interaction.Interaction
import interaction.Press
import interaction.Release
import interaction.Unfocus
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ripple.RippleAlpha
import ripple.StateLayerAnimation
import ripple.StateLayerSpecs

/** Collector shared by several flows; [mode] selects what [emit] does with each value. */
class PlaybackEventCollector(
    private val mode: Int,
    private val context: Any?,
    private val delegate: Any?
) : PlaybackSink<Any?> {

    /**
     * This constructor takes the same three values in a different order and builds the same object
     * as the primary constructor.
     */
    constructor(
        delegate: PlaybackSink<*>,
        context: Any?,
        mode: Int
    ) : this(mode, context, delegate)

    /**
     * This is the mode 3 handler. It runs a block on Main with the web view and the event. For
     * MRAID events it then writes an orientation-based value into webView.e; for any other event
     * it writes a default one.
     */
    private suspend fun handleDisplayingEvent(
        playbackEventType: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.f_2
    ) {
        // Any Exception thrown in this block is logged and swallowed, so it never reaches the
        // flow. This includes a ClassCastException from a mismatched context or delegate.
        try {
            MolocoLogger.info(
                "TemplateWebView",
                "Playlist item displaying event received: $playbackEventType"
            )
            val webView = context as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.d_2
            // withContext suspends until the Main block completes, so the settings log and the
            // state writes below happen only after it returns.
            withContext(
                Dispatchers.Main,
                androidx.lifecycle.q_2(webView, playbackEventType, null, 13) as suspend CoroutineScope.() -> Any?
            )
            val mraidState = delegate as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.a_2
            MolocoLogger.info(
                "TemplateWebView",
                "Set playback: ${webView.getSettings().getMediaPlaybackRequiresUserGesture()}"
            )
            if (playbackEventType == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.f_2.MRAID) {
                MolocoLogger.info(
                    "TemplateWebView",
                    "Playlist item displaying event is MRAID, setting orientation to: ${mraidState.j.value}"
                )
                val value = mraidState.j.value
                // This when has no else branch, so it must cover every value of value.c's type.
                // Adding a value there means adding a branch here.
                val orientation = when (value.c) {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.w_2.PORTRAIT ->
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.orientation.a_2.Portrait
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.w_2.LANDSCAPE ->
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.orientation.a_2.Landscape
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.w_2.NONE ->
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.orientation.a_2.None
                }
                webView.e.value = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.orientation.b_2(
                    orientation,
                    value.b
                )
                mraidState.c()
            } else {
                MolocoLogger.info(
                    "TemplateWebView",
                    "Playlist item displaying event is not MRAID, setting orientation to none"
                )
                // For non-MRAID events, b_2 is built with its default arguments rather than from
                // the MRAID state.
                webView.e.value = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.orientation.b_2()
            }
        } catch (e: Exception) {
            MolocoLogger.info("TemplateWebView", "Failed to access WebView settings", e)
        }
    }

    /**
     * The BooleanRef context works as a latch across emissions. For inputs 0, 3 and 5: 0 is
     * ignored, 3 sets the flag and emits START, and 5 does nothing. Values of zero or below never
     * set the flag.
     */
    private suspend fun emitStartOnce(volume: Int) {
        if (volume > 0) {
            val started = context as Ref.BooleanRef
            if (started.element.not()) {
                started.element = true
                (delegate as PlaybackSink<Any?>).emit(SubscriptionCommand.START)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // The context is a predicate. The first value it rejects throws AbortFlowException
                // owned by this collector, which stops collection, so later values are never seen.
                if ((context as ValidationLambda<Any?>)(value)) {
                    return (delegate as PlaybackSink<Any?>).emit(value)
                } else {
                    throw AbortFlowException(this)
                }
            }
            1 -> {
                // The side effect runs to completion before forwarding. If it throws, the value is
                // not forwarded.
                val decoder = context as suspend (Any?) -> Unit
                val mapper = delegate as PlaybackSink<Any?>
                decoder(value)
                return mapper.emit(value)
            }
            2 -> {
                // The value must be a Number. toInt truncates, so 0.7 becomes 0 and does not
                // trigger START.
                val volume = (value as Number).toInt()
                emitStartOnce(volume)
            }
            3 -> {
                val playbackEvent = value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.f_2
                handleDisplayingEvent(playbackEvent)
            }
            4 -> {
                val ref = context as Ref.ObjectRef<Any?>
                // The context holds the previous value. delegate.c(b_2.h) is called only when a
                // d_2 is followed by a c_2. The sequence d_2 then c_2 makes one call, while c_2
                // then c_2 makes none.
                if (ref.element is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.d_2 &&
                    value is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.c_2
                ) {
                    (delegate as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l)
                        .c(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.h)
                }
                // The value is stored unconditionally, so the next emission is compared against
                // it.
                ref.element = value
            }
            5 -> {
                val emitter = delegate as PlaybackSink<Any?>
                // matches is true when the last entry of the context's list a equals the incoming
                // value.
                val type = value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.w_2?
                val current = (context as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.l).a.lastOrNull()
                val matches = current == type
                // Each of the four known subtypes maps to its own event, which carries type.a and
                // matches. Any other non-null subtype throws NoWhenBranchMatchedException.
                val event: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.q_2? = when (type) {
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.s_2 ->
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.m_2(type.a, matches)
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.u_2 ->
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.o_2(type.a, matches)
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.t_2 ->
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.n_2(type.a, matches)
                    is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.v_2 ->
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.p_2(type.a, matches)
                    // A null value is forwarded downstream as a null event.
                    null -> null
                    else -> throw NoWhenBranchMatchedException()
                }
                return emitter.emit(event)
            }
            else -> {
                // This branch handles every mode outside 0 to 5. A Press adds a ripple in the
                // delegate scope, and a Release or Cancel removes the ripple of the Press it
                // refers to.
                val scope = delegate as CoroutineScope
                val reboundAnimator = context as RippleHandler
                val event = value as Interaction
                when (event) {
                    is Press -> reboundAnimator.addRipple(event, scope)
                    is Release -> reboundAnimator.removeRipple(event.press)
                    is Cancel -> reboundAnimator.removeRipple(event.press)
                    else -> {
                        // Exits and unfocuses remove the entry that started them, so history holds
                        // only the hover and focus interactions still active. Any other
                        // interaction type returns without changing anything.
                        val pressState = reboundAnimator.stateLayer
                        val animatable = pressState.b
                        val history = pressState.d
                        val isHoverEnter = event is HoverEnter
                        when (event) {
                            is HoverEnter -> history.add(event)
                            is HoverExit -> history.remove(event.enter)
                            is Focus -> history.add(event)
                            is Unfocus -> history.remove(event.focus)
                            else -> return
                        }
                        // The newest active interaction is compared with the one last applied,
                        // stored in pressState.e. An animation is launched only when they differ.
                        // For example, with Focus then HoverEnter then HoverExit, the newest entry
                        // after the exit is Focus again, so a new animation starts.
                        val updated = history.lastOrNull() as Interaction?
                        if (updated != pressState.e) {
                            if (updated != null) {
                                // The target alpha is read from the RippleAlpha currently held by
                                // the animatable, and it depends on the event just received.
                                val targetValue = if (isHoverEnter) {
                                    (animatable.value as RippleAlpha).hoveredAlpha
                                } else if (event is Focus) {
                                    (animatable.value as RippleAlpha).focusedAlpha
                                } else {
                                    0f
                                }
                                // The animation spec depends on the newest interaction in the history.
                                val defaultSpec = StateLayerSpecs.defaultSpec
                                // When Focus is the newest entry, a Tween built from 45 and
                                // Easings.standard is used; otherwise the default spec is used.
                                val animationSpec = if (updated !is HoverEnter && updated is Focus) {
                                    Tween(45, Easings.standard, 0)
                                } else {
                                    defaultSpec
                                }
                                // The animation is launched rather than awaited, so emit returns
                                // before it finishes.
                                scope.launch(
                                    block = StateLayerAnimation(pressState, targetValue, animationSpec, null)
                                        as suspend CoroutineScope.() -> Unit
                                )
                            } else {
                                // When history is empty, a b_2 block built from the state layer
                                // and the default spec is launched instead of StateLayerAnimation.
                                val defaultSpec = StateLayerSpecs.defaultSpec
                                scope.launch(
                                    block = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.b_2(
                                        pressState,
                                        defaultSpec,
                                        null,
                                        19
                                    ) as suspend CoroutineScope.() -> Unit
                                )
                            }
                            // This is recorded after launching, so the next event compares against
                            // it and repeats launch nothing.
                            pressState.e = updated
                        }
                    }
                }
            }
        }
    }
}
