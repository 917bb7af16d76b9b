/*
 * Wraps a single child view in a frame that the user drags with one finger, and tells registered
 * listeners whenever its translation changes. A drag turns raw screen movement into layout units
 * by dividing by the scaleX of the nearest CoursewareSlideView ancestor. Horizontal movement is
 * clamped so the left edge stays at or above leftLimit and the right edge at or below rightLimit,
 * while vertical movement is not limited. The SkipListener setters move the view without notifying
 * anyone.
 */
package com.pelbelor.courseware.optical.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.pelbelor.courseware.CoursewareSlideView

class WrapperHoleImaging(context: Context) : FrameLayout(context) {

    val translateListeners = mutableListOf<(WrapperHoleImaging) -> Unit>()

    /**
     * These are compared against x, the left edge in parent coordinates, so the defaults leave
     * movement effectively unbounded.
     */
    var leftLimit = -Float.MAX_VALUE
    var rightLimit = Float.MAX_VALUE

    override fun addView(child: View?) {
        // The wrapper takes on the child's tag, which becomes null when the child is null.
        this.tag = child?.tag
        child?.isEnabled = false
        super.addView(child)
    }

    /**
     * These are the raw screen coordinates of the previous touch event; ACTION_DOWN sets them and
     * each move refreshes them, so every move applies only the step since the last event.
     */
    var lastX = 0f
    var lastY = 0f

    fun addTranslateListener(listener: (WrapperHoleImaging) -> Unit) {
        translateListeners.add(listener)
    }

    fun cleanTranslateListener() {
        translateListeners.clear()
    }

    fun removeTranslateListener(listener: (WrapperHoleImaging) -> Unit) {
        translateListeners.remove(listener)
    }

    /**
     * This also runs for the += in onTouchEvent, so each drag step notifies the listeners.
     */
    override fun setTranslationX(translationX: Float) {
        super.setTranslationX(translationX)
        translateListeners.forEach {
            it.invoke(this)
        }
    }

    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
        translateListeners.forEach {
            it.invoke(this)
        }
    }

    /**
     * This goes straight to the View setter and notifies no listener.
     */
    fun setTranslationXSkipListener(translationX: Float) {
        super.setTranslationX(translationX)
    }

    fun setTranslationYSkipListener(translationX: Float) {
        super.setTranslationY(translationX)
    }

    var parentGroup: View? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        parentGroup = parent as View
        // 自底向上遍历获取根布局
        while (parentGroup != null && parentGroup !is CoursewareSlideView)
        // 向上查找父view
            parentGroup = parentGroup?.parent as? View
        // 获取缩放值
        val scale = parentGroup?.scaleX ?: 1f

        return event?.action?.let {
            when {
                it == MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                    true
                }
                it == MotionEvent.ACTION_MOVE -> {
                    // For example, with scale 2 a finger move of 100 screen px gives 50 layout
                    // units.
                    val xDistance = (event.rawX - lastX) / scale
                    // This is the left edge the step would produce; the when below turns it back
                    // into a step size.
                    var minLeft = x + xDistance

                    //检查位置
                    minLeft = when {
                        // The right check comes first: with rightLimit 500, width 100, x 380 and a
                        // step of 50, the new left edge is 430, which is past 400, so the step
                        // becomes 20 and the view ends flush at the limit.
                        minLeft > rightLimit - width -> {
                            //-------------------------  limit_worldframe
                            //     ----------------    img_worldframe
                            //                   ---   overflow_x
                            val overflowX = rightLimit - width - x
                            overflowX
                        }
                        else -> {
                            //   ---------------------  limit_worldframe
                            //  --------   img_worldframe
                            //                         overflow_x
                            when {
                                // With leftLimit 0, x 10 and a step of -30, the step becomes -10
                                // and the left edge lands on 0.
                                minLeft < leftLimit -> {
                                    val overflowX = leftLimit - x
                                    overflowX
                                }
                                else -> xDistance
                            }
                        }
                    }
                    // Both += assignments go through the overridden setters, so the listeners fire
                    // twice for each move event, and Y is never clamped.
                    translationX += minLeft
                    translationY += (event.rawY - lastY) / scale
                    lastX = event.rawX
                    lastY = event.rawY
                    true
                }
                // On release, the click result becomes the return value.
                it == MotionEvent.ACTION_UP -> {
                    performClick()
                }
                else -> super.onTouchEvent(event)
            }
        } ?: super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
