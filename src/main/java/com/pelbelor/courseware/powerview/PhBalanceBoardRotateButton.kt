/*
 * A rotate button that reports press to moveListener.onActionDown and release to onActionUp(0f),
 * and consumes every touch event because onTouchEvent returns true.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.view.MotionEvent

import com.pelbelor.courseware.PPTImageView

/**
 * 旋转按钮，按下与抬起时回调
 */
class PhBalanceBoardRotateButton(context: Context) : PPTImageView(context) {


    var moveListener: MoveListener? = null


    /**
     * This claims hover events as well.
     */
    override fun onInterceptHoverEvent(event: MotionEvent?) = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                moveListener?.onActionDown()
            }

            MotionEvent.ACTION_UP -> {
                moveListener?.onActionUp(0f)
            }
        }
        return true
    }
}
