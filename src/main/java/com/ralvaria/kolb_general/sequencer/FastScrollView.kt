/*
 * Passes each new vertical scroll position of this ScrollView on to the sequencer activity reached
 * through the registered listener.
 */
package com.ralvaria.kolb_general.sequencer

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import unnamed.OnFastScrollListener
import unnamed.SequencerScrollBridge

class FastScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs, 0) {
    var scrollListener: OnFastScrollListener? = null

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        // The listener must be a SequencerScrollBridge whose activity is a SequencerActivity, or
        // these casts throw.
        scrollListener?.let { listener ->
            val bridge = listener as SequencerScrollBridge
            (bridge.activity as SequencerActivity).applyVerticalOffset(y)
        }
    }

    fun setOnFastScrollListener(listener: OnFastScrollListener) {
        scrollListener = listener
    }
}
