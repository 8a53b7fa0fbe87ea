package com.ralvaria.kolb_general.commomGuitarBass

import android.content.Context
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs
import kotlin.math.min

/**
 * Horizontal by default. Visible children are rescaled after every completed layout and every
 * horizontal scroll.
 */
class ZoomCenterCardLayoutManager : LinearLayoutManager {

    // Required constructors for RecyclerView.LayoutManager
    constructor(context: Context?) : super(context, HORIZONTAL, false)

    constructor(
        context: Context?,
        orientation: Int,
        reverseLayout: Boolean) :
    super(context, orientation, reverseLayout)

    /**
     * Applies the center zoom shortly after the layout has been completed.
     */
    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        // Deferred 10 ms so scaling runs after this layout pass has placed the children. The
        // no-argument Handler binds to the calling thread's Looper.
        Handler().postDelayed({
            applyCenterZoom()

        }, 10)
    }

    /**
     * Scales each visible child by its distance from the horizontal center.
     */
    fun applyCenterZoom() {
        try {

            // A child at the center keeps scale 1; at 0.9 of the half width or farther it shrinks
            // by 0.15, to 0.85.
            val mShrinkAmount: Float = 0.15f
            val mShrinkDistance: Float = 0.9f
            val centerOfLayoutManager = width / 2.0f
            val d0 = 0.0f
            val d1 = mShrinkDistance * centerOfLayoutManager

            for (i in 0 until childCount) {
                val child: View = getChildAt(i) ?: continue
                val childCenter =
                    (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.0f
                val decreasingScale: Float = min(d1, abs((centerOfLayoutManager - childCenter)))
                    .let {1.0f - mShrinkAmount * (it - d0) / (d1 - d0)}
                child.scaleX = decreasingScale
                child.scaleY = decreasingScale

                // The pivot is placed 200 px above the bottom of the layout manager's height, not
                // the child's own height.
                child.pivotY = (height).toFloat() - 200
            }

        }catch (e:Exception){

        }
    }



    /**
     * When scrolling occurs the children are scaled again.
     */

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State): Int {
        // The result is the distance actually scrolled, which can be less than dx at the edges.
        // Children are rescaled only after super has moved them.
        val orientation = super.scrollHorizontallyBy(dx, recycler, state)
        applyCenterZoom()
        return orientation
    }
}
