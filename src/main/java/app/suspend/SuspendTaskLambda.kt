/*
 * Packs six unrelated suspend bodies into one state-machine class, and the label fixed at
 * construction picks which body runs. invoke makes a fresh copy through create, which casts the
 * stored captured and result values to the types that label expects, and then starts invokeSuspend
 * on that copy. Inside a body, count records how far it has advanced, so a resume jumps back to
 * the step that suspended. Before each suspension a body parks what it needs later in result,
 * because its locals are lost once it returns COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.suspend

import android.app.Activity
import android.net.Uri
import com.ralvaria.kolb_general.api.dto.lesson.LessonDTO
import holder.SplashHandlerHolder
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import messaging.ComponentHolder
import repository.RequestRepository
import request.RequestParams
import session.Session
import app.lesson.AppSettings
import uri.UriRepository

/**
 * Suspend lambda shared by several call sites; [label] selects which body runs.
 */
class SuspendTaskLambda : SuspendLambda, (Any?, Any?) -> Any? {

    /**
     * Resume point of the current body: 0 on first entry, then set to 1 or 2 just before each
     * suspending call so the next invokeSuspend continues after that call.
     */
    var count: Int = 0

    /**
     * Never changes after construction; create copies it, except that any value above 4 is copied
     * as 5, and both run the last body.
     */
    val label: Int

    /**
     * Second input of the body, cast to the type its label expects, for example Uri for label 1 or
     * Activity for label 5.
     */
    val captured: Any?

    var result: Any? = null

    /**
     * Used for one-input bodies (labels 0 and 4); result starts null, and for label 4 create fills
     * it afterwards.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, label: Int) : super(2, completion) {
        this.label = label
        this.captured = captured
    }

    /**
     * Used for two-input bodies, where result holds the first input until the body replaces it.
     */
    constructor(result: Any?, captured: Any?, completion: Continuation<Any?>?, label: Int) : super(2, completion) {
        this.label = label
        this.result = result
        this.captured = captured
    }

