package unnamed

import android.app.Activity

/** FastScrollView's listener: the screen whose rows it scrolls. */
class SequencerScrollBridge(@JvmField val activity: Activity, private val kind: Int) : OnFastScrollListener
