/*
 * Lifter image that forwards vertical drags to its parent PhPressure. Every touch event goes to a
 * MotionEventUtil, whose scale handling is set up when coursewareSlideView is assigned. A
 * one-finger move outside a scale passes moveDistanceY to handleLiterTouch. Returning true keeps
 * the whole gesture with this view.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.view.MotionEvent
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.PPTImageView
import com.pelbelor.courseware.util.MotionEventUtil

/**
 * 液体压强实验的升降器：上下拖动时，检测器随之在液体中升降（由 PhPressure.handleLiterTouch 处理）
 */
class PhPressureLifter(context: Context) : PPTImageView(context) {

    private val motionEventUtil = MotionEventUtil()

    var coursewareSlideView: CoursewareSlideView? = null
        set(value) {
            field = value
            value?.let { motionEventUtil.initScale(this, it) }
        }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        motionEventUtil.onTouchEvent(event)
        // Only a one-finger vertical drag that is not a scale moves the lifter.
        if (event.actionMasked == MotionEvent.ACTION_MOVE && event.pointerCount == 1 && !motionEventUtil.handleScale) {
            (parent as? PhPressure)?.handleLiterTouch(motionEventUtil.moveDistanceY)
        }
        return true
    }
}
