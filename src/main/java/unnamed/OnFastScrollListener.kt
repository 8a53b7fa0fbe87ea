package unnamed

/** What FastScrollView tells of its vertical scroll (its one listener is a SequencerScrollBridge). */
interface OnFastScrollListener
