/*
 * Image view that drags its parent ViewGroup with single-finger moves and leaves multi-touch to
 * the scale handling in MotionEventUtil. setCoursewareSlideView must be called first so that
 * helper is set up against the slide view.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.PPTImageView
import com.pelbelor.courseware.util.MotionEventUtil

class PhMoveImageView (context: Context?) : PPTImageView(context) {

    var toucheEnable = true
    private val motionEventUtil = MotionEventUtil()
    fun setCoursewareSlideView(slideView: CoursewareSlideView){
        this.slideView = slideView
        motionEventUtil.initScale(this, slideView)
    }

    private var slideView: CoursewareSlideView? = null


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When disabled, returning false leaves the event unhandled here.
        if (!toucheEnable) return false
        motionEventUtil.onTouchEvent(event)
        //滑动
        if (event.action == MotionEvent.ACTION_MOVE) {
            if (event.pointerCount == 1) {
                // The move deltas come from motionEventUtil, which saw this event just above; the
                // parent must be a ViewGroup or the cast throws.
                if (!motionEventUtil.handleScale){
                    (parent as ViewGroup).translationX = (parent as ViewGroup).translationX + motionEventUtil.moveDistanceX
                    (parent as ViewGroup).translationY = (parent as ViewGroup).translationY + motionEventUtil.moveDistanceY
                }
            }
        }
        return true
    }

}
