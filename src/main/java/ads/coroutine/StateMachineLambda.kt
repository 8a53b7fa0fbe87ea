/*
 * Runs one of thirty coroutine bodies from a single suspend-lambda class: the constructor fixes
 * caseId, and both create and invokeSuspend branch on it. A call goes through invoke, which asks
 * create for a fresh copy carrying the same captured values and starts that copy's invokeSuspend
 * with Unit. For many cases, create also puts the lambda's argument into captured3. Each body is a
 * state machine: before a suspending call it stores its resume point in label and the locals it
 * still needs in the captured fields, returns COROUTINE_SUSPENDED if the callee suspended, and
 * reads them back on resume. Some bodies build other instances of this class: case 11 makes a
 * case-12 visibility poller, and case 19 runs a case-18 gesture loop.
 */
package ads.coroutine

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.work.CoroutineWorker

import buffers.PoolDefaults
import callbacks.ResultCallback
import channelfactory.ChannelFactory
import channelflow.ChannelFlowBase
import channels.ProducerCoroutine
import channels.ProducerScope
import closing.Closeables

import com.ralvaria.kolb_general.api.dto.loops.LoopDTO
import com.ralvaria.kolb_general.api.dto.loops.LoopsDTO
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.f0_2
import com.moloco.sdk.internal.publisher.f1_2
import com.moloco.sdk.internal.publisher.z0_2
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity

import coroutines.CoroutineContext
import coroutines.EmptyContext
import coroutines.SuspendContinuation
import downloads.DownloadBlock
import events.EventSink
import flows.Flow
import flows.FlowCollector
import flows.FlowOps
import flows.ForwardingCollector
import flows.MutableSharedFlow
import flows.SafeFlow
import flows.TransformWhileCollector
import functions.Action
import functions.SuspendFunction
import functions.TransformFunction
import geometry.Offset
import gestures.GestureState
import gestures.LaunchActivityBlock
import interaction.Interaction
import interaction.InteractionSource
import interaction.StartInteraction
import interaction.StopInteraction
import intrinsics.CoroutineState

import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel

import jobs.CoroutineJob
import jobs.CoroutineLaunchers
import jobs.CoroutineScope
import jobs.DispatcherDefaults
import jobs.StartMode

import kotlinx.coroutines.flow.internal.AbortFlowException

import lambdas.SuspendLambdaBase
import loaders.ResourceLoader
import locks.Lock
import locks.MutexLock
import mainthread.MainDispatcherHolder

import org.json.JSONObject

import player.LoopPlayer
import pointer.PointerChange
import pointer.PointerScope
import pool.BufferPool
import prefedits.SetValueBlock
import preferences.EditBlock
import preferences.PreferenceKey
import producers.CollectBlock
import producers.ValueCollector
import render.RendererOptions
import render.TapGestures
import repository.LoopRepository
import requests.ResourceRequest
import results.LoadFailure
import results.LoadSuccess
import ripple.RippleAnimation
import ripple.RippleHost
import runtime.BlockReceiver
import runtime.MutableValue
import runtime.ProducedValue
import runtime.SuspendBlock
import settings.SettingsStore
import util.callbacks.ClickRunnable
import viewmodels.LoopsViewModel

/**
 * Suspend lambda holding several coroutine blocks: [caseId] picks the block that
 * [invokeSuspend] runs and [label] is the point where that block resumes.
 */
class StateMachineLambda : SuspendLambdaBase, SuspendFunction {

    /**
     * Resume point inside the chosen block. It is 0 on the first run and is set to the next step
     * just before each suspending call, so a resumed invokeSuspend jumps to that step. Any value a
     * block does not handle makes it throw IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    /**
     * Selects the block for both create and invokeSuspend and is set once, in a constructor.
     * Values 0 to 28 have their own branches, and any other value runs the last block, which
     * create copies with caseId 29.
     */
    @JvmField
    val caseId: Int

    // Values captured by the selected block.
    @JvmField
    var captured1: Any? = null

    /**
     * Fixed at construction and never reassigned. captured1 and captured3, by contrast, are also
     * reused by blocks to carry their own locals across a suspension: case 7 keeps its lock in
     * captured3, and case 12 keeps its Rect in captured1.
     */
    @JvmField
    val captured2: Any?

    @JvmField
    var captured3: Any? = null

    /**
     * Used for case 2 only. captured1 holds the upstream flow and captured2 the transform, which
     * must be a SuspendLambdaBase or null or the cast throws ClassCastException. The downstream
     * collector arrives later through create.
     */
    constructor(flow: Flow?, transform: TransformFunction?, completion: SuspendContinuation?) : super(2, completion) {
        caseId = 2
        captured1 = flow
        captured2 = transform as SuspendLambdaBase?
    }

    /**
     * Used for case 25. The parameters are stored crosswise, the source in captured2 and the sink
     * in captured1, which is the layout case 25 reads back.
     */
    constructor(
        interactionSource: InteractionSource?,
        sink: EventSink?,
        completion: SuspendContinuation?,
    ) : super(2, completion) {
        caseId = 25
        captured2 = interactionSource
        captured1 = sink
    }

    /**
     * Leaves captured1 and captured3 null. Cases 7, 12 and 21 are built this way, and 12 and 21
     * then receive captured3 from create's argument.
     */
    constructor(captured2: Any?, completion: SuspendContinuation?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        this.captured2 = captured2
    }

    /**
     * Fills only captured1 and captured2. For cases whose create stores the lambda argument,
     * captured3 is set right after construction.
     */
    constructor(
        captured1: Any?,
        captured2: Any?,
        completion: SuspendContinuation?,
        caseId: Int,
    ) : super(2, completion) {
        this.caseId = caseId
        this.captured1 = captured1
        this.captured2 = captured2
    }

