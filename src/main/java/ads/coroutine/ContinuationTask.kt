/*
 * Runs many small coroutine bodies through one suspend-lambda class, with the integer kind
 * choosing which body invokeSuspend executes. Each body is a state machine driven by the state
 * field: state 0 does the work up to one suspending call and stores the next label before that
 * call. It returns the suspension marker if the callee suspended, and a later resume re-enters
 * invokeSuspend with the callee's result in the matching branch. invoke first calls create, which
 * builds a fresh instance carrying the captured values, and then runs that copy, so the instance
 * invoke is called on keeps state 0. The bodies forward and emit flow values, edit and read a
 * preferences data store, set up and record metrics, store session JSON, and react to ad rendering
 * events.
 */
package ads.coroutine

import adapters.MetricMappers
import adapters.RequestHandler
import android.content.Context
import android.webkit.WebView
import android.widget.CheckBox
import app.ads.TaskThunk
import channels.ProducerScope
import channelutil.ChannelUtils
import collections.CollectionUtils
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import com.ralvaria.kolb_general.selvoria.SelvoRiaActivity
import com.moloco.sdk.acm.db.MetricsDb
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.publisher.f0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import continuation.SuspendContinuation
import coroutines.CoroutineLaunchers
import datastore.DataStoreProvider
import dispatch.MainDispatcherHolder
import flow.EventFlow
import flow.FlowCollector
import flow.FlowCollectorLambda
import flow.FlowOperators
import flow.FlowPredicate
import flow.MutableStateFlow
import flow.StateFlow
import flowinternal.ChannelFlowBase
import flowinternal.ChannelFlowOperator
import flowinternal.SharedFlowSource
import functions.SuspendBlock
import functions.SuspendFunction
import handlers.ChannelCallback
import intrinsics.CoroutineSuspended
import lambdas.SuspendLambdaBase
import lessons.LessonNavigator
import metrics.TimeProvider
import preferences.EditTransform
import preferences.PreferenceKey
import preferences.Preferences
import results.UnitResult
import serialization.JsonCodec
import state.StateHolder
import support.ServiceBridge
import sync.MutexImpl
import tasks.PendingAction
import text.TextConcat
import app.ui.BannerVisibilityLambda
import values.ValueHolder
import java.io.File

/**
 * Message thrown when invokeSuspend meets a state value that the selected kind never assigns; each
 * kind's state switch ends in this case.
 */
private const val RESUME_ERROR = "call to 'resume' before 'invoke' with coroutine"

/** Coroutine body shared by several suspend lambdas; [kind] selects which one runs. */
class ContinuationTask : SuspendLambdaBase, SuspendFunction {
    /**
     * Resume label: 0 on first entry, then the value set just before a suspending call, so the
     * next invokeSuspend jumps to the branch that consumes that call's result; kinds 10 and 12
     * also use 2.
     */
    @JvmField var state = 0
    /**
     * Fixed at construction; picks both the body in invokeSuspend and the copying rule in create.
     */
    @JvmField val kind: Int
    /**
     * Mutable because create assigns the invoke argument here after construction, and because
     * kinds 10 and 23 overwrite it to keep a local (the mutex, the event) across a suspension.
     */
    @JvmField var first: Any? = null
    /**
     * The captured value every body reads under the local name target; create passes it on
     * unchanged.
     */
    @JvmField val second: Any?

    constructor(task: com.google.ads.mediation.applovin.c_2, block: SuspendBlock, completion: SuspendContinuation?) : super(2, completion) {
        // This constructor hard-codes kind 14, so it only builds the body that logs the task and
        // then runs block.
        kind = 14
        first = task
        second = block
    }

    /**
     * Leaves first null, for bodies whose first value arrives through invoke; kind 19 also uses it
     * with a null completion to build a kind-18 body as a collectLatest block.
     */
    constructor(second: Any?, completion: SuspendContinuation?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.second = second
    }

