package app.events

import kotlinx.coroutines.delay

public suspend fun statusEmitterPrototype(collector: PlaybackSink, progress: Int) {
    if (progress > 0) {
        collector.emit(StatusKind.START)
    } else {
        // Stop right away, then reset the replay cache only after the longest possible wait.
        delay(0L)
        collector.emit(StatusKind.STOP)
        // delay(Long.MAX_VALUE) suspends until cancelled, and cancellation ends the coroutine
        // before the next emit.
        delay(Long.MAX_VALUE)
        collector.emit(StatusKind.STOP_AND_RESET_REPLAY_CACHE)
    }
}
