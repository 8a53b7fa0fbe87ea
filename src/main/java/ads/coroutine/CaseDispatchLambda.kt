/*
 * Bundles many one-argument callbacks behind a single class. The caseId picks a branch of invoke,
 * and that branch casts the two captured values, state and callback, together with the incoming
 * value, to whatever it needs. The branches cover drawing, semantics setup, focus status tracking,
 * insets listener setup, layer placement, font loading and caching, and view-holder teardown. They
 * also cover touch forwarding, frame-callback removal, composition content updates, file-change
 * signals, store shutdown and future completion. Several branches ignore the incoming value and
 * work only on the captured pair, and some pass that pair to j_2 and return its result.
 */
package ads.coroutine

import android.content.Context
import android.os.Build
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import animation.AnimatedTransition
import animation.DeferredAnimation
import animation.RunningAnimation
import caching.LockedCache
import channels.BufferedQueue
import channels.ResultUtils
import channels.ValueChannel
import com.bumptech.glide.d_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.j_2
import composable.ComposableBlock
import concurrent.Completer
import coroutines.DeferredResult
import datastore.UpdateMessage
import disk.DiskCache
import drawscope.DrawingScope
import focus.FocusStatus
import focus.FocusTarget
import font.DefaultFontSource
import font.FontResolver
import font.LoadedTypeface
import font.NamedFontSource
import font.PlatformTypefaces
import font.TypefaceQuery
import functions.ContentLambda
import graphics.BlockLayerNode
import graphics.LayerPropertiesNode
import graphics.PaintBrush
import graphics.PathOutline
import holders.ObjectHolder
import insets.InsetsHolder
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import layout.PlacedItem
import layout.PlacementContext
import lru.ResultCache
import modifier.LayerBlockHolder
import modifier.ModifierChain
import node.ContentDrawingScope
import node.LayoutNode
import node.Owner
import platform.AndroidOwnerView
import platform.AwaitFrameCallback
import platform.ChoreographerClock
import platform.CompositionContent
import platform.ConfigurationCallbacks
import platform.FrameDispatcher
import platform.LifecycleComposition
import platform.ViewTreeOwners
import pointer.InteropFilter
import pointer.InteropInputHandler
import registry.Registrar
import registry.RegistryEntry
import runtime.MutableValue
import semantics.LabeledAction
import semantics.SemanticsActions
import semantics.SemanticsDelegates
import semantics.SemanticsReceiver
import semantics.TextProperties
import sync.LockObject
import text.AnnotatedText
import textfield.ClickAction
import textfield.TextState
import util.Extensions
import viewcompat.ViewCompatApi
import viewcompat.ViewCompatBase
import viewinterop.InteropViewHolder

/**
 * Any caseId above 23 falls to the final branch, which treats the pair as a transition and a
 * running animation.
 */
