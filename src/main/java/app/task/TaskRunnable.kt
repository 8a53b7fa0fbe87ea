/*
 * Dispatches on an integer type to one of many unrelated small jobs. Each job casts the stored
 * target to the one class it expects and acts on it once when run() is called. Neither constructor
 * checks the target, so a target of the wrong class for its type fails with a ClassCastException
 * only when the task runs. The branches share no state with each other, and where a branch locks,
 * it locks on objects reached through its target. The longest branches diff the semantics tree
 * against the previous pass to send accessibility events (type 7), and step every running spring
 * animation by one frame, then post the next frame through a Choreographer (type 18).
 */
package app.task

import ads.coroutine.ScrollEventCallback
import analytics.AnalyticsAction
import analytics.AnalyticsCollector
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import android.view.Choreographer
import android.view.MotionEvent
import androidx.work.r_2
import anim.FrameAnimator
import anim.FrameCallbackAdapter
import anim.SpringMotion
import app.util.EmojiMetadata
import app.util.WorkHolder
import audio.PlaybackMonitor
import audio.RendererState
import com.facebook.rebound.RecordingWriter
import com.google.ads.mediation.applovin.c_2
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.ralvaria.kolb_general.commomGuitarBass.ZoomCenterCardLayoutManager
import com.ralvaria.kolb_general.custom.KitCustomizerActivity
import com.moloco.sdk.internal.publisher.f0_2
import compact.CompactSetIterator
import compose.AccessibilityUtils
import compose.ComposeHostView
import compose.NodeSnapshot
import compose.ScrollObservation
import compose.SemanticsAccessibility
import emojifont.FontMetadataLoader
import emojimeta.MetadataReader
import exo.ExoMessage
import exo.PendingUpdate
import exoanalytics.ExoAnalyticsAction
import exoanalytics.ExoAnalyticsCollector
import exoutil.ExoLog
import exoutil.FlushCallback
import exoutil.ListenerEntry
import executors.SerialQueue
import java.io.File
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import keys.KeyValues
import keys.KeysWriter
import kit.KitActions
import ralvaria.com.kolbaudiolib.player.OboePlayer
import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import logging.Logger
import media.Media3Message
import messaging.TimedIntent
import persist.WriteTarget
import semantics.LabeledAction
import semantics.NodeRole
import semantics.SemanticActions
import semantics.SemanticNode
import semantics.SemanticProperties
import sound.SoundManager
import strings.Joiner
import tasks.IndexedRunnable
import text.SelectionRange
import text.StyledText
import textinput.ActionHandler
import textinput.InputController
import typefaces.TypefaceLoader
import ui.KitPad

/**
 * Runs one of several small tasks on [target]; [type] selects which one.
 */
class TaskRunnable : Runnable {
    /**
     * The object the task acts on. Its expected class depends on type, and the cast in run()
     * throws if the two do not match.
     */
    val target: Any?
    val type: Int

    /**
     * Type values 0 through 22 each select their own branch in run(); any other value selects the
     * final branch.
     */
    constructor(target: Any?, type: Int) {
        this.target = target
        this.type = type
    }

    /**
     * Builds the same task as the two-argument constructor, from target and type.
     */
    constructor(callback: Handler.Callback, target: Any?, type: Int) {
        this.target = target
        this.type = type
    }

