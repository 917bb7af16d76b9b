/*
 * An image view that takes every touch and turns single-finger drags into vertical moves of its
 * parent when that parent is a PhVerticalMoveGroup, ending the move on up or cancel. A
 * MotionEventUtil tracks the drag distance and pinch state; setCoursewareSlideView prepares it for
 * scaling against the slide.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.PPTImageView
import com.pelbelor.courseware.util.MotionEventUtil

/**
 * 垂直挂钩，可根据坐标移动
 */
class PhVerticalHookView(context: Context?) : PPTImageView(context) {
    private val motionEventUtil = MotionEventUtil()
    private var slideView: CoursewareSlideView? = null
    var toucheEnable = true
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true stops any child view from seeing the touch.
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false on the down event passes the gesture to views underneath, and this view
        // then gets none of its later events.
        if (!toucheEnable) {
            // 不能进行交互的时候回传false
            return  false
        }
        motionEventUtil.onTouchEvent(event)
        val action = event.action
        val isUp = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
        if (action == MotionEvent.ACTION_MOVE) {
            // Skipped during multi-finger or scaling gestures, so a pinch never drags the group.
            if (event.pointerCount == 1 && !motionEventUtil.handleScale) {
                val p = parent as ViewGroup
                if (p is PhVerticalMoveGroup) {
                    p.handleMove(motionEventUtil.moveDistanceY)
                }
            }
        } else if (isUp) {
            val p = parent as ViewGroup
            if (p is PhVerticalMoveGroup) {
                p.handleUp()
            }
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true
    }

    fun setCoursewareSlideView(slideView: CoursewareSlideView) {
        this.slideView = slideView
        motionEventUtil.initScale(this, slideView)
    }


}
