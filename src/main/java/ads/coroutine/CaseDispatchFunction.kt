/*
 * Packs many unrelated one-argument callbacks into a single function type. The caseId chosen at
 * construction selects a branch of invoke, and that branch casts the stored receiver and the
 * incoming value to the types it expects before acting on them. Most branches change state on the
 * receiver and return Unit: focus flags, cache error flags, layer properties, continuations and
 * store state. A few return a computed value, such as a Boolean focus result, a resolved typeface
 * value, a FileStorage or a string. A receiver or value of the wrong type for the chosen case
 * fails with ClassCastException at the cast, not at construction.
 */
package ads.coroutine

import android.view.View
import animation.StateSegment
import channels.BufferedQueue
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.b_2
import datastore.FileStorage
import datastore.FinalState
import datastore.SingleProcessStore
import datastore.StorageConnection
import disk.DiskCache
import diskcache.JournalCache
import drawscope.DrawingScope
import focus.FocusFlags
import focus.FocusNode
import font.FontResolver
import font.TypefaceQuery
import graphics.LayerPropertiesNode
import graphics.LayerScope
import input.Mode
import input.ModeManagerImpl
import iterables.IterableUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import node.LayoutNode
import platform.DisposableTarget
import platform.DrawLayer
import platform.ObservedScope
import pointer.AwaitingInput
import runtime.EffectScope
import semantics.RoleValue
import semantics.SemanticsDelegates
import semantics.SemanticsReceiver
import serialization.SerializerHolder
import snapshot.StateListView
import snapshot.StateMapView
import tasks.PendingTask
import unit.ScreenDensity
import util.Extensions
import vector.VectorRenderer
import viewcompat.ViewCompatBase
import visibility.ChangeEntry
import visibility.VisibilityDefaults
import visibility.VisibilityPhase
import visibility.VisibilityTransition

/**
 * The receiver means something different in each case, so the caller must pair each caseId with a
 * receiver of the matching type; nothing checks this until invoke runs.
 */
