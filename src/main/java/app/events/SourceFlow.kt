/*
 * Turns one of several payload shapes into a Collectable, and kindCode picks how values reach the
 * PlaybackSink. A list is emitted one element at a time, and a single value is emitted once.
 * SharedSource and ChannelSource payloads are collected through a SwitchingCollector that wraps
 * the sink.
 */
package app.events

public class SourceFlow(
  public val payload: Any?,
  public val kindCode: Int,
) : Collectable {
    /**
     * Building from a list always sets kind 0, the element-by-element path.
     */
    public constructor(list: List<*>) : this(list, 0)

    override suspend fun collect(collector: PlaybackSink) {
        lateinit var channelSource: ChannelSource
        lateinit var sharedSource: SharedSource
        // Any code other than 0, 1 or 2, for example 5, reaches the last branch, so the payload
        // must be a ChannelSource or the cast throws ClassCastException.
        when (kindCode) {
            1 -> {
                collector.emit(payload)
            }
            2 -> {
                sharedSource = payload as SharedSource
                sharedSource.collect(SwitchingCollector(collector, 3))
            }
            0 -> {
                for (simpleSource in payload as List<*>) {
                    collector.emit(simpleSource)
                }
            }
            else -> {
                channelSource = payload as ChannelSource
                channelSource.collect(SwitchingCollector(collector, 10))
            }
        }
    }
}
