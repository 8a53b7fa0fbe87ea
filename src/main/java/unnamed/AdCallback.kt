package unnamed

/** What a banner reports when no ad comes (kind 12: the sequencer's bottom banner). */
class AdCallback(private val kind: Int)
