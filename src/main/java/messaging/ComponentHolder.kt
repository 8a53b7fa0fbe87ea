/*
 * Keeps four untyped slots and reuses them for unrelated jobs; each constructor fills them with a
 * different set of objects. The media-source constructor serves updateEventDispatchers,
 * updateMediaLoadData and the load callbacks, which remap child events and re-send them. The
 * animation constructor serves value and updateAnimationStates, and the ViewPager2 constructor
 * serves updatePageAccessibilityActions. Type 9 serves dfs, type 6 serves register, and the
 * instance from getInstance caches permission results in second and third. destroy expects
 * Ref.ObjectRef slots and an Int? first, which the four-argument constructor can supply. Every
 * method casts slots to the types it needs, so calling one on a holder built by a different
 * constructor throws.
 */
package messaging

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.util.SparseArray

import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.core.util.Pools
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.viewpager2.widget.ViewPager2

import animation.DeferredAnimation
import animation.FiniteAnimationSpec
import animation.Segment
import animation.TransitionAnimationState

import cache.BoundedCache

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.g0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.k
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.p_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.u_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.b_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.n_2

import events.DrmSessionEventListener
import events.EventDispatcher

import executor.TaskExecutor

import java.io.IOException
import java.io.Serializable
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashSet

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel

import listeners.Subscriber

import media.CompositeMediaSource
import media.LoadEventInfo
import media.MediaLoadData
import media.MediaPeriodId
import media.MediaSourceEventListener

import shared.JobCompletionCallback
import shared.ScopeListener

import text.DefaultTextCallbacks
import text.TextDelegate

import trackers.BroadcastConstraintTracker
import trackers.NetworkStateTracker

import util.Util

/**
 * Holds four slots whose meaning depends on the constructor that filled them.
 */
@Suppress("UNCHECKED_CAST")
internal class ComponentHolder : n_2, State<Any?>, MediaSourceEventListener, DrmSessionEventListener {
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    /**
     * The only read-only slot. Kotlin requires every constructor to assign it, which is why each
     * branch and constructor sets fourth.
     */
    val fourth: Any?

    constructor(type: Int) {
        // Type 5 fills map and sparse-array containers, and 6 a set and three lists. Type 9 fills
        // a pool, a map, a list and a set. Any other value, including the 0 used by getInstance,
        // leaves the first three slots null and puts an ArrayDeque in fourth.
        when (type) {
            5 -> {
                first = ArrayMap<Any?, Any?>(0)
                second = SparseArray<Any?>()
                third = LongSparseArray<Any?>()
                fourth = ArrayMap<Any?, Any?>(0)
            }
            6 -> {
                first = HashSet<Any?>()
                second = ArrayList<Any?>()
                third = ArrayList<Any?>()
                fourth = ArrayList<Any?>()
            }
            9 -> {
                // 10 is the maximum number of instances the pool keeps.
                first = Pools.SimplePool<Any>(10)
                // dfs reads this as an adjacency map from a node to an ArrayList of the nodes it
                // depends on.
                second = SimpleArrayMap<Any?, Any?>(0)
                third = ArrayList<Any?>()
                fourth = HashSet<Any?>()
            }
            else -> {
                // These stay null so the permission checks on the shared instance see "not checked
                // yet" on their first call.
                first = null
                second = null
                third = null
                fourth = ArrayDeque<Any?>()
            }
        }
    }

    constructor(context: Context, taskExecutor: TaskExecutor?) {
        // Every tracker gets the application context rather than the context passed in.
        first = BroadcastConstraintTracker(context.applicationContext, taskExecutor, 0)
        second = BroadcastConstraintTracker(context.applicationContext, taskExecutor, 1)
        third = NetworkStateTracker(context.applicationContext, taskExecutor)
        fourth = BroadcastConstraintTracker(context.applicationContext, taskExecutor, 2)
    }

    constructor(viewPager: ViewPager2) {
        fourth = viewPager
        // The forward command moves to the next item with smooth scrolling and reports the action
        // as handled. The backward command below does the same toward the previous item.
        first = AccessibilityViewCommand { _, _ ->
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            true
        }
        second = AccessibilityViewCommand { _, _ ->
            viewPager.setCurrentItem(viewPager.currentItem - 1, true)
            true
        }
    }

    constructor(textDelegate: TextDelegate?, id: Long) {
        first = textDelegate
        second = DefaultTextCallbacks.onTextLayout
        // neverEqualPolicy makes every write of Unit count as a change, so this state can act as
        // an invalidation signal.
        fourth = mutableStateOf(Unit, neverEqualPolicy())
    }