    /**
     * General form that carries both captured values for kinds whose first value is fixed when the
     * lambda is built.
     */
    constructor(first: Any?, second: Any?, completion: SuspendContinuation?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Gives each invocation its own copy so two concurrent calls never share a state field; the
     * kinds differ only in where first comes from.
     */
    override fun create(value: Any?, completion: SuspendContinuation): SuspendContinuation {
        return when (kind) {
            // For these kinds the invoke argument becomes first; e.g. kind 9 invoked with an item
            // x yields a copy with first = x and its collector still in second, so the body emits
            // x.
            2, 3, 7, 8, 9, 18, 19, 20, 21, 22, 23 -> ContinuationTask(second, completion, kind).also { it.first = value }
            // Kind 10 ignores both value and the captured first, because its body later stores the
            // mutex in first.
            10 -> ContinuationTask(second, completion, 10)
            // Kind 14 goes back through its own constructor, which re-fixes the kind.
            14 -> ContinuationTask(first as com.google.ads.mediation.applovin.c_2, second as SuspendBlock, completion)
            else -> ContinuationTask(first, second, completion, kind)
        }
    }

    /**
     * Two-argument suspend entry: p2 must be the caller's continuation, and all work happens on
     * the copy returned by create.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val task = create(p1, p2 as SuspendContinuation) as ContinuationTask
        return when (kind) {
            // These bodies never complete normally.
            3, 16, 18 -> {
                // The first step's return is dropped and the marker is returned, so even a step
                // that came back without suspending is never taken as a finished Unit result.
                task.invokeSuspend(UnitResult.VALUE)
                CoroutineSuspended.COROUTINE_SUSPENDED
            }
            else -> task.invokeSuspend(UnitResult.VALUE)
        }
    }

    /**
     * Runs one step of the body chosen by kind, continuing from state; result is what the previous
     * suspending call resumed with, and every branch passes it to f0_2.O before using it.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val unit = UnitResult.VALUE
        val suspended = CoroutineSuspended.COROUTINE_SUSPENDED
        // Read once here; all branches below use target for the second captured value.
        val target = second
        when (kind) {
            0 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        // The await is reached only when the holder's value is null; any non-null
                        // value ends the body with ClassCastException before anything suspends.
                        if ((target as ValueHolder).value != null) {
                            throw ClassCastException()
                        }
                        val action = first as PendingAction
                        state = 1
                        // The state is set to 1 before awaiting, so a resume lands on the branch
                        // that just checks the result and returns Unit.
                        if (action.await(this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            1 -> {
                val context = first as Context
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        // The flag is read on the caller's dispatcher; only the checkbox update
                        // built from it is handed to runOn with the main dispatcher holder, and
                        // state 1 finishes with Unit.
                        val enabled = ServiceBridge.getInstance(context).readFlag()
                        val mainDispatcher = MainDispatcherHolder.MAIN
                        val update = BannerVisibilityLambda(target as CheckBox, enabled, context, null)
                        state = 1
                        if (CoroutineLaunchers.runOn(mainDispatcher, update, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            2 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val scope = first
                        val function = target as SuspendFunction
                        state = 1
                        // Calls the captured suspend function with the invoke argument as its
                        // first parameter, and finishes with Unit once it returns, either directly
                        // or after a resume.
                        if (function.invoke(scope, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            3 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val collector = first as FlowCollector
                        // Wraps collector in a forwarding lambda together with a fresh ref object,
                        // then collects the shared source through that lambda.
                        val ref = kotlin.jvm.internal.a0_2()
                        val source = target as SharedFlowSource
                        val forward = FlowCollectorLambda(2, ref, collector)
                        state = 1
                        // The value returned by collect is ignored and the marker is returned, so
                        // this body does not end normally; reaching state 1 ends in
                        // KotlinNothingValueException unless f0_2.O throws first.
                        source.collect(forward, this)
                        return suspended
                    }
                    1 -> {
                        f0_2.O(result)
                        throw KotlinNothingValueException()
                    }
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
            }
            4 -> {
                // The provider's editing flag guards against nested edits: it is set before the
                // update and cleared on every exit, whether the update throws at once, the resumed
                // result fails, or the result is returned.
                val provider = first as DataStoreProvider
                val editing = provider.editing
                var updated: Any? = null
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        // A true flag means an edit on this provider is already in progress, for
                        // example this call comes from inside another edit's callback; it fails
                        // with the message below instead of starting a second update.
                        if (editing.get() == true) {
                            throw IllegalStateException("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                        }
                        editing.set(true)
                        try {
                            // The block is wrapped and used as the transform for updateData; the
                            // state is set to 1 first so that a resume returns the updated value.
                            val edit = androidx.lifecycle.q_2(target as SuspendBlock, null, 1)
                            state = 1
                            updated = provider.dataStore.updateData(EditTransform(edit, null, 1), this)
                        } catch (e: Throwable) {
                            // Clears the flag when updateData throws before suspending, so later
                            // edits are not rejected.
                            editing.set(false)
                            throw e
                        }
                        // The flag stays set while the edit is suspended.
                        if (updated === suspended) return suspended
                    }
                    1 -> {
                        // A failed update arrives here on resume; the flag is cleared before the
                        // failure is rethrown.
                        try {
                            f0_2.O(result)
                        } catch (e: Throwable) {
                            editing.set(false)
                            throw e
                        }
                        updated = result
                    }
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                try {
                    // Returns the new preferences, which may be null, and the finally clears the
                    // flag both on a direct return and after a resume.
                    return updated as Preferences?
                } finally {
                    editing.set(false)
                }
            }
            5 -> {
                val loaded: Any?
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        // Takes only the first snapshot from the data flow, or null if the flow
                        // ends without emitting.
                        val data = (first as DataStoreProvider).dataStore.data
                        state = 1
                        loaded = FlowOperators.firstOrNull(data, this)
                        if (loaded === suspended) return suspended
                    }
                    1 -> {
                        f0_2.O(result)
                        loaded = result
                    }
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                // A missing snapshot and a missing key both fall through to -1L; no null ever
                // reaches the caller from this body.
                val preferences = loaded as Preferences?
                if (preferences != null) {
                    val key = target as PreferenceKey
                    var value: Any? = preferences.preferenceMap.get(key)
                    // Byte arrays are copied, so the caller cannot change the array held inside
                    // the snapshot.
                    if (value is ByteArray) {
                        value = value.copyOf()
                    }
                    if (value != null) {
                        return value
                    }
                }
                // Fallback result; e.g. an empty store or an absent key yields -1L.
                return -1L
            }
            6 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val navigator = first as LessonNavigator
                        // The next lesson is taken from the activity and handed to the navigator;
                        // openLesson's return is not checked for suspension, so this body finishes
                        // with Unit within the same call.
                        val nextLesson: LessonDTO = (target as SelvoRiaActivity).nextLesson
                        state = 1
                        navigator.openLesson(nextLesson)
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            7 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val producer = first as ProducerScope
                        val channelFlow = target as ChannelFlowBase
                        state = 1
                        // The channel flow writes into the producer scope passed to invoke; Unit
                        // follows once collectTo returns.
                        if (channelFlow.collectTo(producer, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            8 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val collector = first as FlowCollector
                        val operator = target as ChannelFlowOperator
                        state = 1
                        // Runs the operator's flowCollect against the collector passed to invoke,
                        // then ends with Unit.
                        if (operator.flowCollect(collector, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            9 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val value = first
                        val collector = target as FlowCollector
                        state = 1
                        // Emits the invoke argument into the captured collector; one suspension at
                        // most, then Unit.
                        if (collector.emit(value, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            10 -> {
                val context = (target as com.moloco.sdk.acm.f_2).c
                // Only states 0, 1 and 2 are valid; any other value throws before the try, so the
                // catches below never see it.
                if (state != 0 && state != 1 && state != 2) {
                    throw IllegalStateException(RESUME_ERROR)
                }
                // Only the first entry checks result here; state 1 checks it in its branch, and
                // state 2 checks it inside the inner try, so a failed config update still unlocks.
                if (state == 0) {
                    f0_2.O(result)
                }
                try {
                    val mutex: MutexImpl
                    var resumedFromUpdate = false
                    when (state) {
                        0 -> {
                            // Builds the objects in an order where each later one takes earlier
                            // ones: the request handler feeds the object stored in k_2 and the
                            // lifecycle service, and each ServiceBridge stored afterwards reads
                            // fields assigned just above it.
                            val metricsDao = MetricsDb.m.n(context).p()
                            val timeProvider = TimeProvider()
                            val requestHandler = RequestHandler(com.moloco.sdk.acm.b_2.d, context)
                            val opsConfig = com.moloco.sdk.acm.b_2.d
                            val scope = com.moloco.sdk.acm.b_2.g
                            com.moloco.sdk.acm.b_2.k_2 = com.moloco.sdk.acm.eventprocessing.g_2(requestHandler, opsConfig, scope)
                            val lifecycleOwner = androidx.lifecycle.j0_2.i.f
                            val lifecycleService = com.moloco.sdk.acm.services.a_2(requestHandler, scope)
                            com.moloco.sdk.acm.b_2.c = ServiceBridge(lifecycleOwner, lifecycleService)
                            val requestScheduler = com.moloco.sdk.acm.b_2.k_2
                            val lifecycleTracker = com.moloco.sdk.acm.b_2.c
                            com.moloco.sdk.acm.b_2.b = ServiceBridge(metricsDao, timeProvider, requestScheduler, lifecycleTracker)
                            // The status becomes INITIALIZED only after every assignment above
                            // succeeds; if any of them throws, the outer catches set it to
                            // UNINITIALIZED instead.
                            com.moloco.sdk.acm.b_2.h.set(com.moloco.sdk.acm.k.INITIALIZED)
                            mutex = com.moloco.sdk.acm.b_2.f
                            // The mutex is kept in first so that it survives the suspension in
                            // lock, and the resumed branches can still unlock it.
                            first = mutex
                            state = 1
                            if (mutex.lock(this) === suspended) return suspended
                        }
                        1 -> {
                            // Resumed after lock, so the mutex is now held by this coroutine.
                            mutex = first as MutexImpl
                            f0_2.O(result)
                        }
                        else -> {
                            // Resumed after the config update in state 2; its result is checked
                            // inside the inner try so that a failure still reaches unlock.
                            mutex = first as MutexImpl
                            resumedFromUpdate = true
                        }
                    }
                    try {
                        if (resumedFromUpdate) {
                            f0_2.O(result)
                        } else {
                            val pendingConfig = com.moloco.sdk.acm.b_2.e
                            // A pending config is taken once and cleared before it is applied, so
                            // it is not applied twice; e.g. when the field is null the update is
                            // skipped and the mutex is unlocked at once.
                            if (pendingConfig != null) {
                                com.moloco.sdk.acm.b_2.e = null
                                com.moloco.sdk.acm.services.b_2.b("AndroidClientMetrics", "Updating config with pending config")
                                first = mutex
                                state = 2
                                if (com.moloco.sdk.acm.b_2.d(pendingConfig, this) === suspended) return suspended
                            }
                        }
                    } catch (e: Throwable) {
                        // Any failure while holding the lock releases it before it propagates to
                        // the outer catches.
                        mutex.unlock(null)
                        throw e
                    }
                    mutex.unlock(null)
                    // After the unlock, a follow-up coroutine is launched in the shared scope, and
                    // this body returns Unit without waiting for it.
                    CoroutineLaunchers.launch(com.moloco.sdk.acm.b_2.g, null, androidx.work.e_2(2, null, 3), 3)
                    return unit
                } catch (e: IllegalStateException) {
                    com.moloco.sdk.acm.services.b_2.c("MetricsDb", "Unable to create metrics db", e, 8)
                    com.moloco.sdk.acm.b_2.h.set(com.moloco.sdk.acm.k.UNINITIALIZED)
                    return unit
                } catch (e: Exception) {
                    com.moloco.sdk.acm.services.b_2.c("AndroidClientMetrics", "Initialization error", e, 8)
                    com.moloco.sdk.acm.b_2.h.set(com.moloco.sdk.acm.k.UNINITIALIZED)
                    return unit
                }
            }
            11 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val recorder = first as ServiceBridge
                        val event = target as com.moloco.sdk.acm.d_2
                        val name = event.b
                        val type = com.moloco.sdk.acm.db.c_2.COUNT
                        val count = event.c
                        val tags = event.a
                        // Each tag goes through MetricMappers.toTag in order, with the list sized
                        // by sizeOrDefault(tags, 10); e.g. three tags give three mapped tags in
                        // the same order.
                        val mappedTags = ArrayList<Any?>(CollectionUtils.sizeOrDefault(tags, 10))
                        val size = tags.size
                        var i = 0
                        while (i < size) {
                            val tag = tags.get(i)
                            i++
                            mappedTags.add(MetricMappers.toTag(tag as com.moloco.sdk.acm.e_2))
                        }
                        state = 1
                        // Records a COUNT metric under the event's name, using the event's count
                        // value and the mapped tags.
                        if (ServiceBridge.record(recorder, name, type, count, mappedTags, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            12 -> {
                val recorder = target as ServiceBridge
                val timer = first as com.moloco.sdk.acm.h_2
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val elapsed = timer.b
                        val tags = timer.c
                        // Only durations greater than zero are recorded under the timer's own
                        // name; zero or negative ones go under a prefixed name, e.g. elapsed -5
                        // for name x records negative_time_x with -5, and 0 records
                        // negative_time_x with 0.
                        if (elapsed > 0L) {
                            val name = timer.d
                            val type = com.moloco.sdk.acm.db.c_2.TIMER
                            val mappedTags = ArrayList<Any?>(CollectionUtils.sizeOrDefault(tags, 10))
                            val size = tags.size
                            var i = 0
                            while (i < size) {
                                val tag = tags.get(i)
                                i++
                                mappedTags.add(MetricMappers.toTag(tag as com.moloco.sdk.acm.e_2))
                            }
                            // Each path has its own label (1 or 2), but both resume to the same
                            // branch and end with Unit.
                            state = 1
                            if (ServiceBridge.record(recorder, name, type, elapsed, mappedTags, this) !== suspended) return unit
                        } else {
                            val name = "negative_time_" + timer.d
                            val type = com.moloco.sdk.acm.db.c_2.TIMER
                            val negativeElapsed = timer.b
                            val mappedTags = ArrayList<Any?>(CollectionUtils.sizeOrDefault(tags, 10))
                            val size = tags.size
                            var i = 0
                            while (i < size) {
                                val tag = tags.get(i)
                                i++
                                mappedTags.add(MetricMappers.toTag(tag as com.moloco.sdk.acm.e_2))
                            }
                            state = 2
                            if (ServiceBridge.record(recorder, name, type, negativeElapsed, mappedTags, this) !== suspended) return unit
                        }
                        // Reached only when record suspended on either path.
                        return suspended
                    }
                    1, 2 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            13 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val tracker = first as com.moloco.sdk.internal.ilrd.j_2
                        // Builds a session snapshot from the tracker, encodes it with the default
                        // JSON codec and the session type's serializer, and logs the JSON before
                        // it is written.
                        val sessionId = tracker.c()
                        val sessionData = tracker.b()
                        val flag = tracker.f
                        val timestamp = tracker.d
                        val session = com.moloco.sdk.internal.ilrd.i_2(sessionId, sessionData, flag, timestamp)
                        val json = JsonCodec.DEFAULT.encode(com.moloco.sdk.internal.ilrd.i_2.Companion.serializer(), session)
                        MolocoLogger.info("IlrdEventsRepository", "Storing current session: $json")
                        val store = (target as com.moloco.sdk.internal.ilrd.e_2).l_2
                        state = 1
                        // Stores the JSON under the ilrd_session_store key; a resume in state 1
                        // ends with Unit.
                        if (store.b("ilrd_session_store", json, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            14 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        // The log line is written before the block runs, so it appears even if the
                        // block fails.
                        MolocoLogger.info(
                            "IlrdScheduler",
                            TextConcat.build(StringBuilder("Task "), (first as com.google.ads.mediation.applovin.c_2).d as String, " invoked")
                        )
                        val block = target as SuspendBlock
                        state = 1
                        if (block.invoke(this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            15 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val events = (first as com.moloco.sdk.internal.ilrd.provider.c_2).g
                        val event = target as com.moloco.sdk.internal.ilrd.l
                        state = 1
                        // Emits the captured event into the provider's event flow; a resume in
                        // state 1 ends with Unit.
                        if (events.emit(event, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            16 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val events = first as EventFlow
                        val listener = target as com.moloco.sdk.internal.publisher.n0_2
                        // The listener is wrapped in a collector and the event flow is collected
                        // without checking the return, as in kind 3; the body ends with the marker
                        // or, when resumed, with KotlinNothingValueException.
                        val collector = com.moloco.sdk.internal.publisher.l0_2(listener, 0)
                        state = 1
                        events.collect(collector, this)
                        return suspended
                    }
                    1 -> {
                        f0_2.O(result)
                        throw KotlinNothingValueException()
                    }
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
            }
            17 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        // Start and end are logged with the current thread name; the end log runs
                        // only when the fetch returns, directly or after a resume, and not when it
                        // throws.
                        com.moloco.sdk.internal.services.bidtoken.y_2.d("[Thread: ${Thread.currentThread().name}] Fetching token from server")
                        val tokenService = first as com.moloco.sdk.internal.services.bidtoken.y_2
                        val recorder = target as com.moloco.sdk.acm.recorder.c_2
                        val tokenSource = com.moloco.sdk.internal.services.bidtoken.f_2.b
                        state = 1
                        // The fetch receives the recorder, the token source and two true flags.
                        if (tokenService.a(recorder, tokenSource, true, true, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                com.moloco.sdk.internal.services.bidtoken.y_2.d("[Thread: ${Thread.currentThread().name}] Finished fetching token from server")
                return unit
            }
            18 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val stateFlow = first as StateFlow
                        val producer = target as ProducerScope
                        // Forwards each state value to the producer through a collector; the code
                        // after the switch throws KotlinNothingValueException, so this body has no
                        // normal result.
                        val collector = com.moloco.sdk.internal.publisher.l0_2(producer, 1)
                        state = 1
                        if (stateFlow.collect(collector, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                throw KotlinNothingValueException()
            }
            19 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val producer = first as ProducerScope
                        val stateFlow = (target as StateHolder).state as MutableStateFlow
                        // A kind-18 body with the producer in second is the collectLatest block;
                        // because kind 18 takes first from invoke, each value of the outer flow
                        // becomes the StateFlow that the copy collects into the producer.
                        val forward = ContinuationTask(producer, null, 18)
                        state = 1
                        if (FlowOperators.collectLatest(stateFlow, forward, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            20 -> {
                val lifecycle = target as androidx.lifecycle.p_2
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val producer = first as ProducerScope
                        // Registers an observer bound to the producer, then suspends in awaitClose
                        // with a thunk that holds both the lifecycle and the observer as the close
                        // action.
                        val observer = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s_2(producer, 0)
                        lifecycle.a(observer)
                        val onClose = TaskThunk(9, lifecycle, observer)
                        state = 1
                        if (ChannelUtils.awaitClose(producer, onClose, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            21 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val collector = first as FlowCollector
                        val file = target as File
                        // Wraps the file in a single item and emits it to the collector passed to
                        // invoke.
                        val item = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.c_2(file)
                        state = 1
                        if (collector.emit(item, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            22 -> {
                val stream = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.b_2
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val producer = first as ProducerScope
                        // Installs three callbacks on the stream, each bound to the producer,
                        // before waiting for the channel to close; the close action is built from
                        // the stream.
                        stream.c = ChannelCallback(producer, 9)
                        stream.d = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.a_2(producer, 0)
                        stream.e = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.a_2(producer, 1)
                        val onClose = androidx.activity.d_2(stream, 28)
                        state = 1
                        if (ChannelUtils.awaitClose(producer, onClose, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            23 -> {
                val activity = target as MraidActivity
                val event: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d_2
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        event = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d_2
                        val events = MraidActivity.g
                        // Stored in first so that the resumed branch reads the same event once
                        // emit has returned.
                        first = event
                        state = 1
                        if (events.emit(event, this) === suspended) return suspended
                    }
                    1 -> {
                        event = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d_2
                        f0_2.O(result)
                    }
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                // Handling runs only after the emit completes: one event type triggers a shared
                // invoke, another finishes the activity, and the b_2.d value sets e_3 before
                // finishing; any other event is only emitted.
                if (event is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2) {
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.f_2.i.invoke()
                } else if (event is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c_2) {
                    activity.finish()
                } else if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.d) {
                    activity.e_3 = true
                    activity.finish()
                }
                return unit
            }
            24 -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val events = (first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.m_2).f
                        val command = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.n_2
                        state = 1
                        // Emits the command into the events flow of the captured object, then ends
                        // with Unit.
                        if (events.emit(command, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            25 -> {
                val ad = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.a_2
                val found: Any?
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val displaying = ad.f
                        // Marks the ad as displaying before waiting, then suspends until the first
                        // unrecoverable error that passes the predicate.
                        displaying.updateState(null, true)
                        MolocoLogger.info("WebviewAd", "Ad show called, isAdDisplaying: " + (ad.f.value as Boolean))
                        val unrecoverableError = ad.c.unrecoverableError
                        val predicate = FlowPredicate(2, null, 7)
                        state = 1
                        found = FlowOperators.firstMatching(unrecoverableError, predicate, this)
                        if (found === suspended) return suspended
                    }
                    1 -> {
                        f0_2.O(result)
                        found = result
                    }
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                // A null result skips the handler and ends the body; a non-null error is logged
                // and then passed to the handler.
                val error = found as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.f0_2?
                if (error != null) {
                    val handler = target as RequestHandler
                    MolocoLogger.error("WebviewAd", "Ad show error: $error")
                    handler.handleError(error)
                }
                return unit
            }
            26 -> {
                val error: Exception
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        // The collect call is treated as never returning normally: the marker
                        // follows right after it, and a resume goes to state 1.
                        try {
                            val renderer = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.d_2
                            val events = renderer.a.d
                            val creative = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.a_2
                            val handler = FlowCollectorLambda(3, renderer, creative)
                            state = 1
                            EventFlow.collectShared(events, handler, this)
                            return suspended
                        } catch (e: Exception) {
                            error = e
                        }
                    }
                    1 -> {
                        try {
                            f0_2.O(result)
                            throw KotlinNothingValueException()
                        } catch (e: Exception) {
                            error = e
                        }
                    }
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                MolocoLogger.info("TemplateWebView", "Error collecting playlist item displaying events", error)
                return unit
            }
            27 -> {
                val client = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.h_2
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        // The wait is client.j seconds plus one second, in milliseconds; e.g. 2
                        // gives 3000 ms and 0 gives 1000 ms.
                        val backoff = client.j * 1000L + 1000L
                        state = 1
                        if (CoroutineLaunchers.delay(backoff, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                // After the wait, a true flag skips the reload; otherwise the two nullable handles
                // are cancelled before the WebView reloads.
                if (client.d.value as Boolean) {
                    MolocoLogger.info("TemplateWebViewClientImpl", "Skip reload; content already loaded after backoff")
                } else {
                    client.n?.cancel(null)
                    client.l_2?.cancel(null)
                    (target as WebView).reload()
                    MolocoLogger.info("TemplateWebViewClientImpl", "Reload attempt: " + client.j)
                }
                return unit
            }
            28 -> {
                val handler = first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.b_2
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        val checker = handler.a
                        val url = target as String
                        val events = handler.c
                        state = 1
                        var emitted: Any? = unit
                        // Emits Unit only when the URL passes the checker and the event flow is
                        // present; otherwise emitted stays Unit and the body ends without
                        // suspending, although the state was already set to 1.
                        if (checker.a.a(url) && events != null) {
                            emitted = events.emit(unit, this)
                        }
                        if (emitted === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
            else -> {
                when (state) {
                    0 -> {
                        f0_2.O(result)
                        // Fallback for any kind not listed above: emits the captured event into
                        // the events field of the captured handler object.
                        val events = (first as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.g_2).c
                        val event = target as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers.f_2
                        state = 1
                        if (events.emit(event, this) === suspended) return suspended
                    }
                    1 -> f0_2.O(result)
                    else -> throw IllegalStateException(RESUME_ERROR)
                }
                return unit
            }
        }
    }
}
