/*
 * Sets up a wood block from slide shapes, stores its "quality" and "u" parameters in m and woodU,
 * and lets one finger drag it horizontally between leftMaxX and rightMaxX. While it moves, it
 * pushes an attached bevelled view so that the view's right edge never passes the block.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.view.MotionEvent

class PhWood(context: Context) :PhViewGroup(context){

    var phBaseBevelledMoveView:PhBaseBevelledMoveView? = null
    var m = 0f
    var woodU = 0f
    var leftMaxX = 0f
    var rightMaxX = 0f

    override fun handleOtherFunction() {
        showAllShapes()
        m = getFloatParam("quality")
        woodU = getFloatParam("u")
    }

    /**
     * If the reference point is left of the view's right edge, the view shifts so that its right
     * edge lands on that point; otherwise it stays where it is.
     */
    private fun handleTouchMove(viewCurrentX: Float) {
        phBaseBevelledMoveView?.let {
            if(viewCurrentX < it.x + it.width) {
                it.x = viewCurrentX - it.width
                it.drawDownMoveHeadLine(it.x + it.width)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if(!touchEnable) return false
        motionEventUtil.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> handleActionDown(event)
            MotionEvent.ACTION_MOVE -> {
                if(event.pointerCount == 1 && !motionEventUtil.handleScale){
                    // The reference point sits width/15 right of the block's left edge, so a 150
                    // px block uses an offset of 10. The point is clamped, and x is then set back
                    // from it.
                    val realMoveDistance = x + width/15f + motionEventUtil.moveDistanceX
                    var viewCurrentX = realMoveDistance
                    if(viewCurrentX > rightMaxX){
                        viewCurrentX = rightMaxX
                    }else if(viewCurrentX < leftMaxX){
                        viewCurrentX = leftMaxX
                    }
                    x = viewCurrentX - width/15f
                    handleTouchMove(viewCurrentX)
                }
            }
            MotionEvent.ACTION_UP -> handleActionUp()
            MotionEvent.ACTION_CANCEL -> handleActionCancel(event)
        }
        return true
    }
}