    /**
     * Takes captured3 first, then captured1 and captured2, so each case passes its values in that
     * order. Case 19, for instance, passes the gesture state first so that case 18 finds it in
     * captured3.
     */
    constructor(
        captured3: Any?,
        captured1: Any?,
        captured2: Any?,
        completion: SuspendContinuation?,
        caseId: Int,
    ) : super(2, completion) {
        this.caseId = caseId
        this.captured3 = captured3
        this.captured1 = captured1
        this.captured2 = captured2
    }

    /**
     * Builds the instance that actually runs: a new object with this one's caseId, captured values
     * and label 0, tied to completion, so this lambda can be invoked again without disturbing its
     * own state. Cases that take an argument store value in captured3, where it serves as the
     * collector, scope, pointer scope or writer. The other cases copy captured3 from this instance
     * or leave it out.
     */
    override fun create(value: Any?, completion: SuspendContinuation?): SuspendContinuation {
        when (caseId) {
            // Cases 0 and 1 start with captured3 empty because they use it only to save a value
            // across a suspension.
            0 -> return StateMachineLambda(captured1, captured2, completion, 0)
            1 -> return StateMachineLambda(captured1, captured2, completion, 1)
            2 -> {
                val continuation = StateMachineLambda(
                    captured1 as Flow?,
                    captured2 as TransformFunction?,
                    completion,
                )
                // The argument becomes the downstream collector that case 2 wraps.
                continuation.captured3 = value
                return continuation
            }
            3 -> return StateMachineLambda(captured3, captured1, captured2, completion, 3)
            4 -> return StateMachineLambda(captured3, captured1, captured2, completion, 4)
            5 -> {
                val continuation = StateMachineLambda(captured1, captured2, completion, 5)
                continuation.captured3 = value
                return continuation
            }
            6 -> {
                val continuation = StateMachineLambda(captured1, captured2, completion, 6)
                continuation.captured3 = value
                return continuation
            }
            // Case 7 needs only captured2; its captured1 and captured3 serve as save slots while
            // it holds the lock.
            7 -> return StateMachineLambda(captured2, completion, 7)
            8 -> return StateMachineLambda(captured3, captured1, captured2, completion, 8)
            9 -> {
                val continuation = StateMachineLambda(captured1, captured2, completion, 9)
                continuation.captured3 = value
                return continuation
            }
            10 -> return StateMachineLambda(captured3, captured1, captured2, completion, 10)
            11 -> {
                val continuation = StateMachineLambda(captured1, captured2, completion, 11)
                continuation.captured3 = value
                return continuation
            }
            12 -> {
                val continuation = StateMachineLambda(captured2, completion, 12)
                continuation.captured3 = value
                return continuation
            }
            13 -> return StateMachineLambda(captured1, captured2, completion, 13)
            14 -> return StateMachineLambda(captured3, captured1, captured2, completion, 14)
            15 -> {
                val continuation = StateMachineLambda(captured1, captured2, completion, 15)
                continuation.captured3 = value
                return continuation
            }
            16 -> {
                val continuation = StateMachineLambda(captured1, captured2, completion, 16)
                continuation.captured3 = value
                return continuation
            }
            17 -> {
                val continuation = StateMachineLambda(captured1, captured2, completion, 17)
                continuation.captured3 = value
                return continuation
            }
            18 -> return StateMachineLambda(captured3, captured1, captured2, completion, 18)
            19 -> {
                val continuation = StateMachineLambda(captured1, captured2, completion, 19)
                continuation.captured3 = value
                return continuation
            }
            20 -> return StateMachineLambda(captured1, captured2, completion, 20)
            21 -> {
                val continuation = StateMachineLambda(captured2, completion, 21)
                continuation.captured3 = value
                return continuation
            }
            22 -> return StateMachineLambda(captured3, captured1, captured2, completion, 22)
            23 -> {
                val continuation = StateMachineLambda(captured1, captured2, completion, 23)
                continuation.captured3 = value
                return continuation
            }
            24 -> return StateMachineLambda(captured3, captured1, captured2, completion, 24)
            25 -> {
                val continuation = StateMachineLambda(
                    captured2 as InteractionSource?,
                    captured1 as EventSink?,
                    completion,
                )
                continuation.captured3 = value
                return continuation
            }
            26 -> return StateMachineLambda(captured3, captured1, captured2, completion, 26)
            27 -> return StateMachineLambda(captured3, captured1, captured2, completion, 27)
            28 -> {
                val continuation = StateMachineLambda(captured1, captured2, completion, 28)
                continuation.captured3 = value
                return continuation
            }
            else -> {
                // Any caseId outside 0 to 28, including negatives, reaches this branch, and the
                // copy gets caseId 29. The copy therefore runs the same last block as the
                // original; for example, 35 becomes 29.
                val continuation = StateMachineLambda(captured1, captured2, completion, 29)
                continuation.captured3 = value
                return continuation
            }
        }
    }

    /**
     * Each call creates a fresh copy through create and runs it up to its first suspension or to
     * completion. For every case but 12, the return is the copy's own result or
     * COROUTINE_SUSPENDED.
     */
    override fun invoke(value: Any?, continuation: Any?): Any? {
        when (caseId) {
            12 -> {
                // The visibility loop never completes normally.
                (create(value, continuation as SuspendContinuation?) as StateMachineLambda).invokeSuspend(Unit)
                // The copy's return value is ignored and suspension is reported, while the copy
                // keeps running through the continuation passed in. The case-12 block itself only
                // ever returns COROUTINE_SUSPENDED or throws, so the answer matches.
                return CoroutineState.COROUTINE_SUSPENDED
            }
            else -> return (create(value, continuation as SuspendContinuation?) as StateMachineLambda).invokeSuspend(Unit)
        }
    }