class CaseDispatchFunction(
    private val receiver: Any?,
    private val caseId: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Wraps a plain block with caseId 22, which has no explicit branch and so reaches the else
     * branch: each incoming value is converted to Long and passed to the block.
     */
    constructor(block: (Any?) -> Any?) : this(block, 22)

    override fun invoke(value: Any?): Any? {
        // Unit is the result of every branch that only has side effects.
        val uh = Unit
        return when (caseId) {
            0 -> {
                val focusFlags = value as FocusFlags
                val modeManager = receiver as ModeManagerImpl
                // Focus is disallowed exactly when the current mode's value is 1; any other value
                // enables it.
                focusFlags.canFocus = !((modeManager.currentMode.value as Mode).value == 1)
                uh
            }
            1 -> {
                val map = value as Map.Entry<*, *>
                val collection = receiver as Collection<*>
                val renderer = map.value as View
                // Returns the receiver collection concatenated with the views collected from the
                // entry's View value; the entry's key is not used.
                IterableUtils.concat(collection, ViewCompatBase.collectViews(renderer))
            }
            2 -> {
                val th = value as Throwable?
                val future = receiver as androidx.work.k
                // A null throwable means normal completion, so the future must already be done, or
                // require throws IllegalArgumentException. A failure other than cancellation is
                // unwrapped one level: its cause is reported if present, else the throwable
                // itself.
                if (th == null) {
                    require(future.a.isDone)
                } else if (th is CancellationException) {
                    future.a.cancel(true)
                } else {
                    val cause = th.cause
                    future.a.setException(cause ?: th)
                }
                uh
            }
            3 -> {
                val future = receiver as PendingTask
                future.cancel(false)
                uh
            }
            4 -> {
                // The IOException is only cast; the cache just records that journal errors
                // occurred, and the same holds for JournalCache in case 10.
                value as IOException
                val cache = receiver as DiskCache
                cache.hasJournalErrors = true
                uh
            }
            5 -> {
                val destination = value as FocusNode
                val initialFocusNode = receiver as FocusNode
                // Returns false when focus did not move and throws when it landed on a node
                // without a parent. Otherwise it requests focus on the destination and returns
                // true.
                when {
                    destination == initialFocusNode -> false
                    destination.parent == null -> throw IllegalStateException("Move focus landed at the root.")
                    else -> {
                        Extensions.requestFocus(destination)
                        true
                    }
                }
            }
            6 -> {
                value as LayerScope
                val layer = receiver as LayerPropertiesNode
                value.scaleX = layer.scaleX
                value.scaleY = layer.scaleY
                value.alpha = layer.alpha
                // Every property here is copied from the layer node except shadow elevation, which
                // is set to 0f.
                value.shadowElevation = 0f
                value.cameraDistance = layer.cameraDistance
                value.transformOrigin = layer.transformOrigin
                value.shape = layer.shape
                value.clip = layer.clip
                value.ambientShadowColor = layer.ambientShadowColor
                value.spotShadowColor = layer.spotShadowColor

                uh
            }
            7 -> {
                value as TypefaceQuery
                val fontResolver = receiver as FontResolver
                val fontWeight = value.weight
                val fontStyle = value.style
                val synthesis = value.synthesis
                val resourceKey = value.resourceKey
                // Builds a new query with a null first argument and the same weight, style,
                // synthesis and resource key, then returns the value of the resolved result.
                val typefaceRequest = TypefaceQuery(null, fontWeight, fontStyle, synthesis, resourceKey)
                fontResolver.resolve(typefaceRequest).value
            }
            8 -> {
                val drawScope = value as DrawingScope
                val renderer = receiver as VectorRenderer
                renderer.root.draw(drawScope)
                uh
            }
            9 -> {
                val effectScope = receiver as EffectScope
                b_2(effectScope, 3)
            }
            10 -> {
                value as IOException
                val cache = receiver as JournalCache
                cache.hasJournalErrors = true
                uh
            }
            11 -> {
                val density = value as ScreenDensity
                val layoutNode = receiver as LayoutNode
                layoutNode.setScreenDensity(density)
                uh
            }
            12 -> {
                val throwable = value as Throwable?
                val awaitingInput = receiver as AwaitingInput
                val continuation = awaitingInput.continuation
                // Cancels a waiting continuation with the throwable (null included), then clears
                // the reference so a repeat call finds nothing to cancel.
                if (continuation != null) {
                    continuation.cancel(throwable)
                }
                awaitingInput.continuation = null

                uh
            }
            13 -> {
                val scope = value as ObservedScope
                val layer = receiver as DrawLayer
                // Reads are observed only while the scope is still listed in its own activeScopes;
                // otherwise the call does nothing.
                if (scope.activeScopes.contains(scope)) {
                    layer.ownerView.snapshotObserver.observeReads(scope, layer.onCommitAffecting, ObservedBlock(scope, layer))
                }
                uh
            }
            14 -> {
                val target = receiver as DisposableTarget
                b_2(target, 5)
            }
            15 -> {
                val channel = receiver as BufferedQueue
                // The incoming value is ignored and the result of trySend is discarded; the branch
                // returns Unit either way.
                channel.trySend(uh)
                uh
            }
            16 -> {
                val th = value as Throwable?
                val store = receiver as SingleProcessStore
                val connection = store.storageConnection
                // A failure is published as a FinalState carrying the throwable, while null leaves
                // the state as it is. In both cases the connection is closed, but only when
                // isInitialized reports true.
                if (th != null) {
                    store.downstreamState.setState(FinalState(th))
                }
                if (connection.isInitialized()) {
                    (connection.value as StorageConnection).close()
                }
                uh
            }
            17 -> {
                val file = value as File
                val serializerHolder = receiver as SerializerHolder
                // Each call creates a new FileStorage for the given file, using the holder's
                // serializer.
                FileStorage(serializerHolder.serializer, file)
            }
            18 -> {
                val list = receiver as StateListView
                // Writing the collection itself as "(this)" keeps toString of a list that contains
                // itself from recursing without end; case 19 does the same for maps.
                if (value !== list) value.toString() else "(this)"
            }
            19 -> {
                val map = receiver as StateMapView
                if (value !== map) value.toString() else "(this)"
            }
            20 -> {
                val semanticsReceiver = value as SemanticsReceiver
                val role = receiver as RoleValue
                SemanticsDelegates.setRole(semanticsReceiver, role.id)
                uh
            }
            21 -> {
                val segment = value as StateSegment
                val transition = receiver as VisibilityTransition
                val preEnter = VisibilityPhase.PreEnter
                val visible = VisibilityPhase.Visible
                // Example: a PreEnter to Visible segment takes the enter change's spec, and
                // Visible to PostExit takes the exit change's spec. Any other pair uses the
                // default, and a missing change or a null spec also falls back to the default.
                val spec = if (segment.matches(preEnter, visible)) {
                    (transition.enterChange.value as ChangeEntry?)?.spec
                } else {
                    if (segment.matches(visible, VisibilityPhase.PostExit)) {
                        (transition.exitChange.value as ChangeEntry?)?.spec
                    } else {
                        VisibilityDefaults.defaultSpec
                    }
                }
                spec ?: VisibilityDefaults.defaultSpec
            }
            else -> {
                // Example: an Int 16 reaches the block as 16L; a value that is not a Number throws
                // ClassCastException.
                val nanos = (value as Number).toLong()
                @Suppress("UNCHECKED_CAST")
                val block = receiver as (Any?) -> Any?
                block.invoke(nanos)
            }
        }
    }
}
