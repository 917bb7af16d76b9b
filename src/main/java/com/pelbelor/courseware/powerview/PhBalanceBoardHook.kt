/*
 * A lever hook that captures every touch on itself and passes the vertical drag distance of a
 * one-finger drag to moveListener, then sends onActionUp(0f) on release. setCoursewareSlideView
 * sets up the scale handling in MotionEventUtil.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.view.MotionEvent

import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.PPTImageView
import com.pelbelor.courseware.util.MotionEventUtil

/**
 * 杠杆挂钩，单指拖动时回调竖直移动距离
 */
class PhBalanceBoardHook(context: Context?) : PPTImageView(context) {

    // 关联的父视图
    private var slideView: CoursewareSlideView? = null

    var moveListener: MoveListener? = null


    //处理缩放操作

    private val motionEventUtil: MotionEventUtil = MotionEventUtil()


    // 拦截所有触摸事件，交由本控件的onTouchEvent处理
    override fun onInterceptTouchEvent(ev: MotionEvent?) = true


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The event goes into the util first, so handleScale and moveDistanceY reflect this event.
        motionEventUtil.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Moves with two or more fingers, or during a scale gesture, are not reported.
                if (event.pointerCount == 1 && !motionEventUtil.handleScale) {
                    moveListener?.onActionMove(motionEventUtil.moveDistanceY)
                }
            }
            MotionEvent.ACTION_UP -> {
                moveListener?.onActionUp(0f)
            }
        }
        return true
    }


    fun setCoursewareSlideView(slideView: CoursewareSlideView) {
        this.slideView = slideView
        motionEventUtil.initScale(this, slideView)
    }
}
