/*
 * Tracks one touch pointer through a gesture and works out how far it moved, while passing other
 * and multi-finger events to a CoursewareSlideView for scaling. initScale supplies that view
 * first, and until then forwarding does nothing. After a second finger appears, handleScale stays
 * true until the next ACTION_DOWN, and single-finger moves no longer update the distances.
 */
package com.pelbelor.courseware.util

import android.view.MotionEvent
import android.view.View
import com.pelbelor.courseware.CoursewareSlideView

class MotionEventUtil {
    //触摸点的id
    private val INVALID_POINTER_ID = -1
    private var mActivePointerId: Int = INVALID_POINTER_ID
    private var mRawLastTouchX = 0f
    private var mRawLastTouchY = 0f
    //上一次触摸的x
    private var mLastTouchX = 0f

    //上一次触摸的y
    private var mLastTouchY = 0f
    //每次触摸后移动的距离x
    var moveDistanceX = 0f
    //每次触摸后移动的距离y
    var moveDistanceY = 0f

    //使用getRawY，raw可以认为是屏幕的坐标，比较准确
    var rawMoveDistanceX = 0f
    var rawMoveDistanceY = 0f
    var handleScale//focus ScaleH
            = false
    private var touchView: View? = null
    private var slideView: CoursewareSlideView? = null
    fun initScale(touchView: View, slideView: CoursewareSlideView) {
        this.touchView = touchView
        this.slideView = slideView
    }

    fun onTouchEvent(event: MotionEvent) {
        val action = event.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val actionIndex = event.actionIndex
                // 记录该触摸点的Id
                mActivePointerId = event.getPointerId(0)
                // 记录该触摸点上一次移动的坐标
                mLastTouchX = event.getX(actionIndex)
                mLastTouchY = event.getY(actionIndex)
                //raw
                mRawLastTouchX = event.rawX
                mRawLastTouchY = event.rawY
                handleSlideViewScale(event)
                handleScale = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount > 1) {
                    handleScale = true
                    handleSlideViewScale(event)
                } else if (!handleScale) {
                    val pointerIndex2 = event.findPointerIndex(mActivePointerId)
                    //计算出相对当前触摸事件本身的x,y坐标计算相对移动的位置
                    moveDistanceX = event.getX(pointerIndex2) - mLastTouchX
                    moveDistanceY = event.getY(pointerIndex2) - mLastTouchY

                    //计算出相对当前绝对的x,y坐标计算相对移动的位置
                    rawMoveDistanceX = event.rawX - mRawLastTouchX
                    rawMoveDistanceY = event.rawY - mRawLastTouchY

                    //保存移动过程中的坐标位置
                    mRawLastTouchX = event.rawX
                    mRawLastTouchY = event.rawY

                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                handleSlideViewScale(event)
                mActivePointerId = INVALID_POINTER_ID
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex1 = event.actionIndex
                // 获取离开屏幕的手指的ID
                val pointerId = event.getPointerId(pointerIndex1)
                if (pointerId == mActivePointerId) {
                    // 离开屏幕的是主要触摸点，所以重新获取一个新的主要触摸点，并更新坐标
                    val newPointerIndex = if (pointerIndex1 == 0) 1 else 0
                    mLastTouchX = event.getX(newPointerIndex)
                    mLastTouchY = event.getY(newPointerIndex)
                    mActivePointerId = event.getPointerId(newPointerIndex)
                }
                handleSlideViewScale(event)
            }
            else -> {
                handleSlideViewScale(event)
                // Other actions only reach the slide view.
                return
            }
        }
    }

    /**
     * 设置显示比例并且监听手势
     */
    private fun handleSlideViewScale(event: MotionEvent) {
        slideView?.checkToScale(touchView, event)
    }

    fun updateLastTouchX(event: MotionEvent) {
        val pointerIndex2 = event.findPointerIndex(mActivePointerId)
        // Assigned before the subtraction, so moveDistanceX ends as 0 and horizontal movement
        // restarts from the active pointer's current position.
        mLastTouchX = event.getX(pointerIndex2)
        moveDistanceX = event.getX(pointerIndex2) - mLastTouchX
    }
}