class CaseDispatchLambda(
    private val caseId: Int,
    private val state: Any?,
    private val callback: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (caseId) {
            0 -> {
                val drawScope = value as ContentDrawingScope
                // Content is drawn first so that the outline is painted on top of it.
                drawScope.drawContent()
                val outline = state as PathOutline
                val brush = callback as PaintBrush
                DrawingScope.drawOutline(drawScope, outline, brush, 0.0f, null, 60)
                Unit
            }
            1 -> {
                val semanticsReceiver = value as SemanticsReceiver
                val focusState = state as MutableValue
                val isSet = focusState.value as Boolean

                // Publishes the current Boolean from the mutable state, then installs an unlabeled
                // request-focus action built from the focus target and that same state.
                semanticsReceiver.set(SemanticsDelegates.stateKey, isSet)

                val focusAction = FocusRequestAction(callback as FocusTarget, focusState)
                semanticsReceiver.set(SemanticsActions.requestFocus, LabeledAction(null, focusAction))
                Unit
            }
            2 -> {
                value as IOException
                val cacheLock = state as DiskCache
                val pending = callback as androidx.work.r_2
                // The IOException is only cast. The pending object's f runs while holding the
                // DiskCache monitor, so it is serialized with any other code synchronized on that
                // cache.
                synchronized(cacheLock) {
                    pending.f()
                }
                Unit
            }
            3 -> {
                val newStatus = value as FocusStatus
                val statusHolder = state as MutableValue
                val existingStatus = statusHolder.value
                // An equal status is a no-op, so repeated reports of the same status never reach
                // the callback; a changed status is stored before the callback runs.
                if (existingStatus != newStatus) {
                    statusHolder.value = newStatus
                    val onStatusChanged = callback as FocusChangeCallback
                    onStatusChanged.invoke(newStatus)
                }
                Unit
            }
            4 -> {
                val holder = state as InsetsHolder
                val view = callback as View
                val listener = holder.listener
                // Setup is reference counted: only the first access (count 0) installs the
                // listener, requests insets when attached, registers for attach-state changes and,
                // from API 30, sets the insets animation callback. Example: the first call
                // installs everything and leaves the count at 1; a second call only raises it to
                // 2.
                if (holder.accessCount == 0) {
                    ViewCompatBase.setInsetsListener(view, listener)
                    if (view.isAttachedToWindow) view.requestApplyInsets()
                    view.addOnAttachStateChangeListener(listener)
                    if (Build.VERSION.SDK_INT >= 30) ViewCompatApi.setInsetsAnimationCallback(view, listener)
                }
                holder.accessCount++
                j_2(2, holder, view)
            }
            5 -> {
                val scope = value as PlacementContext
                // Places the item with the layer block held by the node; cases 5 and 6 differ only
                // in which node type supplies the block.
                PlacementContext.placeWithLayer(scope, state as PlacedItem, (callback as BlockLayerNode).layerBlock)
                Unit
            }
            6 -> {
                val scope = value as PlacementContext
                PlacementContext.placeWithLayer(scope, state as PlacedItem, (callback as LayerPropertiesNode).layerBlock)
                Unit
            }
            7 -> {
                val fontResolver = state as FontResolver
                val request = callback as TypefaceQuery
                val platformTypefaces = fontResolver.typefaceAdapter.platformResolver as PlatformTypefaces
                val fontStyle = request.style
                val fontWeight = request.weight
                // A null or default source gives the platform default for the weight and style,
                // and a named source gives that named family. Any other source type yields null,
                // which error turns into an IllegalStateException.
                val loadedTypeface = when (val fontSource = request.fontSource) {
                    null, is DefaultFontSource -> {
                        LoadedTypeface(platformTypefaces.createDefault(fontWeight, fontStyle))
                    }
                    is NamedFontSource -> {
                        LoadedTypeface(platformTypefaces.createNamed(fontSource, fontWeight, fontStyle))
                    }
                    else -> null
                }
                loadedTypeface ?: error("Could not load font")
            }
            8 -> {
                val finalResult = value as LoadedTypeface
                val lockedCache = state as LockedCache
                val lockObj = lockedCache.lock as LockObject
                val request = callback as TypefaceQuery
                // Under the cache lock, a cacheable result is stored for its request. A
                // non-cacheable result instead removes any earlier entry for that request, so it
                // is not served from the cache.
                synchronized(lockObj) {
                    if (finalResult.cacheable) {
                        (lockedCache.cache as ResultCache).put(request, finalResult)
                    } else {
                        (lockedCache.cache as ResultCache).remove(request)
                    }
                }
                Unit
            }
            9 -> {
                val registrar = state as Registrar
                val handlers = registrar.handlers
                val entry = callback as RegistryEntry
                // The entry is added to the handlers before j_2 is called with the registrar and
                // entry, and j_2's result is returned.
                handlers.add(entry)
                j_2(3, registrar, entry)
            }
            10 -> {
                val semanticsReceiver = value as SemanticsReceiver
                val text = state as AnnotatedText
                // Exposes the text through d_2.q0, then adds an unlabeled click action built from
                // the text state.
                semanticsReceiver.set(TextProperties.text, d_2.q0(text))
                val clickAction = ClickAction(callback as TextState, 0)
                semanticsReceiver.set(SemanticsActions.onClick, LabeledAction(null, clickAction))
                Unit
            }
            11 -> {
                val layoutNode = state as LayoutNode
                val modifier = value as ModifierChain
                // The incoming chain comes first and the captured chain is appended after it.
                layoutNode.setModifier(modifier.then(callback as ModifierChain))
                Unit
            }
            12 -> {
                val owner = value as Owner
                val viewHolder = state as InteropViewHolder
                val ownerView = owner as? AndroidOwnerView
                // Detaching happens only for an AndroidOwnerView: the holder leaves the handler,
                // then its node is removed from the holder-to-node map and that node from the
                // reverse map, and accessibility importance is reset. Other owners skip all of
                // this.
                if (ownerView != null) {
                    ownerView.androidViewsHandler.removeView(viewHolder)
                    val layoutNodeToHolder = ownerView.androidViewsHandler.layoutNodeToHolder
                    val removedNode = ownerView.androidViewsHandler.holderToLayoutNode.remove(viewHolder)
                    @Suppress("UNCHECKED_CAST")
                    (layoutNodeToHolder as MutableMap<Any?, Any?>).remove(removedNode)
                    viewHolder.importantForAccessibility = 0
                }

                // The view is handed out through the ref before it is cleared, whatever the owner
                // type; swapping these steps would hand out null.
                @Suppress("UNCHECKED_CAST")
                (callback as Ref.ObjectRef<Any?>).element = viewHolder.view

                viewHolder.view = null
                Unit
            }
            13 -> {
                val touchEvent = value as MotionEvent
                val interopFilter = callback as InteropFilter
                // actionMasked 0 is ACTION_DOWN. On a down event the handler's answer sets
                // dispatchState to 2 when true and to 3 when false; later events are forwarded and
                // their answer is ignored.
                if (touchEvent.actionMasked == 0) {
                    val inputHandler = state as InteropInputHandler
                    inputHandler.dispatchState = if (interopFilter.onTouchEvent.invoke(touchEvent) as Boolean) 2 else 3
                } else {
                    interopFilter.onTouchEvent.invoke(touchEvent)
                }
                Unit
            }
            14 -> {
                val context = state as Context
                val applicationContext = context.applicationContext
                val callbacks = callback as ConfigurationCallbacks
                // The callbacks are registered on the application context rather than on the given
                // one; j_2 then receives the original context.
                applicationContext.registerComponentCallbacks(callbacks)
                j_2(4, context, callbacks)
            }
            15 -> {
                value as Throwable?
                val dispatcher = state as FrameDispatcher
                val frameCallback = callback as AwaitFrameCallback
                // Removes the callback from the pending list under the dispatcher lock; the
                // throwable is ignored.
                synchronized(dispatcher.lock) { dispatcher.pendingCallbacks.remove(frameCallback) }
                Unit
            }
            16 -> {
                val clock = state as ChoreographerClock
                val frameCallback = callback as AwaitFrameCallback
                clock.choreographer.removeFrameCallback(frameCallback)
                Unit
            }
            17 -> {
                val owners = value as ViewTreeOwners
                val content = callback as ContentLambda

                val composition = state as LifecycleComposition
                // A disposed composition ignores new owners. Otherwise the content is stored. The
                // first time through, the lifecycle is recorded and the composition is added as
                // its observer; later calls push the content to the original composition only once
                // the lifecycle is at least CREATED.
                if (!composition.disposed) {
                    val lifecycle = owners.lifecycleOwner.lifecycle
                    composition.lastContent = content

                    if (composition.addedToLifecycle == null) {
                        composition.addedToLifecycle = lifecycle
                        lifecycle.addObserver(composition)
                    } else if (lifecycle.currentState >= Lifecycle.State.CREATED) {
                        val original = composition.original
                        val compositionContent = CompositionContent(composition, content, 1)
                        original.setContent(ComposableBlock(-2000640158, true, compositionContent))
                    }
                }
                Unit
            }
            18 -> {
                val fileName = value as String
                val file = state as File
                // A value is sent on the channel only when the changed name equals the watched
                // file's name exactly.
                if (fileName == file.name) {
                    Extensions.sendValue(callback as ValueChannel, Unit)
                }
                Unit
            }
            19 -> {
                val throwable = value as Throwable?
                val onCompletion = state as CaseDispatchFunction

                // Order matters: the completion handler runs first, then the queue is closed with
                // the throwable, and only after that are the remaining updates drained.
                onCompletion.invoke(throwable)

                val queue = (callback as ObjectHolder).channel as BufferedQueue

                queue.closeWith(false, throwable)
                // Fail every update still waiting in the queue
                do {
                    // Each queued update fails with the throwable or, when that is null, with a
                    // CancellationException; the loop stops at the first receive that yields no
                    // value.
                    val pending = ResultUtils.valueOrNull(queue.tryReceive())
                    if (pending != null) {
                        (pending as UpdateMessage).ack.completeExceptionally(
                            throwable ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                        )
                    }
                } while (pending != null)
                Unit
            }
            20 -> {
                val throwable = value as Throwable?
                val completer = state as Completer

                // Cancellation marks the completer cancelled and cancels its future with
                // interruption; only when that cancel succeeds are key, future and resolvable
                // cleared. Other failures go to setException, and normal completion sets the
                // deferred's completed result.
                if (throwable != null) {
                    if (throwable is CancellationException) {
                        completer.cancelled = true
                        val future = completer.future
                        if (future != null && future.delegate.cancel(true)) {
                            completer.key = null
                            completer.future = null
                            completer.resolvable = null
                        }
                    } else {
                        completer.setException(throwable)
                    }
                } else {
                    completer.set((callback as DeferredResult).completedResult())
                }
                Unit
            }
            21 -> {
                // Places the item at offset 0, 0 with the holder's layer block; the incoming value
                // is not used.
                PlacementContext.placeWithLayerAt(state as PlacedItem, 0, 0, (callback as LayerBlockHolder).layerBlock)
                Unit
            }
            22 -> {
                val transition = state as AnimatedTransition
                val childTransition = callback as AnimatedTransition
                // The child is added before j_2 is called; case 23, by contrast, calls j_2 without
                // adding the animation to any list.
                transition.childTransitions.add(childTransition)
                j_2(5, transition, childTransition)
            }
            23 -> {
                val transition = state as AnimatedTransition
                val animation = callback as DeferredAnimation
                j_2(6, transition, animation)
            }
            else -> {
                val transition = state as AnimatedTransition
                val animation = callback as RunningAnimation
                // The running animation is added to the transition's list before j_2 is called
                // with both.
                transition.animations.add(animation)
                j_2(7, transition, animation)
            }
        }
    }
}