    /**
     * Returns a new instance with count 0 and the same inputs, so each start runs from the
     * beginning. value is kept only for label 4, where it becomes the scope that body reads back
     * from result. Wrongly typed inputs fail here with ClassCastException.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (this.label) {
            0 -> SuspendTaskLambda(this.captured as ComponentHolder, continuation, 0)
            1 -> SuspendTaskLambda(this.result as UriRepository, this.captured as Uri, continuation, 1)
            2 -> SuspendTaskLambda(this.result as RequestRepository, this.captured as RequestParams, continuation, 2)
            3 -> SuspendTaskLambda(this.result as z.m0_2, this.captured as m0.t0_2, continuation, 3)
            4 -> {
                SuspendTaskLambda(this.captured as z.m0_2, continuation, 4).also { it.result = value }
            }
            else -> SuspendTaskLambda(this.result as LessonDTO, this.captured as Activity, continuation, 5)
        }
    }

    override fun invoke(job: Any?, schedule: Any?): Any? {
        val label = this.label
        val scope = job as CoroutineScope
        val continuation = schedule as Continuation<*>
        // For label 4 the body's return is dropped and COROUTINE_SUSPENDED is always reported;
        // every other label passes back what the body returns, a final value or the suspended
        // marker.
        return if (label == 4) {
            val suspendLambda = create(scope, continuation) as SuspendTaskLambda
            suspendLambda.invokeSuspend(Result.success(Unit))
            COROUTINE_SUSPENDED
        } else {
            val suspendLambda2 = create(scope, continuation) as SuspendTaskLambda
            suspendLambda2.invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.label) {
            0 -> {
                val component = this.captured as ComponentHolder
                val suspended = COROUTINE_SUSPENDED
                val count = this.count
                // count 1 means the receive suspended, so the value delivered now is the received
                // item and the parked action must still run on it; count 2 means the action itself
                // suspended and has now finished.
                if (count != 0) {
                    if (count != 1) {
                        if (count != 2) {
                            // No other count is ever set by this body.
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        result.getOrThrow()
                    } else {
                        val action = this.result as (Any?, Any?) -> Any?
                        val value = result.getOrThrow()
                        this.result = null
                        this.count = 2
                        if (action.invoke(value, this) === suspended) {
                            return suspended
                        }
                    }
                    // One item is done; the loop stops when the shared counter reaches zero,
                    // otherwise it falls into the loop for the next item.
                    if (((component.counter as SplashHandlerHolder).value as AtomicInteger).decrementAndGet() == 0) {
                        return Unit
                    }
                } else {
                    result.getOrThrow()
                    // On first entry the counter must be positive, so a count of 0 or less is
                    // rejected before any item is taken.
                    if (((component.counter as SplashHandlerHolder).value as AtomicInteger).get() <= 0) {
                        throw IllegalStateException("Check failed.")
                    }
                }
                // Each pass calls xn.c0_2.o on component.primary, receives one item from
                // component.channel and hands it to component.secondary. With a counter of 3,
                // items are handled as it drops 3→2→1→0, and Unit is returned after the third.
                do {
                    xn.c0_2.o(component.primary as CoroutineScope)
                    val action = component.secondary as (Any?, Any?) -> Any?
                    val channel = component.channel as zn.e_2
                    // The action is parked in result because after a suspended receive the count 1
                    // path must find it there.
                    this.result = action
                    this.count = 1
                    val receive: suspend () -> Any? = { channel.c() }
                    val received = receive.startCoroutineUninterceptedOrReturn(this)
                    if (received === suspended) {
                        return suspended
                    }
                    // The reference is dropped before the action runs; count 2 tells a resume that
                    // only the counter step remains.
                    this.result = null
                    this.count = 2
                    if (action.invoke(received, this) === suspended) {
                        return suspended
                    }
                } while (((component.counter as SplashHandlerHolder).value as AtomicInteger).decrementAndGet() != 0)
                return Unit
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                val count = this.count
                // count 1 means load suspended and has now finished; its value is unused, and
                // getOrThrow only rethrows a failure.
                if (count != 0) {
                    if (count != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // The repository is read only on first entry; the resume path never reads
                    // result.
                    val loader = (this.result as UriRepository).loader
                    val uri = this.captured as Uri
                    this.count = 1
                    val load: suspend () -> Any? = { loader.load(uri) }
                    if (load.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            2 -> {
                val suspended = COROUTINE_SUSPENDED
                val count = this.count
                // Unlike the other bodies this one returns the executor's value, either straight
                // from the call or as the value delivered on resume.
                var value: Any?
                if (count != 0) {
                    if (count != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    value = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val executor = (this.result as RequestRepository).executor
                    val request = this.captured as RequestParams
                    this.count = 1
                    val execute: suspend () -> Any? = { executor.execute(request) }
                    value = execute.startCoroutineUninterceptedOrReturn(this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                return value
            }
            3 -> {
                val suspended = COROUTINE_SUSPENDED
                val count = this.count
                if (count != 0) {
                    if (count != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Builds a flow from result with argument 0 and collects it into a collector
                    // made from captured with argument 2; the body ends only when collection
                    // completes.
                    val flow = m0.c_2.t(y.a_2(this.result as z.m0_2, 0))
                    val collector = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.n_2(
                        this.captured as m0.t0_2,
                        2
                    )
                    this.count = 1
                    val collect: suspend () -> Any? = { flow.collect(collector) }
                    if (collect.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            4 -> {
                val suspended = COROUTINE_SUSPENDED
                val count = this.count
                // The scope comes from result on both paths: create stored it there, and the loop
                // writes it back before every suspension so a resume can recover it.
                val scope: CoroutineScope
                if (count != 0) {
                    if (count != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    scope = this.result as CoroutineScope
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    scope = this.result as CoroutineScope
                }
                // Keeps requesting frames until one actually suspends
                do {
                    val factor = z.r_2.g(scope.coroutineContext)
                    val frame = z.k0(this.captured as z.m0_2, factor)
                    // Parked before suspending so the resume branch can read the scope back.
                    this.result = scope
                    this.count = 1
                    val clock = m0.c_2.m(context)
                    val awaitFrame: suspend () -> Any? = { clock.f(frame) }
                } while (awaitFrame.startCoroutineUninterceptedOrReturn(this) !== suspended)
                // This body never returns Unit; it leaves only by suspending, or by an exception
                // rethrown from a resume.
                return suspended
            }
            else -> {
                // Read from result on every entry, since this body never overwrites result.
                val lesson = this.result as LessonDTO
                val suspended = COROUTINE_SUSPENDED
                val count = this.count
                if (count != 0) {
                    if (count != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val service = Session.service
                    // With no Session.service the submit is skipped and only the local save runs.
                    if (service != null) {
                        val userId = Session.userId
                        val id = lesson.id
                        this.count = 1
                        val submit: suspend () -> Any? = { service.submitLesson(id, userId) }
                        if (submit.startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    }
                }
                // Reached after an immediate submit, after a resumed submit, or with no service,
                // so every path that does not throw saves the lesson id; a failed submit rethrows
                // at getOrThrow and skips the save.
                AppSettings.getInstance(this.captured as Activity).saveLessonId(lesson.id.toString())
                return Unit
            }
        }
    }
}