    constructor(first: Any?, second: Serializable?, third: Serializable?, fourth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(first: List<*>?, second: List<*>?, store: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.k?) {
        this.first = first
        this.second = second
        this.third = store
        // Starts as an empty set that keeps insertion order.
        fourth = LinkedHashSet<Any?>()
    }

    constructor(scope: CoroutineScope, listener: ScopeListener?, component: b_2?) {
        first = scope
        second = component
        // Unlimited capacity means a send never waits for buffer space.
        third = Channel<Any?>(Channel.UNLIMITED)
        fourth = BoundedCache(10)
        // If the scope has no Job, no completion callback is installed and the listener is never
        // notified through this path.
        val job = scope.coroutineContext[Job]
        if (job != null) {
            job.invokeOnCompletion(JobCompletionCallback(19, listener, this))
        }
    }

    constructor(
        deferredAnimation: DeferredAnimation?,
        animationState: TransitionAnimationState?,
        transitionSpec: ((Any?) -> Any?)?,
        targetValueByState: ((Any?) -> Any?)?
    ) {
        fourth = deferredAnimation
        first = animationState
        second = transitionSpec
        third = targetValueByState
    }

    constructor(source: CompositeMediaSource, id: Any?) {
        fourth = source
        // Both dispatchers start at window 0 with no period. updateEventDispatchers replaces them
        // once a child event maps to a different window or period.
        second = EventDispatcher(source.eventDispatcher.listeners, 0, null)
        third = EventDispatcher(source.drmEventDispatcher.listeners, 0, null)
        first = id
    }

    /** Depth-first visit that appends [node] after everything it depends on. */
    fun dfs(node: Any?, result: ArrayList<Any?>, tmpMarked: HashSet<Any?>) {
        // Nodes already emitted are skipped, so a shared dependency appears once. For example,
        // with A -> [B, C] and B -> [C], dfs(A) emits C, then B, then A; the second visit to C
        // returns here.
        if (result.contains(node)) {
            return
        }
        // A node still on the current path means the walk has come back to it, which is a cycle.
        // For example, with A -> [B] and B -> [A], the error is thrown when dfs(B) revisits A.
        if (tmpMarked.contains(node)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        tmpMarked.add(node)
        // A node missing from the map is treated as having no dependencies.
        val edges = (second as SimpleArrayMap<Any?, Any?>).get(node) as ArrayList<*>?
        if (edges != null) {
            val size = edges.size
            for (i in 0 until size) {
                dfs(edges[i], result, tmpMarked)
            }
        }
        // The node is unmarked once its dependencies finish, so another path can reach it without
        // a false cycle report. By then it is in result and gets skipped.
        tmpMarked.remove(node)
        result.add(node)
    }

    fun hasNetworkStatePermission(context: Context?): Boolean {
        // third is a lazy cache where null means unchecked. context is needed only on the first
        // call, and a null context then throws.
        if (third as Boolean? == null) {
            third = (context!!.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_GRANTED)
        }
        // The debug message is logged on every call that finds the permission missing, not just
        // the first.
        if (!(third as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: " + Manifest.permission.ACCESS_NETWORK_STATE + " " +
                        "this should normally be included by the manifest merger, " +
                        "but may needed to be manually added to your manifest"
            )
        }
        return third as Boolean
    }

    override fun destroy() {
        // After each part is torn down its Ref element is cleared, so a second destroy call skips
        // the controller, the view and the scope.
        val scopeRef = fourth as Ref.ObjectRef<Any?>
        val viewRef = third as Ref.ObjectRef<Any?>
        val controllerRef = second as Ref.ObjectRef<Any?>
        // When first holds an id, it is removed from u_2.a before the rest is torn down.
        val rendererId = first as Int?
        if (rendererId != null) {
            u_2.a.remove(rendererId)
        }
        val controller: k? = controllerRef.element as p_2?
        if (controller != null) {
            controller.destroy()
        }
        controllerRef.element = null
        val view = viewRef.element as g0_2?
        if (view != null) {
            view.destroy()
        }
        viewRef.element = null
        val scope = scopeRef.element as CoroutineScope?
        if (scope != null) {
            // Cancels the scope without giving a specific cause.
            scope.cancel(null)
        }
        scopeRef.element = null
    }

    fun hasWakeLockPermission(context: Context?): Boolean {
        // Uses the same lazy cache as hasNetworkStatePermission, kept in second.
        if (second as Boolean? == null) {
            second = (context!!.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK)
                    == PackageManager.PERMISSION_GRANTED)
        }
        if (!(second as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: " + Manifest.permission.WAKE_LOCK + " " +
                        "this should normally be included by the manifest merger, but may needed " +
                        "to be manually added to your manifest"
            )
        }
        return second as Boolean
    }

    /**
     * Synchronized on the holder, so concurrent calls cannot interleave their set and list
     * updates.
     */
    @Synchronized
    fun register(subscriber: Subscriber?) {
        // first is the membership set and third records registration order. A subscriber already
        // in first is not added again; the call only removes it from fourth, so third is left
        // unchanged.
        if ((first as HashSet<Any?>).contains(subscriber)) {
            (fourth as ArrayList<Any?>).remove(subscriber)
            return
        }
        (first as HashSet<Any?>).add(subscriber)
        (third as ArrayList<Any?>).add(subscriber)
    }

    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData
    ) {
        // An event whose child period cannot be mapped is dropped. Otherwise it is re-sent through
        // the possibly rebuilt dispatcher, with its media times remapped.
        if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
            (second as EventDispatcher).loadCanceled(loadEventInfo, updateMediaLoadData(mediaLoadData))
        }
    }

    /**
     * Each read first syncs the animation state with the transition's current segment, so the
     * returned value reflects the latest target and spec.
     */
    override val value: Any?
        get() {
            updateAnimationStates((fourth as DeferredAnimation).transition.currentSegment())
            return (first as TransitionAnimationState).valueState.value
        }

    /** Maps the child's window and period to this source's, recreating the dispatchers when they change. */
    fun updateEventDispatchers(windowIndex: Int, childMediaPeriodId: MediaPeriodId?): Boolean {
        // first holds the child id passed to each of the source's mapping methods.
        val id = first
        val source = fourth as CompositeMediaSource
        val mediaPeriodId: MediaPeriodId?
        if (childMediaPeriodId != null) {
            mediaPeriodId = source.mediaPeriodIdForChild(id, childMediaPeriodId)
            // A child period the source cannot map makes the caller skip the event.
            if (mediaPeriodId == null) {
                return false
            }
        } else {
            // A null child period stays null, meaning the event is not tied to a period.
            mediaPeriodId = null
        }
        val mappedWindowIndex = source.windowIndexForChild(id, windowIndex)
        val mediaDispatcher = second as EventDispatcher
        // The dispatchers are rebuilt only when the window or period changes. For example, an
        // event on mapped window 2 after events on window 0 replaces both, while a repeat on
        // window 2 with the same period reuses them; Util.areEqual also treats two null periods as
        // equal.
        if (mediaDispatcher.windowIndex != mappedWindowIndex || !Util.areEqual(mediaDispatcher.mediaPeriodId, mediaPeriodId)) {
            second = EventDispatcher(source.eventDispatcher.listeners, mappedWindowIndex, mediaPeriodId)
        }
        val drmDispatcher = third as EventDispatcher
        if (drmDispatcher.windowIndex != mappedWindowIndex || !Util.areEqual(drmDispatcher.mediaPeriodId, mediaPeriodId)) {
            third = EventDispatcher(source.drmEventDispatcher.listeners, mappedWindowIndex, mediaPeriodId)
        }
        return true
    }

    fun updateMediaLoadData(mediaLoadData: MediaLoadData): MediaLoadData {
        val source = fourth as CompositeMediaSource
        val id = first
        val startTime = mediaLoadData.mediaStartTimeMs
        val mappedStartTime = source.mediaTimeForChild(id, startTime)
        val endTime = mediaLoadData.mediaEndTimeMs
        val mappedEndTime = source.mediaTimeForChild(id, endTime)
        // When neither time changes, the input object is returned and nothing is allocated.
        // Otherwise a copy is built that keeps the data type, track type and format but uses the
        // mapped times.
        if (mappedStartTime == startTime && mappedEndTime == endTime) {
            return mediaLoadData
        }
        return MediaLoadData(
            mediaLoadData.dataType,
            mediaLoadData.trackType,
            mediaLoadData.trackFormat,
            mappedStartTime,
            mappedEndTime
        )
    }

    fun updateAnimationStates(segment: Segment) {
        val animationState = first as TransitionAnimationState
        // third maps a transition state to its animated value, and second chooses the animation
        // spec for a segment.
        val targetValue = (third as (Any?) -> Any?).invoke(segment.targetState)
        // While seeking, both the initial and target values are recomputed from the segment.
        // Otherwise only the target value and spec are updated.
        if ((fourth as DeferredAnimation).transition.isSeeking()) {
            animationState.updateInitialAndTargetValue(
                (third as (Any?) -> Any?).invoke(segment.initialState),
                targetValue,
                (second as (Any?) -> Any?).invoke(segment) as FiniteAnimationSpec
            )
            return
        }
        animationState.updateTargetValue(targetValue, (second as (Any?) -> Any?).invoke(segment) as FiniteAnimationSpec)
    }

    fun updatePageAccessibilityActions() {
        val previousCommand = second as AccessibilityViewCommand
        val nextCommand = first as AccessibilityViewCommand
        val viewPager = fourth as ViewPager2
        // Starts as the backward id for left-to-right layout and is swapped below for
        // right-to-left.
        var backwardActionId = android.R.id.accessibilityActionPageLeft
        // All four page actions are removed first, so none remain after the adapter, item count,
        // input setting or position stops allowing them.
        ViewCompat.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageLeft)
        ViewCompat.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageRight)
        ViewCompat.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageUp)
        ViewCompat.removeAccessibilityAction(viewPager, android.R.id.accessibilityActionPageDown)
        if (viewPager.adapter != null) {
            val itemCount = viewPager.adapter!!.itemCount
            // With no adapter, zero items or user input disabled, the pager is left with no page
            // actions at all.
            if (itemCount != 0 && viewPager.isUserInputEnabled) {
                // Orientation 0 is horizontal, where forward and backward map to right and left;
                // vertical pagers use down and up.
                if (viewPager.orientation == 0) {
                    // A layout direction of 1 is right-to-left, which swaps the left and right
                    // actions.
                    val isRtl = viewPager.g.layoutDirection == 1
                    val forwardActionId = if (isRtl) {
                        android.R.id.accessibilityActionPageLeft
                    } else {
                        android.R.id.accessibilityActionPageRight
                    }
                    if (isRtl) {
                        backwardActionId = android.R.id.accessibilityActionPageRight
                    }
                    // Forward is offered unless the pager is on the last item, and backward unless
                    // it is on the first. For example, with 3 items, item 0 gets only forward,
                    // item 1 gets both and item 2 gets only backward.
                    if (viewPager.currentItem < itemCount - 1) {
                        ViewCompat.replaceAccessibilityAction(
                            viewPager,
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat(forwardActionId, null as String?),
                            null,
                            nextCommand
                        )
                    }
                    if (viewPager.currentItem > 0) {
                        ViewCompat.replaceAccessibilityAction(
                            viewPager,
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat(backwardActionId, null as String?),
                            null,
                            previousCommand
                        )
                        return
                    }
                } else {
                    // Vertical pagers follow the same first and last item rule, using the down and
                    // up actions.
                    if (viewPager.currentItem < itemCount - 1) {
                        ViewCompat.replaceAccessibilityAction(
                            viewPager,
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                android.R.id.accessibilityActionPageDown,
                                null as String?
                            ),
                            null,
                            nextCommand
                        )
                    }
                    if (viewPager.currentItem > 0) {
                        ViewCompat.replaceAccessibilityAction(
                            viewPager,
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                android.R.id.accessibilityActionPageUp,
                                null as String?
                            ),
                            null,
                            previousCommand
                        )
                    }
                }
            }
        }
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaPeriodId?, mediaLoadData: MediaLoadData) {
        // Follows the same remap-or-drop path as onLoadCanceled.
        if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
            (second as EventDispatcher).downstreamFormatChanged(updateMediaLoadData(mediaLoadData))
        }
    }

    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData
    ) {
        // Follows the same remap-or-drop path as onLoadCanceled.
        if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
            (second as EventDispatcher).loadStarted(loadEventInfo, updateMediaLoadData(mediaLoadData))
        }
    }

    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData
    ) {
        // Follows the same remap-or-drop path as onLoadCanceled.
        if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
            (second as EventDispatcher).loadCompleted(loadEventInfo, updateMediaLoadData(mediaLoadData))
        }
    }

    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaPeriodId?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData,
        error: IOException?,
        wasCanceled: Boolean
    ) {
        // Follows the same remap-or-drop path; the error and cancel flag are passed through
        // unchanged.
        if (updateEventDispatchers(windowIndex, mediaPeriodId)) {
            (second as EventDispatcher).loadError(loadEventInfo, updateMediaLoadData(mediaLoadData), error, wasCanceled)
        }
    }

    companion object {
        /**
         * Creates the shared type 0 holder lazily under the companion's lock, so concurrent first
         * calls get the same instance. Its null first three slots are where the permission checks
         * store their results.
         */
        @Synchronized
        fun getInstance(): ComponentHolder
        {
            if (instance == null) {
                instance = ComponentHolder(0)
            }
            return instance!!
        }

        private var instance: ComponentHolder? = null
    }
}
