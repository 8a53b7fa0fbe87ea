/*
 * Draws a selection range with two draggable handles and lets touches move them. Its drawing
 * state, a BoundsModel, is rebuilt on every size change, so nothing is drawn before the first
 * layout, and any resize resets the handles. For each pointer id, touch handling records which
 * handle that pointer drags and its last x. It moves that handle by the change in x, clamps it
 * inside the view and keeps the start handle left of the end handle. It then calls the model's
 * update and redraws. start and end report the handle centres in pixels.
 */
package ralvaria.com.kolbaudiolib.recorder

import attrs.AttrIds

import drawing.BoundsModel

import listener.BoundChangeListener

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class BoundView : View {
    val handleColor : Int?
    val lineColor : Int?
    val fillColor : Int?
    private var state: BoundsModel? = null

    constructor(context: Context,attributeSet: AttributeSet?) : super(context,attributeSet){
        val attributes = context.obtainStyledAttributes(attributeSet, AttrIds.boundView)
        // The indices are positions within the AttrIds.boundView array: fill is at 0, handle at 1
        // and line at 2.
        handleColor = attributes.getColor(1, Color.BLACK)
        lineColor = attributes.getColor(2, Color.GRAY)
        fillColor = attributes.getColor(0, Color.GRAY)
        attributes.recycle()
    }

    fun setOnChangeBoundListener(listener : BoundChangeListener){
        // the listener is not used
    }

    /**
     * The drawing order puts the background first and the overlay last, so the overlay sits on
     * top. The line x positions are taken from the handles on every draw, so the lines follow the
     * handles after a drag: the start line sits at the start handle's right edge, the end line at
     * the end handle's left edge.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        state?.let { boundsModel ->
            boundsModel.background.apply {
                rect.set(x,y,right(),y+height)
                canvas.drawRect(rect,paint)
            }
            boundsModel.startHandle.draw(canvas)
            boundsModel.endHandle.draw(canvas)
            boundsModel.startLine.start.x = boundsModel.startHandle.right()
            boundsModel.startLine.end.x = boundsModel.startHandle.right()
            boundsModel.startLine.draw(canvas)
            boundsModel.endLine.start.x = boundsModel.endHandle.x
            boundsModel.endLine.end.x = boundsModel.endHandle.x
            boundsModel.endLine.draw(canvas)
            boundsModel.overlay.apply {
                rect.set(x,y,right(),y+height)
                canvas.drawRect(rect,paint)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Replacing the model drops every handle position and every pointer's drag record.
        state =
            BoundsModel(
                width,
                height,colorHandle = handleColor ?: -1,
                colorLine = lineColor ?: Color.parseColor("#AA000000"),
                colorFill = fillColor ?: Color.parseColor("#000000")
            )
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event == null) return super.onTouchEvent(event)
        // a touch down is only taken when it hits one of the handles
        if(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN).contains(event.actionMasked)){
            state?.let { boundsModel ->
                val x = event.x.toInt()
                val y = event.y.toInt()
                val dragC = boundsModel.startHandle
                // The rect is refreshed from the handle's position before each test, because
                // intersect shrinks it to the overlap when it hits.
                dragC.rect.set(dragC.x,dragC.y,dragC.right(),dragC.y+dragC.height)
                if(dragC.rect.intersect(x,y, x + 1, y + 1)){
                    return true
                }
                val dragD = boundsModel.endHandle
                dragD.rect.set(dragD.x,dragD.y,dragD.right(),dragD.y+dragD.height)
                if(dragD.rect.intersect(x,y, x + 1, y + 1)){
                    return true
                }
            }
            return false
        }
        var modChanged = false
        when(event.actionMasked){
            // Clearing this pointer's entry means its next move starts without a handle attached.
            MotionEvent.ACTION_UP,MotionEvent.ACTION_POINTER_UP,MotionEvent.ACTION_CANCEL -> {
                val index = event.actionIndex
                val pid = event.getPointerId(index)
                state?.let {
                    it.dragging[pid] = null
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val count = event.pointerCount
                for(i in 0 until count){
                    val pid = event.getPointerId(i)
                    state!!.let { boundsModel ->
                        val x = event.getX(i).toInt()
                        val y = event.getY(i).toInt()
                        val dragC = boundsModel.startHandle
                        val dragD = boundsModel.endHandle
                        val memory = boundsModel.lastX
                        val isDragging = boundsModel.dragging
                        // While a pointer drags nothing, its last x is kept at the current x, so
                        // the first delta after it picks up a handle is zero.
                        if(isDragging[pid] == null){memory[pid] = x}
                        dragC.rect.set(dragC.x,dragC.y,dragC.right(),dragC.y+dragC.height)
                        // Any moving pointer that passes over a handle picks it up, even if the
                        // touch began elsewhere. When both handles are hit, the end handle wins
                        // because it is checked second.
                        if(dragC.rect.intersect(x,y, x + 1, y + 1)){
                            isDragging[pid] = dragC
                        }
                        dragD.rect.set(dragD.x,dragD.y,dragD.right(),dragD.y+dragD.height)
                        if(dragD.rect.intersect(x,y, x + 1, y + 1)){
                            isDragging[pid] = dragD
                        }
                        val state = isDragging[pid]
                        if(state != null){
                            // Example: a handle at x 50, a last x of 200 and a pointer now at 230
                            // move the handle to 80 and store 230.
                            state.x = state.x+x-memory[pid]!!
                            memory[pid] = x
                            // With a view width of 1000 and a handle width of 40, x 970 clamps to
                            // 959. A negative x becomes 1.
                            if(state.x+state.width>boundsModel.width){
                                state.x = boundsModel.width-state.width-1
                            }
                            if(state.x<0){
                                state.x = 1
                            }
                            if(state === dragC){
                                // A start handle that crosses the end handle is pushed back to 100
                                // px left of the end handle's x, but not past x 1. An end handle
                                // that crosses is snapped to the start handle's right edge.
                                if(dragC.right()>dragD.x){
                                    dragC.x = maxOf(1, dragD.x-100)
                                }
                            }else if(state === dragD){
                                if(dragD.x< dragC.right()){
                                    dragD.x = dragC.right()
                                }
                            }
                            // invalidate runs once, after all pointers have been handled, and only
                            // when a handle moved.
                            boundsModel.update()
                            modChanged = true
                        }
                    }
                }
            }
        }
        if(modChanged){
            invalidate()
        }
        return true
    }

    /**
     * Example: a start handle at x 100 with width 40 gives 120f. Before the first layout this is
     * 0f.
     */
    val start get() = state?.let { state->
        state.startHandle.run {
            x+width/2
        }.toFloat()
    }?:0f
    val end get() = state?.let { state->
        state.endHandle.run {
            x+width/2
        }.toFloat()
    }?:0f

}
