/*
 * Runs submitted tasks one at a time on a delegate executor: execute wraps each command in a
 * kind-specific wrapper holding this executor, queues it under lock and starts it only when
 * nothing is current. scheduleNext takes the next queued wrapper, records it as current and hands
 * it to the delegate; an empty queue resets current to null, so the next execute starts the chain
 * again.
 */
package app.executor

import click.ClickRunnable
import command.CommandTask
import java.util.ArrayDeque
import java.util.concurrent.Executor
import serial.SerialTask

class SerialExecutor(
    val delegate: Executor,
    val kind: Int,
) : Executor {
    val queue = ArrayDeque<Runnable>()
    val lock = Any()
    var current: Runnable? = null

    /**
     * The else branch of scheduleNext casts the delegate to WorkExecutor, which this constructor
     * supplies for kind 2.
     */
    constructor(delegate: WorkExecutor) : this(delegate, 2)

    fun scheduleNext() {
        when (kind) {
            0 -> {
                val next = queue.poll()
                current = next
                if (next != null) {
                    delegate.execute(next)
                }
            }
            1 -> {
                synchronized(lock) {
                    val next = queue.poll()
                    current = next
                    if (next != null) {
                        delegate.execute(next)
                    }
                }
            }
            else -> {
                synchronized(lock) {
                    val next = queue.poll()
                    current = next
                    if (next != null) {
                        (delegate as WorkExecutor).execute(next)
                    }
                }
            }
        }
    }

    override fun execute(command: Runnable?) {
        when(kind) {
            0 -> {
                synchronized(lock) {
                    queue.add(SerialTask(1, this, command))

                    if (current == null) {
                        scheduleNext()
                    }
                }
            }
            1 -> {
                synchronized(lock) {
                    // Kind 1 needs a non-null command; null throws NullPointerException before
                    // anything is queued.
                    queue.offer(CommandTask(9, command!!, this))
                    if (current == null) {
                        scheduleNext()
                    }
                }
            }
            else -> {
                synchronized(lock) {
                    queue.add(ClickRunnable(1, this, command))
                    if (current == null) {
                        scheduleNext()
                    }
                }
            }
        }
    }
}