    /**
     * Runs on the calling thread. Any type not matched by 0 to 22 falls to the final branch, which
     * casts target to MaterialButton.
     */
    override fun run() {
        when (type) {
            // File.delete returns false instead of throwing when the file is missing, so running
            // this again does not fail here.
            0 -> File((target as RecordingWriter).path as String).delete()
            1 -> (target as InputController).applyState(true)
            2 -> {
                val h = target as ActionHandler
                // The popup state is read once, so the callback and the stored field see the same
                // value; during the callback the field still holds the previous value.
                val popupShowing = h.autoComplete.isPopupShowing
                h.onPopupChanged(popupShowing)
                h.popupShowing = popupShowing
            }

            3 -> (target as TextInputLayout).e.requestLayout()
            4 -> {
                val c4 = target as c_2
                // The deque's monitor is held while the string is built and committed. For entries
                // a and b with separator ',' the stored value is 'a,b,', with a trailing
                // separator.
                synchronized(c4.e as ArrayDeque<*>) {
                    val editor = (c4.b as SharedPreferences).edit()
                    val key = c4.c as String
                    // Joins the queued entries, each followed by the separator.
                    val builder = StringBuilder()
                    for (entry in c4.e as ArrayDeque<String>) {
                        builder.append(entry)
                        builder.append(c4.d as String)
                    }
                    // commit writes synchronously, so the write completes before the deque's lock
                    // is released.
                    editor.putString(key, builder.toString()).commit()
                }
            }

            5 -> {
                val c0 = target as TimedIntent
                // After the warning, the pending result is completed with null rather than left
                // open.
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: ${c0.intent.action} finishing."
                )
                c0.resultSource.trySetResult(null)
            }

            6 -> {
                val b = target as ComposeHostView
                // The flag is cleared before the checks below, so it stays cleared even when a
                // check throws.
                b.hoverExitPending = false
                // A null stored event throws a NullPointerException, and any action other than
                // hover-exit throws IllegalStateException; in both cases nothing is sent.
                val hoverEvent = b.previousHoverEvent!!
                if (hoverEvent.actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                b.sendHoverEvent(hoverEvent)
            }

            7 -> {
                val delegate = target as SemanticsAccessibility
                val view = delegate.view
                // Measuring and laying out first makes the semantics tree read below reflect the
                // current layout.
                view.measureAndLayout(true)
                // previousNodes holds the snapshots from the last pass. It is read throughout this
                // pass and only replaced near the end.
                val previousNodes = delegate.previousNodes
                delegate.checkStructureChanges(
                    view.semanticsOwner.rootNode(),
                    delegate.previousRoot
                )
                val newNodes = delegate.currentNodes()
                // These two values are passed as the change-type argument of the default events
                // sent below.
                val stateDescriptionChange: Int? = 64
                val undefinedChange: Int? = 0
                val observations = delegate.scrollObservations

                // Keep the previous scroll observations and start a fresh list for this pass.
                val oldObservations = ArrayList(observations)
                // After the copy, each scroll node is either reused from oldObservations or
                // created anew, and only nodes seen in this pass end up in the live list.
                observations.clear()

                // Compare the properties of every node with the previous semantics tree.
                for (id in newNodes.keys) {
                    // Nodes with no previous snapshot are skipped here; a pane among them is
                    // reported in the loop after this one.
                    val snapshot = previousNodes[id]
                        ?: continue
                    val oldConfig = snapshot.config
                    val newNode = newNodes[id]?.node!!
                    val newConfig = newNode.unmergedConfig
                    val nodeId = newNode.id
                    var contentChanged = false
                    // Each property of the new unmerged config is checked. Scroll keys register an
                    // observation first; other keys are handled only when their value differs from
                    // the old config.
                    for (property in newConfig) {
                        val horizontalScroll = SemanticProperties.horizontalScroll
                        val newlyObserved: Boolean
                        if (property.key != horizontalScroll && property.key != SemanticProperties.verticalScroll) {
                            newlyObserved = false
                        } else {
                            // A scroll node keeps its earlier observation object if one exists.
                            // Otherwise a new one is created and marked newlyObserved, so the
                            // scroll branch below runs even when the value equals the old one.
                            var scope = AccessibilityUtils.findObservation(id, oldObservations)
                            if (scope != null) {
                                newlyObserved = false
                            } else {
                                scope = ScrollObservation(id, observations)
                                newlyObserved = true
                            }
                            observations.add(scope)
                        }
                        // Unchanged values are skipped unless the scroll observation is new.
                        if (!newlyObserved &&
                            property.value == SoundManager.valueOrNull(oldConfig, property.key)
                        ) {
                            continue
                        }
                        val key = property.key
                        if (key == SemanticProperties.paneTitle) {
                            val paneTitle = property.value as String
                            // A title change is sent only when the old node already had a pane
                            // title; a newly titled pane is reported after the loop instead.
                            if (oldConfig.hasKey(SemanticProperties.paneTitle)) {
                                delegate.sendPaneChange(id, 8, paneTitle)
                            }
                        } else if (key == SemanticProperties.stateDescription || key == SemanticProperties.toggleableState) {
                            // Sends two default events for the same virtual id, one with change
                            // type 64 and one with 0.
                            SemanticsAccessibility.sendEventDefault(delegate, delegate.toVirtualId(id), 2048, stateDescriptionChange, 8)
                            SemanticsAccessibility.sendEventDefault(delegate, delegate.toVirtualId(id), 2048, undefinedChange, 8)
                        } else if (key == SemanticProperties.progressRange) {
                            SemanticsAccessibility.sendEventDefault(delegate, delegate.toVirtualId(id), 2048, stateDescriptionChange, 8)
                            SemanticsAccessibility.sendEventDefault(delegate, delegate.toVirtualId(id), 2048, undefinedChange, 8)
                        } else if (key == SemanticProperties.selected) {
                            // With role value 4, a node that is now selected gets its own event
                            // built from the merged node's description and text, and an unselected
                            // one gets one default event. Any other role gets the same pair of
                            // default events as a state change.
                            val role = SoundManager.valueOrNull(newNode.config(), SemanticProperties.role) as NodeRole?
                            if (role != null && role.value == 4) {
                                if (SoundManager.valueOrNull(newNode.config(), SemanticProperties.selected) == true) {
                                    val event = delegate.createEvent(delegate.toVirtualId(id), 4)
                                    val mergedNode = SemanticNode(newNode.outerEntity, true)
                                    // Each list is joined with Joiner. A missing description or
                                    // text leaves that part of the event unset.
                                    val contentDescription: String? = (SoundManager.valueOrNull(
                                        mergedNode.config(), SemanticProperties.contentDescription
                                    ) as List<*>?)?.let { Joiner.join(it) }
                                    val stateString: String? = (SoundManager.valueOrNull(
                                        mergedNode.config(), SemanticProperties.text
                                    ) as List<*>?)?.let { Joiner.join(it) }
                                    if (contentDescription != null) {
                                        event.contentDescription = contentDescription
                                    }
                                    if (stateString != null) {
                                        event.text.add(stateString)
                                    }
                                    delegate.sendEvent(event)
                                } else {
                                    SemanticsAccessibility.sendEventDefault(delegate, delegate.toVirtualId(id), 2048, undefinedChange, 8)
                                }
                            } else {
                                SemanticsAccessibility.sendEventDefault(delegate, delegate.toVirtualId(id), 2048, stateDescriptionChange, 8)
                                SemanticsAccessibility.sendEventDefault(delegate, delegate.toVirtualId(id), 2048, undefinedChange, 8)
                            }
                        } else if (key == SemanticProperties.contentDescription) {
                            // The new description list is sent with change type 4 for the node's
                            // virtual id.
                            val virtualId = delegate.toVirtualId(id)
                            val contentDescriptionChange: Int? = 4
                            delegate.sendVirtualViewEvent(
                                virtualId,
                                2048,
                                contentDescriptionChange,
                                property.value as List<String>
                            )
                        } else if (key == SemanticProperties.editableText) {
                            val editableText = SemanticProperties.editableText
                            // Only nodes that offer the setText action get a text-change event
                            // with the changed range. Others fall through to one default event
                            // with change type 2.
                            if (newConfig.hasKey(SemanticActions.setText)) {
                                // A missing value counts as empty text, so going from no text to
                                // 'ab' gives fromIndex 0, removedCount 0 and addedCount 2.
                                val oldText: CharSequence =
                                    SoundManager.valueOrNull(oldConfig, editableText) as StyledText? ?: ""
                                val newText: CharSequence =
                                    SoundManager.valueOrNull(newConfig, editableText) as StyledText? ?: ""
                                val oldLength = oldText.length
                                val newLength = newText.length
                                val minLength = min(oldLength, newLength)
                                // Length of the common prefix.
                                var i = 0
                                // For old 'hello' and new 'help', i stops at 3 because 'l' differs
                                // from 'p'.
                                while (i < minLength && oldText[i] == newText[i]) i++
                                // Length of the common suffix that does not overlap the prefix.
                                var j = 0
                                // Bounding j by minLength - i keeps the suffix from reusing prefix
                                // characters. For 'abc' to 'aXbc', i is 1 and j reaches 2 on 'bc'.
                                while (j < minLength - i &&
                                    oldText[oldLength - 1 - j] == newText[newLength - 1 - j]
                                ) j++
                                val event = delegate.createEvent(delegate.toVirtualId(id), 16)
                                // The event covers only the differing middle: 'hello' to 'help'
                                // gives fromIndex 3, removedCount 2, addedCount 1; 'abc' to 'aXbc'
                                // gives fromIndex 1, removedCount 0, addedCount 1.
                                event.fromIndex = i
                                event.removedCount = oldLength - j - i
                                event.addedCount = newLength - j - i
                                event.beforeText = oldText
                                event.text.add(SemanticsAccessibility.trimText(newText))
                                delegate.sendEvent(event)
                                // continue skips the default event below, which is meant for nodes
                                // without setText.
                                continue
                            }
                            SemanticsAccessibility.sendEventDefault(delegate, delegate.toVirtualId(id), 2048, 2, 8)
                        } else if (key == SemanticProperties.textSelection) {
                            // The selection event uses the editable text, or empty text when there
                            // is none, both for the length and for the trimmed text it carries.
                            val styledText = SoundManager.valueOrNull(newConfig, SemanticProperties.editableText) as StyledText?
                            val text = styledText?.text ?: ""
                            val range = newConfig.valueFor(SemanticProperties.textSelection) as SelectionRange
                            delegate.sendEvent(
                                delegate.createSelectionEvent(
                                    delegate.toVirtualId(id),
                                    range.start,
                                    range.end,
                                    text.length,
                                    SemanticsAccessibility.trimText(text) as String
                                )
                            )
                            delegate.sendPendingTraversal(nodeId)
                        } else if (key == horizontalScroll || key == SemanticProperties.verticalScroll) {
                            delegate.notifySubtreeChanged(newNode.layoutNode)
                            // The observation is present here because every scroll key adds it to
                            // observations at the top of this property's iteration.
                            val scope = AccessibilityUtils.findObservation(id, observations)!!
                            scope.horizontalRange = SoundManager.valueOrNull(newConfig, horizontalScroll)
                            scope.verticalRange = SoundManager.valueOrNull(newConfig, SemanticProperties.verticalScroll)
                            // The new ranges are stored on the observation, and reads are observed
                            // only while it is still in its allScopes list, with
                            // ScrollEventCallback as the handler.
                            if (scope.allScopes.contains(scope)) {
                                view.snapshotObserver.observeReads(
                                    scope,
                                    delegate.scrollObserverCallback,
                                    ScrollEventCallback(scope, delegate)
                                )
                            }
                        } else if (key == SemanticProperties.focused) {
                            // A node that gained focus first gets an event of type 8. Every focus
                            // change, gain or loss, then gets a default event.
                            if (property.value as Boolean) {
                                delegate.sendEvent(delegate.createEvent(delegate.toVirtualId(nodeId), 8))
                            }
                            SemanticsAccessibility.sendEventDefault(delegate, delegate.toVirtualId(nodeId), 2048, undefinedChange, 8)
                        } else if (key == SemanticActions.customActions) {
                            // Custom actions are compared by label set only, ignoring order and
                            // duplicates. Old [Copy, Share] against new [Share, Copy] is no
                            // change, while new [Copy] is a change. With no old list, any
                            // non-empty new list counts as a change.
                            val newActions = newConfig.valueFor(SemanticActions.customActions) as List<*>
                            val oldActions = SoundManager.valueOrNull(oldConfig, SemanticActions.customActions) as List<*>?
                            if (oldActions != null) {
                                val newLabels = LinkedHashSet<Any?>()
                                for (action in newActions) {
                                    newLabels.add((action as LabeledAction<*>).label)
                                }
                                val oldLabels = LinkedHashSet<Any?>()
                                for (action in oldActions) {
                                    oldLabels.add((action as LabeledAction<*>).label)
                                }
                                contentChanged = !(newLabels.containsAll(oldLabels) && oldLabels.containsAll(newLabels))
                            } else if (newActions.isNotEmpty()) {
                                contentChanged = true
                            }
                        } else if (property.value is LabeledAction<*>) {
                            val action = property.value as LabeledAction<*>
                            val oldValue = SoundManager.valueOrNull(oldConfig, property.key)
                            // Two actions match when their labels are equal and both or neither have a callback.
                            val unchanged = if (action !== oldValue) {
                                if (oldValue is LabeledAction<*>) {
                                    action.label == oldValue.label &&
                                        (action.action == null) == (oldValue.action == null)
                                } else {
                                    false
                                }
                            } else {
                                true
                            }
                            contentChanged = !unchanged
                        } else {
                            // Any other property whose value differs counts as a content change.
                            contentChanged = true
                        }
                    }

                    // A property that the old node had but the new one lacks also counts as a change.
                    if (!contentChanged) {
                        // This check runs only when no change has been found yet, since one
                        // missing key is enough.
                        for (property in oldConfig) {
                            if (!newNode.config().hasKey(property.key)) {
                                contentChanged = true
                                break
                            }
                        }
                    }
                    // All content changes of one node produce a single default event, however many
                    // properties differed.
                    if (contentChanged) {
                        SemanticsAccessibility.sendEventDefault(delegate, delegate.toVirtualId(id), 2048, undefinedChange, 8)
                    }
                }

                // Report panes that have disappeared or lost their title.
                val paneNodes = delegate.paneNodes
                val iterator = CompactSetIterator(paneNodes)
                while (iterator.hasNext()) {
                    // A pane stays recorded while its current node exists and still has a title.
                    // Otherwise it is removed from paneNodes and reported with type 32 and the
                    // title from the previous snapshot, which may be null.
                    val paneId = iterator.next() as Int
                    val paneNode = delegate.currentNodes()[paneId]?.node
                    if (paneNode != null && paneNode.config().hasKey(SemanticProperties.paneTitle)) {
                        continue
                    }
                    paneNodes.remove(paneId)
                    val paneTitle = previousNodes[paneId]?.config?.let {
                        SoundManager.valueOrNull(it, SemanticProperties.paneTitle) as String?
                    }
                    delegate.sendPaneChange(paneId, 32, paneTitle)
                }
                // Clearing before refilling drops snapshots of nodes that no longer exist.
                previousNodes.clear()
                // Report new panes and remember the current tree for the next comparison.
                for (entry in delegate.currentNodes().entries) {
                    val config = entry.value.node.config()
                    // The type 16 event is sent only when add reports the id as newly added.
                    if (config.hasKey(SemanticProperties.paneTitle) && paneNodes.add(entry.key)) {
                        delegate.sendPaneChange(
                            entry.key,
                            16,
                            entry.value.node.unmergedConfig.valueFor(SemanticProperties.paneTitle) as String?
                        )
                    }
                    // Each snapshot stores the current node map along with the node.
                    previousNodes[entry.key] = NodeSnapshot(
                        entry.value.node,
                        delegate.currentNodes()
                    )
                }
                // The root is stored on its own because checkStructureChanges at the start of the
                // next pass compares against previousRoot.
                delegate.previousRoot = NodeSnapshot(
                    view.semanticsOwner.rootNode(),
                    delegate.currentNodes()
                )
                // The flag is cleared only at the very end, so an exception earlier in the pass
                // leaves it set.
                delegate.checkingForSemanticsChanges = false
            }

            8 -> {
                val holder = target as WorkHolder
                val executor = holder.executor
                // Instead of doing the work on this thread, the holder is wrapped in an
                // IndexedRunnable with index 19 and enqueued on the serial queue.
                val task = IndexedRunnable(holder, 19)
                (executor as SerialQueue).enqueue(task)
            }

            9 -> {
                val writer = target as r_2
                (writer.d as AtomicReference<Any?>).set(null)
                // keysCopy stays null unless the values were marked, so an unmarked run writes
                // nothing.
                var keysCopy: Map<String, String>? = null
                synchronized(writer) {
                    // The copy is taken while holding both the writer's lock and the values' lock,
                    // so it matches whatever other code changed under the values' lock.
                    if ((writer.c as AtomicMarkableReference<*>).isMarked) {
                        val values = (writer.c as AtomicMarkableReference<KeyValues>).reference
                        synchronized(values) {
                            keysCopy = Collections.unmodifiableMap(HashMap(values.pairs))
                        }
                        // Clear the dirty flag while keeping the same values.
                        val marked = writer.c as AtomicMarkableReference<KeyValues>
                        marked.set(marked.reference, false)
                    }
                }

                // The write happens outside the lock.
                val copy = keysCopy
                // The copy is a new HashMap wrapped as unmodifiable, so the write works from a
                // fixed snapshot even if the values change meanwhile.
                if (copy != null) {
                    val writeTarget = writer.e as WriteTarget
                    (writeTarget.writer as KeysWriter).write(writeTarget.id as String, copy, writer.b)
                }
            }

            // Any Exception from applyCenterZoom is caught and dropped; Errors still propagate.
            10 -> try {
                (target as ZoomCenterCardLayoutManager).applyCenterZoom()
            } catch (e: Exception) {
            }

            11 -> OboePlayer.runPlayerTask(target as OboePlayer)
            12 -> {
                val b = target as KitCustomizerActivity
                val pads = KitCustomizerActivity.pads
                // pads.last() throws on an empty list, and !! throws when the last pad has no
                // sound or no view. The last pad's current view coordinates become its stored
                // position before savePosition is called.
                val soundId = (pads.last() as KitPad).soundId!!
                KitActions.select(soundId, b)
                val x = (pads.last() as KitPad).view!!.x
                val y = (pads.last() as KitPad).view!!.y
                (pads.last() as KitPad).posX = x
                (pads.last() as KitPad).posY = y
                (pads.last() as KitPad).savePosition()
            }

            // The empty synchronized block only takes and releases the message's monitor before
            // delivery. markProcessed(true) sits in finally, so it runs even when handleMessage
            // throws. An ExoPlaybackException is logged and rethrown wrapped in a
            // RuntimeException.
            13 -> run {
                val b = target as Media3Message
                try {
                    synchronized(b) {}
                    try {
                        b.target.handleMessage(b.type, b.payload)
                    } finally {
                        b.markProcessed(true)
                    }
                } catch (e: androidx.media3.exoplayer.ExoPlaybackException) {
                    Logger.error(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    throw RuntimeException(e)
                }
            }

            14 -> run {
                val b = target as OboeRecorder
                // filePath!! throws when no path is set. The file deleted is the path plus '.wav',
                // and the path is cleared afterwards, so a second run throws at the !!.
                val file = File(b.filePath!!.plus(".wav"))
                file.delete()
                b.filePath = null
            }

            15 -> run {
                val b = target as AnalyticsCollector
                // The event with id 1028 and action 18 is sent before the listeners are released.
                b.sendEvent(
                    b.eventTime(),
                    1028,
                    AnalyticsAction(18)
                )
                b.listeners.release()
            }

            16 -> run {
                val b = target as PlaybackMonitor
                // Once elapsedTime reaches 300000, the renderer is flagged as timed out and the
                // counter restarts from 0; below that, nothing changes.
                if (b.elapsedTime >= 300000L) {
                    (b.host.renderer as RendererState).timedOut = true
                    b.elapsedTime = 0L
                }
            }

            17 -> com.mbridge.msdk.config.component.common.file.a_2.l(target as String)
            18 -> {
                // Each run advances every registered spring animation by one frame, removes the
                // finished ones, and posts the next frame while any remain.
                val handler = (target as FrameAnimator).dispatcher.handler as FrameAnimator
                // frameTime is the timestamp every animation receives for this frame; now is only
                // compared against delayed start times.
                val frameTime = SystemClock.uptimeMillis()
                val animations = handler.animations
                val now = SystemClock.uptimeMillis()
                var i = 0
                while (i < animations.size) {
                    // i is advanced before the null check, so null slots left by finished
                    // animations are stepped over.
                    val animation = animations[i] as SpringMotion?
                    i++
                    if (animation == null) {
                        continue
                    }

                    // Skip animations whose start is still delayed.
                    val delayedStartTimes = handler.delayedStartTimes
                    val delayedUntil = delayedStartTimes.get(animation) as Long?
                    if (delayedUntil != null) {
                        // A delay at or after now skips this frame. An expired delay is removed,
                        // so the animation runs normally from then on.
                        if (delayedUntil >= now) {
                            continue
                        }
                        delayedStartTimes.remove(animation)
                    }

                    val lastFrameTime = animation.lastFrameTime
                    // A lastFrameTime of 0 marks an animation with no earlier frame; finishing
                    // resets it to 0. Its first frame only records the time and applies the
                    // current value, with no physics.
                    if (lastFrameTime == 0L) {
                        // First frame: only apply the current value.
                        animation.lastFrameTime = frameTime
                        animation.applyValue(animation.value)
                        continue
                    }
                    animation.lastFrameTime = frameTime
                    // deltaTime divides the real interval by the duration scale: frames 16 apart
                    // with scale 2.0 give 8. A scale of 0 gives 2147483647 as the step.
                    val durationScale = SpringMotion.handler().durationScale
                    val deltaTime =
                        if (durationScale == 0.0f) 2147483647L
                        else ((frameTime - lastFrameTime) / durationScale).toLong()
                    val finished: Boolean
                    // An end request jumps straight to the final position with zero velocity,
                    // applying any pending target first.
                    if (animation.endRequested) {
                        val pendingPosition = animation.pendingPosition
                        // Float.MAX_VALUE marks that no position is pending, and it is restored
                        // once the pending value is consumed.
                        if (pendingPosition != Float.MAX_VALUE) {
                            animation.spring.finalPosition = pendingPosition.toDouble()
                            animation.pendingPosition = Float.MAX_VALUE
                        }
                        animation.value = animation.spring.finalPosition.toFloat()
                        animation.velocity = 0f
                        animation.endRequested = false
                        finished = true
                    } else {
                        if (animation.pendingPosition != Float.MAX_VALUE) {
                            // Run half the step towards the old target, then half towards the new one.
                            val spring = animation.spring
                            // Integer division drops an odd millisecond, so a deltaTime of 17 runs
                            // as two halves of 8.
                            val halfTime = deltaTime / 2L
                            val midState = spring.update(
                                animation.value,
                                animation.velocity.toDouble(),
                                halfTime
                            )
                            val nextSpring = animation.spring
                            nextSpring.finalPosition = animation.pendingPosition.toDouble()
                            animation.pendingPosition = Float.MAX_VALUE
                            val endState = nextSpring.update(
                                midState.value,
                                midState.velocity.toDouble(),
                                halfTime
                            )
                            animation.value = endState.value
                            animation.velocity = endState.velocity
                        } else {
                            val state = animation.spring.update(
                                animation.value,
                                animation.velocity.toDouble(),
                                deltaTime
                            )
                            animation.value = state.value
                            animation.velocity = state.velocity
                        }
                        // Clamping to the range from -Float.MAX_VALUE to Float.MAX_VALUE pulls an
                        // infinite result back to the largest finite float of the same sign.
                        animation.value = max(animation.value, -3.4028235E38f)
                        animation.value = min(animation.value, Float.MAX_VALUE)
                        val value = animation.value
                        val velocity = animation.velocity
                        val spring = animation.spring
                        // The animation settles only when its speed is under velocityThreshold and
                        // its distance to finalPosition is under valueThreshold. Because the
                        // comparisons are negated, a NaN value or velocity counts as not settled.
                        if (!(abs(velocity) < spring.velocityThreshold) ||
                            !(abs(value - spring.finalPosition.toFloat()) < spring.valueThreshold)
                        ) {
                            finished = false
                        } else {
                            // Settled: snap to the final position.
                            animation.value = animation.spring.finalPosition.toFloat()
                            animation.velocity = 0f
                            finished = true
                        }
                    }

                    animation.value = min(animation.value, Float.MAX_VALUE)
                    animation.value = max(animation.value, -3.4028235E38f)
                    // applyValue runs for every stepped animation, including one that just
                    // finished, so the final position is applied before the end listeners run.
                    animation.applyValue(animation.value)
                    if (finished) {
                        val endListeners = animation.endListeners
                        // In the owner's list, the finished animation's slot is set to null rather
                        // than removed, so positions in a list being walked stay stable; listDirty
                        // asks for compaction after the loop.
                        animation.running = false
                        val owner = SpringMotion.handler()
                        owner.delayedStartTimes.remove(animation)
                        val ownerAnimations = owner.animations
                        val index = ownerAnimations.indexOf(animation)
                        if (index >= 0) {
                            ownerAnimations.set(index, null)
                            owner.listDirty = true
                        }
                        animation.lastFrameTime = 0L
                        // Listeners are called by index and null entries are skipped. Afterwards,
                        // nulls are removed from the back, so each removal never shifts entries
                        // not yet checked.
                        for (k in 0 until endListeners.size) {
                            endListeners[k]?.onAnimationEnd(animation, false, animation.value, animation.velocity)
                        }
                        for (k in endListeners.size - 1 downTo 0) {
                            if (endListeners[k] == null) {
                                endListeners.removeAt(k)
                            }
                        }
                    }
                }

                // Compaction walks from the end so removeAt does not shift unvisited entries. On
                // API 33 and above, the scale listener is unregistered once no animations remain.
                if (handler.listDirty) {
                    for (k in animations.size - 1 downTo 0) {
                        if (animations[k] == null) {
                            animations.removeAt(k)
                        }
                    }
                    if (animations.size == 0 &&
                        Build.VERSION.SDK_INT >= 33
                    ) {
                        handler.scaleListener.unregister()
                    }
                    handler.listDirty = false
                }

                // Schedule the next frame for any remaining animations.
                if (animations.size > 0) {
                    (handler.frameProvider.choreographer as Choreographer).postFrameCallback(
                        FrameCallbackAdapter(handler.frameRunnable)
                    )
                }
            }

            // Delivers the message the same way as type 13, but with the exoplayer2 message and
            // exception classes, logging through ExoLog.
            19 -> run {
                val b = target as ExoMessage
                try {
                    synchronized(b) {}
                    try {
                        b.target.handleMessage(b.type, b.payload)
                    } finally {
                        b.markProcessed(true)
                    }
                } catch (e: ExoPlaybackException) {
                    ExoLog.error(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    throw RuntimeException(e)
                }
            }

            20 -> run {
                val b = target as PendingUpdate
                b.dispatch()
            }

            21 -> run {
                val b = target as FontMetadataLoader
                // With no callback registered, the task returns from run() before fetching
                // anything.
                synchronized(b.lock) {
                    if (b.callback == null) {
                        return
                    }
                }
                try {
                    val result = b.fetchFont()
                    val resultCode = result.resultCode
                    // Result code 2 only takes and releases the lock; the non-zero check below
                    // still rejects it.
                    if (resultCode == 2) {
                        synchronized(b.lock) {}
                    }
                    // Any non-zero code throws, and the catch below turns that into onFailed with
                    // the code in the message.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. (" + resultCode + ")")
                    }
                    val metadata = try {
                        // The two trace sections are nested and each finally block ends one of
                        // them, so both close even when creating the typeface or the metadata
                        // throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceLoader.impl.createFromFonts(
                            b.context,
                            arrayOf(result),
                            0
                        )
                        val buffer = f0_2.E(b.context, result.uri)
                        // A null buffer or typeface throws, which also ends in onFailed.
                        if (buffer == null || typeface == null) throw RuntimeException(
                            "Unable to open file."
                        )
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(
                                typeface,
                                MetadataReader.read(buffer)
                            )
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock, so a callback cleared since the
                    // first check receives nothing. cleanUp runs on both the success and the
                    // failure path.
                    synchronized(b.lock) {
                        b.callback?.onLoaded(metadata)
                    }
                    b.cleanUp()
                } catch (t: Throwable) {
                    synchronized(b.lock) {
                        b.callback?.onFailed(t)
                    }
                    b.cleanUp()
                }
            }

            22 -> run {
                val b = target as ExoAnalyticsCollector
                // As in type 15, the event with id 1028 is sent before the listeners are released.
                b.sendEvent(
                    b.eventTime(),
                    1028,
                    ExoAnalyticsAction(11)
                )

                // Release every listener, flushing the ones that still have pending events.
                val listeners = b.listeners
                // Every entry is marked released. Entries with a pending flush have that flag
                // cleared and are flushed once, with their built flags, through the callback.
                val entries = listeners.e as CopyOnWriteArraySet<ListenerEntry>
                for (entry in entries) {
                    val callback = listeners.d as FlushCallback
                    entry.released = true
                    if (entry.pendingFlush) {
                        entry.pendingFlush = false
                        callback.onFlush(entry.listener, entry.flags.build())
                    }
                }
                // Iterating a CopyOnWriteArraySet walks a snapshot, so the loop above is
                // unaffected by concurrent changes; the set is cleared only after the loop.
                entries.clear()
                listeners.a = true
            }

            else -> MaterialButton.a(target as MaterialButton)
        }
    }
}