    /**
     * Runs the block chosen by caseId from the step stored in label. result is the value the last
     * suspending call resumed with, and every step passes it to f0_2.O first; a first run gets
     * Unit. Most steps end in one of two ways: they return COROUTINE_SUSPENDED when a callee
     * suspended, or they fall through to the code after the when. In the second case, a callee
     * that finishes at once continues without a resume.
     */
    override fun invokeSuspend(result: Any?): Any? {
        // Starts as Unit and is replaced by COROUTINE_SUSPENDED in blocks that end on a suspending
        // call, so one return serves both outcomes.
        var unitResult: Any = Unit
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        // The step is read once up front because blocks overwrite label before suspending. This
        // snapshot decides which branch the current entry runs.
        val step = label
        when (caseId) {
            // Replaces a running interaction. If state holds a StartInteraction, a StopInteraction
            // for it is emitted and state is cleared; then a new StartInteraction is emitted and
            // stored. For example, with state holding A, the source receives Stop(A) then
            // Start(B), and state ends as B. With a null source no emits happen, but state still
            // ends holding the new interaction.
            0 -> {
                val interactionSource = captured2 as InteractionSource?
                val state = captured1 as MutableValue
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val current = state.value as StartInteraction?
                        if (current != null) {
                            val stop = StopInteraction(current)
                            if (interactionSource != null) {
                                // Keeps state in captured3 so step 1 can clear it after the stop
                                // emit resumes.
                                captured3 = state
                                label = 1
                                if (interactionSource.emit(stop, this) === suspended) {
                                    return suspended
                                }
                            }
                            // Reached when the emit finished without suspending or when there is
                            // no source. State must be empty before the new interaction is
                            // created.
                            state.value = null
                        }
                    }
                    1 -> {
                        val savedState = captured3 as MutableValue
                        f0_2.O(result)
                        savedState.value = null
                    }
                    2 -> {
                        val interaction = captured3 as StartInteraction?
                        f0_2.O(result)
                        state.value = interaction
                        return unitResult
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached from step 0, whether or not an old interaction was stopped, and from
                // step 1 after a resumed stop emit.
                val interaction = StartInteraction()
                if (interactionSource != null) {
                    // The same instance is saved so step 2 stores exactly the interaction that was
                    // emitted.
                    captured3 = interaction
                    label = 2
                    if (interactionSource.emit(interaction, this) === suspended) {
                        return suspended
                    }
                }
                state.value = interaction
                return unitResult
            }
            // Asks the CoroutineWorker for its foreground info, suspending if needed, and passes
            // the value to a.h on the captured androidx.work.k object. That object is kept in
            // captured3 across the suspension because step 1 has no other way to reach it.
            1 -> {
                val future: androidx.work.k
                val foregroundInfo: Any?
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        future = captured1 as androidx.work.k
                        val worker = captured2 as CoroutineWorker
                        captured3 = future
                        label = 1
                        foregroundInfo = worker.getForegroundInfo(this)
                        if (foregroundInfo === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        future = captured3 as androidx.work.k
                        f0_2.O(result)
                        foregroundInfo = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                future.a.h(foregroundInfo)
                return unitResult
            }
            // Collects the upstream flow through a TransformWhileCollector that applies the
            // transform and forwards to the downstream collector. An AbortFlowException ends
            // collection early. An abort owned by this collector finishes the block with Unit; any
            // other abort is rethrown so the operator that owns it can catch it.
            2 -> {
                val collector: TransformWhileCollector
                val abort: AbortFlowException
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val downstream = captured3 as FlowCollector?
                        val flow = captured1 as Flow
                        val transform = captured2 as SuspendLambdaBase?
                        collector = TransformWhileCollector(transform as TransformFunction?, downstream)
                        // The collector is saved in captured3 before collecting, so after a resume
                        // the ownership check can compare the abort's owner with the same object.
                        try {
                            captured3 = collector
                            label = 1
                            // If collect finishes without suspending, the block returns Unit at
                            // once. An abort thrown during collect lands in the catch below.
                            if (flow.collect(collector, this) === suspended) {
                                unitResult = suspended
                            }
                            return unitResult
                        } catch (e: AbortFlowException) {
                            abort = e
                        }
                    }
                    1 -> {
                        collector = captured3 as TransformWhileCollector
                        // An abort that surfaces while the resumed result is handled is caught the
                        // same way as in step 0.
                        try {
                            f0_2.O(result)
                            return unitResult
                        } catch (e: AbortFlowException) {
                            abort = e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Only an abort raised by this collector ends the flow quietly.
                if (abort.owner !== collector) {
                    throw abort
                }
                // Only a self-owned abort gets here. The coroutine's context is passed to
                // ensureActive before Unit is returned.
                CoroutineLaunchers.ensureActive(context)
                return unitResult
            }
            // Calls the captured GestureCallback once with the gesture state and the pointer
            // change's position as an Offset. It returns COROUTINE_SUSPENDED if that call
            // suspends; step 1 only ends the block.
            3 -> {
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val callback = captured3 as GestureCallback
                        val gesture = captured1 as GestureState?
                        val position = (captured2 as PointerChange).position
                        val offset = Offset(position)
                        label = 1
                        if (callback.invoke(gesture, offset, this) === suspended) {
                            unitResult = suspended
                        }
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            // Writes a Long under a preference key through the settings store's
            // dataStore.updateData, using an EditBlock around a SetValueBlock. outcome starts as
            // COROUTINE_SUSPENDED and is replaced only by a non-suspended result, so a single
            // return covers both cases. After a resume, step 1 returns the resumed result.
            4 -> {
                var outcome: Any? = suspended
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val dataStore = (captured3 as SettingsStore).dataStore
                        val edit = SetValueBlock(captured1 as PreferenceKey?, captured2 as Long?, null, 1)
                        label = 1
                        val updated = dataStore.updateData(EditBlock(edit, null, 1), this)
                        if (updated !== outcome) {
                            outcome = updated
                        }
                    }
                    1 -> {
                        f0_2.O(result)
                        outcome = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
            // Turns a ChannelFlowBase into emissions. It creates a channel from the flow's
            // capacity and overflow policy, then starts a ProducerCoroutine that runs a
            // ChannelFlowBlock built from the flow. Finally it hands the producer and the
            // collector to FlowOps.emitAllFrom. The producer's context combines the collecting
            // scope with the flow's own context.
            5 -> {
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val scope = captured3 as CoroutineScope?
                        val collector = captured1 as FlowCollector?
                        val channelFlow = captured2 as ChannelFlowBase
                        val flowContext = channelFlow.context
                        val requested = channelFlow.capacity
                        // A requested capacity of -3 becomes -2, and any other value passes
                        // through unchanged: 64 stays 64 and 0 stays 0.
                        val capacity = if (requested == -3) -2 else requested
                        val overflow = channelFlow.onBufferOverflow
                        val startMode = StartMode.ATOMIC
                        val block = ChannelFlowBlock(channelFlow, null, 7)
                        val channel = ChannelFactory.channelOf(capacity, 4, overflow)
                        val producerContext = CoroutineLaunchers.newContext(scope, flowContext)
                        val producer = ProducerCoroutine(producerContext, channel)
                        // The producer starts before emitAllFrom runs, so the collector reads from
                        // a channel that already has a running sender.
                        producer.start(startMode, producer, block)
                        label = 1
                        val emitted = FlowOps.emitAllFrom(collector, producer, true, this)
                        // In effect, the block returns COROUTINE_SUSPENDED exactly when
                        // emitAllFrom does, and Unit otherwise.
                        if ((if (emitted !== suspended) unitResult else emitted) === suspended) {
                            unitResult = suspended
                        }
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            // Runs two calls in order for the writer taken from captured3. The first is
            // q_2(...).d(true, ...), built from the source, the pool, writer.a and 8193L; the
            // second is writer.a.f. The second call runs only after the first finishes, either
            // synchronously in step 0 or on resume in step 1. Step 2 only returns Unit.
            6 -> {
                val writer: io.ktor.utils.io.v0_2
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        writer = captured3 as io.ktor.utils.io.v0_2
                        val pool = captured1 as BufferPool?
                        val source = captured2 as io.ktor.utils.io.r0_2?
                        val channel = writer.a
                        // The writer is saved so step 1 can reach writer.a for the second call.
                        captured3 = writer
                        label = 1
                        val defaultPool = PoolDefaults.DEFAULT
                        if (io.ktor.utils.io.q_2(source, pool, channel, 8193L).d(true, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        writer = captured3 as io.ktor.utils.io.v0_2
                        f0_2.O(result)
                    }
                    2 -> {
                        f0_2.O(result)
                        return unitResult
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val channel = writer.a
                // Step 2 restores nothing, so the writer reference is dropped before the last
                // suspension.
                captured3 = null
                label = 2
                if (channel.f(this) !== suspended) {
                    return unitResult
                }
                unitResult = suspended
                return unitResult
            }
            // Holds the Lock found in the captured object's p field while e_2.b runs for that
            // object. Once lock returns, every path releases the lock exactly once: after a
            // synchronous b, when b throws, and in step 2 after a suspended b resumes, whether or
            // not handling its result throws. If b suspends, the lock stays held across the
            // suspension.
            7 -> {
                val lock: Lock
                val tracker: com.moloco.sdk.internal.ilrd.e_2
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        tracker = captured2 as com.moloco.sdk.internal.ilrd.e_2
                        val mutex = tracker.p
                        lock = mutex
                        captured3 = lock
                        captured1 = tracker
                        label = 1
                        // Both the lock and the tracker are saved first, so step 1 can continue if
                        // the lock is granted on resume.
                        if (mutex.lock(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        tracker = captured1 as com.moloco.sdk.internal.ilrd.e_2
                        lock = captured3 as Lock
                        f0_2.O(result)
                    }
                    2 -> {
                        lock = captured3 as Lock
                        try {
                            f0_2.O(result)
                        } catch (e: Throwable) {
                            (lock as MutexLock).unlock(null)
                            throw e
                        }
                        (lock as MutexLock).unlock(null)
                        return unitResult
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Only the lock is saved for step 2; the tracker slot is cleared because step 2 no
                // longer calls b.
                val outcome: Any?
                try {
                    captured3 = lock
                    captured1 = null
                    label = 2
                    outcome = com.moloco.sdk.internal.ilrd.e_2.b(tracker, this)
                } catch (e: Throwable) {
                    (lock as MutexLock).unlock(null)
                    throw e
                }
                // Returning here leaves the lock held, and step 2 releases it.
                if (outcome === suspended) {
                    return suspended
                }
                (lock as MutexLock).unlock(null)
                return unitResult
            }
            // Reports two stages to an optional listener. It waits for the first value of
            // renderer.l() matching the first j0_2 predicate and calls onAdShowSuccess. It then
            // waits for the first value matching the second predicate and calls onAdHidden. A null
            // listener skips the callbacks but not the waiting. Each callback gets a fresh
            // createAdInfo for the ad unit id read from captured2.
            8 -> {
                val adUnitId = (captured2 as z0_2).d
                val listener = captured1 as f1_2?
                val renderer: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.e_2 =
                    captured3 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.o_2
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val states = renderer.l()
                        val shownPredicate = com.moloco.sdk.internal.publisher.j0_2(2, null, 1)
                        label = 1
                        if (FlowOps.first(states, shownPredicate, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> f0_2.O(result)
                    2 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Steps 0 and 1 both go on to the second wait. Step 2 means that wait has already
                // finished, so only onAdHidden remains.
                if (step != 2) {
                    listener?.onAdShowSuccess(createAdInfo(adUnitId))
                    val states = renderer.l()
                    val hiddenPredicate = com.moloco.sdk.internal.publisher.j0_2(2, null, 2)
                    label = 2
                    if (FlowOps.first(states, hiddenPredicate, this) === suspended) {
                        return suspended
                    }
                }
                listener?.onAdHidden(createAdInfo(adUnitId))
                return unitResult
            }
            // Launches three coroutines in the scope passed as the argument, each built from h_2
            // with the renderer, the options and the index 0, 1 or 2, and passes the resulting
            // jobs to d_2.r0. It then collects renderer.e.d through collectLatest with a q_2 block
            // that receives the jobs and the renderer. All three launches happen before collection
            // starts.
            9 -> {
                val options = captured2 as RendererOptions?
                val renderer = captured1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.i_2
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val scope = captured3 as CoroutineScope?
                        val jobs = com.bumptech.glide.d_2.r0(
                            arrayOf<CoroutineJob?>(
                                CoroutineLaunchers.launch(
                                    scope,
                                    null,
                                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h_2(renderer, options, null, 0),
                                    3,
                                ),
                                CoroutineLaunchers.launch(
                                    scope,
                                    null,
                                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h_2(renderer, options, null, 1),
                                    3,
                                ),
                                CoroutineLaunchers.launch(
                                    scope,
                                    null,
                                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h_2(renderer, options, null, 2),
                                    3,
                                ),
                            ),
                        )
                        val flow = renderer.e.d
                        val block = androidx.lifecycle.q_2(jobs, renderer, null, 9)
                        label = 1
                        if (FlowOps.collectLatest(flow, block, this) === suspended) {
                            unitResult = suspended
                        }
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            // Shows a fullscreen VAST ad. A load result of type a0_2 is passed to the listener's c
            // and ends the block, while a result that is neither a0_2 nor b0_2 throws
            // NoWhenBranchMatchedException. For b0_2, a missing media file is logged and reported
            // with an error constant from errors.l. Otherwise the activity launch block runs on
            // the main dispatcher. Any throwable from that point is held in failure until
            // ad.h.updateState(null, false) has run, and is then rethrown.
            10 -> {
                val listener = captured1 as com.moloco.sdk.internal.publisher.v0_2
                val ad = captured3 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n_2
                // Read before the when so the update after the run block has it on every path that
                // reaches there, including a resume.
                val showing = ad.h
                var failure: Throwable? = null
                // A labeled run lets both steps leave with return@showAd to the shared update
                // below instead of returning from invokeSuspend.
                run showAd@{
                    when (step) {
                        0 -> {
                            f0_2.O(result)
                            val loadResult = ad.g.f
                            if (loadResult is com.moloco.sdk.internal.a0_2) {
                                listener.c(loadResult.a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2)
                                return unitResult
                            }
                            if (loadResult !is com.moloco.sdk.internal.b0_2) {
                                throw NoWhenBranchMatchedException()
                            }
                            val vastAd = loadResult.a as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.a_2
                            if (!vastAd.a.b.exists()) {
                                MolocoLogger.info("VastFullscreenAdImpl", "VAST ad media file does not exist")
                                listener.c(
                                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.l.VAST_AD_EXOPLAYER_SET_MEDIA_FILE_NOT_EXISTS_ERROR,
                                )
                                return unitResult
                            }
                            try {
                                val activityEvents = VastActivity.d
                                val adContext = ad.a
                                val renderOptions = captured2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.r_2?
                                val onClose = androidx.activity.a0_2(
                                    0,
                                    ad,
                                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n_2::class.java,
                                    "onClose",
                                    "onClose()V",
                                    0,
                                    4,
                                )
                                val customization = ad.c
                                val creativeId = ad.b.f
                                val recorder = ad.d
                                val resultCallback = ResultCallback(5, ad, listener)
                                // The resume point is set before the VastActivity fields are
                                // assigned and the launch starts, so a suspended withContext
                                // resumes at step 1.
                                label = 1
                                // These static fields are assigned before the launch block is
                                // handed to withContext on MainDispatcherHolder.MAIN.
                                VastActivity.j = customization
                                VastActivity.h = onClose
                                VastActivity.k = recorder
                                val defaultDispatcher = DispatcherDefaults.DEFAULT
                                val shown = CoroutineLaunchers.withContext(
                                    MainDispatcherHolder.MAIN,
                                    LaunchActivityBlock(vastAd, renderOptions, resultCallback, adContext, creativeId, null, 3),
                                    this,
                                )
                                // In effect, this returns COROUTINE_SUSPENDED exactly when
                                // withContext suspended; otherwise it leaves the run block for the
                                // update.
                                if ((if (shown !== suspended) unitResult else shown) === suspended) {
                                    return suspended
                                }
                                return@showAd
                            } catch (e: Throwable) {
                                failure = e
                            }
                        }
                        1 -> {
                            try {
                                f0_2.O(result)
                                return@showAd
                            } catch (e: Throwable) {
                                failure = e
                            }
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // The ad is no longer showing, whether it closed or failed.
                showing.updateState(null, false)
                // A failure caught in either step is rethrown only after the state update above.
                val error = failure
                if (error != null) {
                    throw error
                }
                return unitResult
            }
            // Turns a visibility flag into channel output. Unless the flag is false, it collects
            // the polling flow built from a case-12 lambda for the view and gives each value to a
            // q_2 block with the producer. If the flag is false, it sends false once to the
            // producer's channel.
            11 -> {
                val producer = captured1 as ProducerScope?
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val visible = captured3 as Boolean?
                        val hidden = false
                        // A null flag counts as visible: null != false is true, so null and true
                        // both start polling, and only false sends a single false.
                        if (visible != hidden) {
                            val view = captured2 as View?
                            label = 1
                            // The case-12 lambda is built with the view in captured2 and no
                            // completion. When invoked, its create stores the collector argument
                            // in captured3.
                            val visibilityLambda = StateMachineLambda(view, null, 12)
                            val outcome = FlowOps.collectLatest(
                                android.support.v4.media.session.b_2.f(SafeFlow(visibilityLambda)),
                                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.q_2(producer, null),
                                this,
                            )
                            // Returns Unit when collectLatest did not suspend; a suspension falls
                            // through to the shared COROUTINE_SUSPENDED below.
                            if ((if (outcome !== suspended) unitResult else outcome) !== suspended) {
                                return unitResult
                            }
                        } else {
                            label = 2
                            if ((producer as ProducerCoroutine).channel.send(this, hidden) !== suspended) {
                                return unitResult
                            }
                        }
                        unitResult = suspended
                    }
                    // Both suspension points end the same way, so their steps share one branch.
                    1, 2 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            // Polls a view's visibility without end. It emits whether the view is shown and has a
            // visible global rectangle, waits 500 ms, and repeats. The first value is emitted at
            // once in step 0. Step 1 follows a resumed emit and begins the delay; step 2 follows a
            // resumed delay and goes straight back to emitting. The block never returns Unit.
            12 -> {
                val view = captured2 as View
                val rect: Rect
                val collector: FlowCollector
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        collector = captured3 as FlowCollector
                        // One Rect is allocated per run and reused for every check. It is saved in
                        // captured1, and the collector in captured3, across each suspension.
                        rect = Rect(0, 0, 0, 0)
                    }
                    // After a resumed emit, the delay still has to run before the next check. If
                    // the delay completes at once, the loop below emits again immediately.
                    1 -> {
                        rect = captured1 as Rect
                        collector = captured3 as FlowCollector
                        f0_2.O(result)
                        captured3 = collector
                        captured1 = rect
                        label = 2
                        if (CoroutineLaunchers.delay(500L, this) === suspended) {
                            return suspended
                        }
                    }
                    2 -> {
                        rect = captured1 as Rect
                        collector = captured3 as FlowCollector
                        f0_2.O(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reports the view's visibility every 500 ms.
                do {
                    // && short-circuits: when isShown is false, getGlobalVisibleRect is not
                    // called, the value is false and rect keeps its previous contents. A shown
                    // view that lies fully outside the visible area gives true && false, so false
                    // is emitted.
                    val visible: Boolean = view.isShown && view.getGlobalVisibleRect(rect)
                    captured3 = collector
                    captured1 = rect
                    label = 1
                    // Both values are saved before the emit so step 1 finds the collector and the
                    // rect if the emit suspends.
                    if (collector.emit(visible, this) === suspended) {
                        break
                    }
                    captured3 = collector
                    captured1 = rect
                    label = 2
                } while (CoroutineLaunchers.delay(500L, this) !== suspended)
                // Reached after either a suspended emit or a suspended delay; in both cases the
                // resumed step continues the loop.
                return suspended
            }
            // Emits the command held in the b0_2 result to the bridge's shared flow c. It then
            // passes bridge.g a script calling mraidbridge.nativeCallComplete with the command's a
            // value. The command is kept in captured3 so the script can also be built after a
            // resumed emit.
            13 -> {
                val bridge = captured2 as com.moloco.sdk.internal.publisher.b0_2
                val command: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.v_2
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        command = (captured1 as com.moloco.sdk.internal.b0_2).a as
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.v_2
                        val events = bridge.c as MutableSharedFlow
                        captured3 = command
                        label = 1
                        if (events.emit(command, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        command = captured3 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.v_2
                        f0_2.O(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // JSONObject.quote wraps the value in double quotes and escapes quotes and
                // backslashes inside it. A value of open therefore yields
                // mraidbridge.nativeCallComplete("open").
                bridge.g("mraidbridge.nativeCallComplete(" + JSONObject.quote(command.a) + ")")
                return unitResult
            }
            // Makes a single call to renderer.b.a with the captured html and options plus
            // renderer.c and renderer.j. It returns COROUTINE_SUSPENDED if that call suspends.
            14 -> {
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val renderer = captured3 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.d_2
                        val service = renderer.b
                        val html = captured1 as String?
                        val options = captured2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.model.a_2?
                        val adView = renderer.c
                        val events = renderer.j
                        label = 1
                        if (service.a(html, options, adView, events, this) === suspended) {
                            unitResult = suspended
                        }
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            // Cases 15, 16 and 17 share one shape: the argument from create is the pointer scope,
            // and TapGestures.detect runs on it with a c_2 built from a number and the two
            // captured values. Only the number and the order of the values differ: 15 passes the
            // companion before the click action, while 16 and 17 pass the action first.
            15 -> {
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val pointerScope = captured3 as PointerScope?
                        val companion = captured1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.g_2?
                        val onClick = captured2 as Action?
                        val callbacks = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.c_2(2, companion, onClick)
                        label = 1
                        if (TapGestures.detect(pointerScope, callbacks, this) === suspended) {
                            unitResult = suspended
                        }
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            // Same shape as case 15, with 3 as the first c_2 argument and the decoration second.
            16 -> {
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val pointerScope = captured3 as PointerScope?
                        val onClick = captured1 as Action?
                        val decoration = captured2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.b_2?
                        val callbacks = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.c_2(3, onClick, decoration)
                        label = 1
                        if (TapGestures.detect(pointerScope, callbacks, this) === suspended) {
                            unitResult = suspended
                        }
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            // Same shape as case 15, with 4 as the first c_2 argument and the linear value second.
            17 -> {
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val pointerScope = captured3 as PointerScope?
                        val onClick = captured1 as Action?
                        val linear = captured2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2?
                        val callbacks = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.c_2(4, onClick, linear)
                        label = 1
                        if (TapGestures.detect(pointerScope, callbacks, this) === suspended) {
                            unitResult = suspended
                        }
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            // Resets the gesture state before handing it to pointerScope.awaitEvents: the tracker
            // is reset and the started and consumed flags are cleared, so each run begins from a
            // reset gesture. The b_2 handler receives the gesture and the function from captured2.
            18 -> {
                val gesture = captured3 as GestureState
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        gesture.tracker.reset()
                        gesture.started = false
                        gesture.consumed = false
                        val pointerScope = captured1 as PointerScope
                        val handler = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.touch.b_2(
                            gesture,
                            captured2 as SuspendFunction?,
                            null,
                        )
                        label = 1
                        if (pointerScope.awaitEvents(handler, this) === suspended) {
                            unitResult = suspended
                        }
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            // Builds a case-18 lambda from its own values and runs it through
            // CoroutineLaunchers.coroutineScope. The five-argument constructor receives the
            // gesture, the pointer scope and the function in that order. They land in captured3,
            // captured1 and captured2, exactly where case 18 reads them.
            19 -> {
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val pointerScope = captured3 as PointerScope?
                        val block = StateMachineLambda(
                            captured1 as GestureState?,
                            pointerScope,
                            captured2 as SuspendFunction?,
                            null,
                            18,
                        )
                        label = 1
                        if (CoroutineLaunchers.coroutineScope(block, this) === suspended) {
                            unitResult = suspended
                        }
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            // Tries to replace an ad with a loaded one. A null ad returns null at once. Otherwise
            // source.c.load runs with the ad and the bid value from source.b.d.b, which is null
            // when either link is missing. An Exception from the load, or a result that is not a
            // k0, gives back the original ad; a loaded k0 or null is returned as is. For example,
            // a load that throws returns ad, and one that yields null returns null.
            20 -> {
                // Holds COROUTINE_SUSPENDED for the suspension check, then the original ad as the
                // fallback.
                var pending: Any? = suspended
                var loaded: Any? = null
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val ad = captured1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k0?
                        if (ad == null) {
                            return null
                        }
                        val source = captured2 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.t0_2
                        try {
                            val loader = source.c
                            val bid = source.b
                            var bidValue: String? = null
                            if (bid != null) {
                                val bidExtension = bid.d
                                if (bidExtension != null) {
                                    bidValue = bidExtension.b
                                }
                            }
                            captured3 = ad
                            label = 1
                            loaded = loader.load(ad, bidValue, this)
                        } catch (e: Exception) {
                            return ad
                        }
                        if (loaded === pending) {
                            return pending
                        }
                        // From here pending is the fallback ad, the same value step 1 reads from
                        // captured3.
                        pending = ad
                    }
                    1 -> {
                        pending = captured3 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k0
                        try {
                            f0_2.O(result)
                            loaded = result
                        } catch (e: Exception) {
                            return pending
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The cast accepts null and any k0. Anything else throws ClassCastException, which
                // is an Exception, so the catch below applies.
                try {
                    return loaded as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k0?
                } catch (e: Exception) {
                    // A result of another type falls back to the given ad.
                }
                return pending
            }
            // Writes a source channel into a file. It opens the file in rw mode, copies from
            // writer.a into the file channel with Long.MAX_VALUE as the limit, sets the file's
            // length to the number the copy returns, and closes the file. Any throwable after the
            // file opens is kept in failure and rethrown while the file is closed with it as the
            // cause.
            21 -> {
                var file: Closeable? = null
                // Read below only after return@write, and every return@write follows an
                // assignment, so the value is always set when read.
                lateinit var failure: Throwable
                run write@{
                    val output: RandomAccessFile
                    var written: Any? = null
                    when (step) {
                        0 -> {
                            f0_2.O(result)
                            val writer = captured3 as io.ktor.utils.io.t0_2
                            // Opened outside the try, so a failure to open propagates directly and
                            // there is no file to close.
                            output = RandomAccessFile(captured2 as File?, "rw")
                            file = output
                            try {
                                val source = writer.a
                                val channel: FileChannel = output.channel
                                // The file is kept in both slots: step 1 needs it as a
                                // RandomAccessFile for setLength and as a Closeable for closing.
                                captured3 = file
                                captured1 = file
                                label = 1
                                written = io.ktor.utils.io.l0_2.f(source, channel, Long.MAX_VALUE, this)
                                if (written === suspended) {
                                    return suspended
                                }
                            } catch (e: Throwable) {
                                failure = e
                                return@write
                            }
                        }
                        1 -> {
                            output = captured1 as RandomAccessFile
                            file = captured3 as Closeable
                            try {
                                f0_2.O(result)
                                written = result
                            } catch (e: Throwable) {
                                failure = e
                                return@write
                            }
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        // rw mode keeps an existing file's bytes, so the length is set to the
                        // number the copy returns. If the file held 10000 bytes and the copy
                        // returns 4000, the last 6000 are cut off.
                        output.setLength((written as Number).toLong())
                    } catch (e: Throwable) {
                        failure = e
                        return@write
                    }
                    // On success the file is closed with a null cause before Unit is returned.
                    Closeables.closeFinally(file, null)
                    return unitResult
                }
                val error = failure
                try {
                    throw error
                } finally {
                    // Closing runs in finally, so the file is closed even though the failure is
                    // rethrown just before.
                    Closeables.closeFinally(file, error)
                }
            }
            // Collects a flow into the captured ProducedValue. With EmptyContext the flow is
            // collected here through a ValueCollector; otherwise a CollectBlock runs under
            // withContext with the flow's context. Step 1 follows the direct collection and step 2
            // the switched one, and both only end the block.
            22 -> {
                val producedValue = captured2 as ProducedValue?
                val flow = captured1 as Flow
                val flowContext = captured3 as CoroutineContext?
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        // The comparison uses ==, so only a context equal to EmptyContext.INSTANCE
                        // skips the switch; every other context goes through withContext.
                        if (flowContext == EmptyContext.INSTANCE) {
                            val collector = ValueCollector(producedValue, 0)
                            label = 1
                            if (flow.collect(collector, this) !== suspended) {
                                return unitResult
                            }
                        } else {
                            val block = CollectBlock(flow, producedValue, null, 0)
                            label = 2
                            if (CoroutineLaunchers.withContext(flowContext, block, this) !== suspended) {
                                return unitResult
                            }
                        }
                        unitResult = suspended
                    }
                    1, 2 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            // Starts a b_2 block with the loader and the request as an async coroutine in the
            // given scope on MainDispatcherHolder.MAIN.immediate, then awaits it and returns its
            // value. Step 1 returns the value from a resumed await.
            23 -> {
                val request = captured1 as ResourceRequest?
                val outcome: Any?
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val scope = captured3 as CoroutineScope?
                        val defaultDispatcher = DispatcherDefaults.DEFAULT
                        val deferred = CoroutineLaunchers.async(
                            scope,
                            MainDispatcherHolder.MAIN.immediate,
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.b_2(
                                captured2 as ResourceLoader?,
                                request,
                                null,
                                16,
                            ),
                            2,
                        )
                        label = 1
                        outcome = deferred.await(this)
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        f0_2.O(result)
                        outcome = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return outcome
            }
            // Runs a ripple animation, then removes the interaction from the host's ripples on
            // every outcome: a normal end, a throwable during the run, or a throwable while
            // handling the resumed result. A caught throwable is rethrown after the removal.
            24 -> {
                val interaction = captured2 as Interaction?
                val ripples = (captured1 as RippleHost).ripples
                var failure: Throwable? = null
                run animate@{
                    when (step) {
                        0 -> {
                            f0_2.O(result)
                            try {
                                val animation = captured3 as RippleAnimation
                                label = 1
                                if (animation.animate(this) === suspended) {
                                    return suspended
                                }
                                return@animate
                            } catch (e: Throwable) {
                                failure = e
                            }
                        }
                        1 -> {
                            try {
                                f0_2.O(result)
                                return@animate
                            } catch (e: Throwable) {
                                failure = e
                            }
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // Removal happens before rethrowing, so a failed or cancelled animation does not
                // leave its entry behind.
                ripples.remove(interaction)
                val error = failure
                if (error != null) {
                    throw error
                }
                return unitResult
            }
            // Forwards each interaction from the source's interactions flow to a
            // ForwardingCollector built with the sink and the scope passed as the argument.
            25 -> {
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val scope = captured3 as CoroutineScope?
                        val interactions = (captured2 as InteractionSource).interactions
                        val sink = captured1 as EventSink?
                        val collector = ForwardingCollector(6, sink, scope)
                        label = 1
                        // Collecting a shared flow never completes normally.
                        interactions.collect(collector, this)
                        // The value returned by collect is not examined. Step 0 always reports
                        // COROUTINE_SUSPENDED, and step 1 runs only if the collection later
                        // resumes this lambda.
                        unitResult = suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            // Starts a loop download. When the loop has a url_file, it records the loop id on the
            // player, posts a ClickRunnable to the main looper, and calls player.download with the
            // id as text, the mp3 extension, a DownloadBlock and a w_2 block. Without a url_file
            // nothing happens and Unit is returned.
            26 -> {
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val player = captured3 as LoopPlayer
                        val loop = captured1 as LoopDTO
                        val repository = captured2 as LoopRepository?
                        label = 1
                        val urlFile = loop.url_file
                        var outcome: Any?
                        if (urlFile != null) {
                            player.loopId = loop.id
                            // post only queues the runnable, which runs later on the main thread;
                            // the download call below does not wait for it.
                            Handler(Looper.getMainLooper()).post(ClickRunnable(10, player, loop))
                            // The name comes from the id set just above, so a loop with id 42
                            // gives 42 as the name and mp3 as the extension.
                            outcome = player.download(
                                player.loopId.toString(),
                                "mp3",
                                DownloadBlock(repository, player, urlFile, null),
                                com.moloco.sdk.internal.services.bidtoken.w_2(repository, player, null, 2),
                                this,
                            )
                            // Any result other than COROUTINE_SUSPENDED is replaced by Unit, so
                            // the download's own value is not returned.
                            if (outcome !== suspended) {
                                outcome = unitResult
                            }
                        } else {
                            outcome = unitResult
                        }
                        if (outcome === suspended) {
                            unitResult = suspended
                        }
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            // Requests loops from the repository and updates the view model. LoadSuccess stores
            // its data in loops before calling refresh; LoadFailure only calls refresh; any other
            // response leaves the view model untouched. Both handled outcomes pass the captured
            // Context to refresh.
            27 -> {
                val appContext = captured2 as Context?
                val viewModel = captured1 as LoopsViewModel
                val response: Any?
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val repository = captured3 as LoopRepository
                        label = 1
                        response = repository.requestLoops(this)
                        if (response === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        f0_2.O(result)
                        response = result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (response is LoadSuccess) {
                    viewModel.loops = response.data as LoopsDTO?
                    Log.d("loop-id", "aa")
                    Log.d("loop-id", "requestLoop: " + viewModel.loops)
                    viewModel.refresh(appContext)
                } else if (response is LoadFailure) {
                    Log.d("loop-id", "erro: ")
                    viewModel.refresh(appContext)
                }
                return unitResult
            }
            // Invokes the captured SuspendBlock with the scope passed as the argument and the
            // captured receiver, using this lambda as its continuation. The block's return value
            // is not examined: step 0 always returns COROUTINE_SUSPENDED, and this lambda ends
            // only when step 1 runs on a resume.
            28 -> {
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val scope = captured3 as CoroutineScope?
                        val block = captured1 as SuspendBlock
                        val receiver = captured2 as BlockReceiver?
                        label = 1
                        block.invoke(scope, receiver, this)
                        unitResult = suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
            else -> {
                // Performs the same collection as case 22 with the values arranged differently.
                // The flow is in captured2, the context in captured1, and the ProducedValue
                // arrives through create in captured3. ValueCollector gets 2 and CollectBlock gets
                // 1, where case 22 passes 0 to both.
                val flow = captured2 as Flow
                val flowContext = captured1 as CoroutineContext?
                when (step) {
                    0 -> {
                        f0_2.O(result)
                        val producedValue = captured3 as ProducedValue?
                        if (flowContext == EmptyContext.INSTANCE) {
                            val collector = ValueCollector(producedValue, 2)
                            label = 1
                            if (flow.collect(collector, this) !== suspended) {
                                return unitResult
                            }
                        } else {
                            val block = CollectBlock(flow, producedValue, null, 1)
                            label = 2
                            if (CoroutineLaunchers.withContext(flowContext, block, this) !== suspended) {
                                return unitResult
                            }
                        }
                        unitResult = suspended
                    }
                    1, 2 -> f0_2.O(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return unitResult
            }
        }
    }
}
