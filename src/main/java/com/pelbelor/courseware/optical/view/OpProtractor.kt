/*
 * Turns the group into a protractor that one finger can drag or spin around a fixed pivot, while
 * multi-finger gestures go to the slide view for scaling. The init block derives the pivot and two
 * bottom-corner hot zones from the group's size, and the touch listener reads them on every move.
 * Children receive the listener only through addView and initTouchView, and each gesture's mode is
 * fixed at ACTION_DOWN, so MOVE handling relies on DOWN having been seen first.
 */
package com.pelbelor.courseware.optical.view

import android.annotation.SuppressLint
import android.graphics.PointF
import android.graphics.RectF
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation
import com.pelbelor.courseware.entity.WaitBlockEntity
import kotlin.math.abs

/**
 * desc   : 光学仿真量角器
 */
@SuppressLint("ViewConstructor")
class OpProtractor(shape: Presentation.Slide.Shape, params: FrameLayout.LayoutParams, slideViews: List<View>, coursewareSlideView: CoursewareSlideView) :
    BaseOpticalGroup(shape, params, slideViews, coursewareSlideView) {

    /**
     * 旋转原点坐标
     */
    private val originPoint = PointF()

    /**
     * 左触点区域
     */
    private val leftTouchRect = RectF()

    /**
     * 右触点区域
     */
    private val rightTouchRect = RectF()


    /**
     * The pivot is rotateScalePoint taken as fractions of the size. Each hot zone is a square of
     * side ratio in a bottom corner: gWidth 400, touchRangeRatio 0.1 and ScaleRatio 1 give ratio
     * 40, so the left zone spans (0, gHeight−40) to (40, gHeight).
     */
    init {
        // 量角器旋转坐标
        originPoint.set((gWidth * extParams.rotateScalePoint.x).toFloat(), (gHeight * extParams.rotateScalePoint.y).toFloat())
        // 左触点区域
        val ratio = (gWidth * extParams.touchRangeRatio * groupStyle.ScaleRatio).toFloat()
        leftTouchRect.set(0f, (gHeight - ratio).toFloat(), ratio, gHeight.toFloat())
        // 右触点区域
        rightTouchRect.set((gWidth - ratio).toFloat(), (gHeight - ratio).toFloat(), gWidth.toFloat(), gHeight.toFloat())
    }


    /**
     * One listener object is shared by every child it is attached to, so these fields are shared
     * too and are reset on each ACTION_DOWN.
     */
    private val onTouchListener = object : View.OnTouchListener {

        /**
         * 是否移动过
         */
        var moved = false
        /**
         * 是否修正开始
         */
        var corrected = false
        /**
         * 是否左触点
         */
        var rotatedByLeft = false
        /**
         * 是否右触点
         */
        var rotatedByRight = false

        val hoverSlop: Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ViewConfiguration.get(context).scaledHoverSlop else 3

        val startVector = PointF()

        val endVector = PointF()

        val parentLocation = IntArray(2)

        var downX = 0F

        var downY = 0F


        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event == null || v == null) return false
            val masked = event.actionMasked
            // Only a lone pointer with id 0 drags or rotates; anything else is forwarded to the
            // slide view.
            if (!(event.pointerCount > 1 || event.getPointerId(0) > 0)) {
                when (masked) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX
                        downY = event.rawY
                        moved = false
                        rotatedByLeft = leftTouchRect.contains(event.x, event.y)
                        rotatedByRight = rightTouchRect.contains(event.x, event.y)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - downX
                        val dy = event.rawY - downY

                        if (abs(dx) > hoverSlop || abs(dy) > hoverSlop) {
                            moved = true //移动过
                        }
                        // Raw deltas are divided by the slide's scale, so a 100 px move at scaleX
                        // 2 adds 50. Resetting downX and downY afterwards makes each step
                        // incremental.
                        if (moved && !rotatedByLeft && !rotatedByRight) {
                            translationX += dx / coursewareSlideView.scaleX
                            translationY += dy / coursewareSlideView.scaleY
                            downX = event.rawX
                            downY = event.rawY
                        } else if (rotatedByLeft || rotatedByRight) {
                            // 顶点坐标
                            (parent as? View)?.getLocationOnScreen(parentLocation)
                            // Rotation does not wait for the slop test. The pivot's screen
                            // position is its local offset plus the group's x and y plus the
                            // parent's screen origin, which puts it in the same space as rawX and
                            // rawY.
                            val cx = originPoint.x + x + parentLocation[0]
                            val cy = originPoint.y + y + parentLocation[1]
                            // 转向量
                            startVector.set((downX - cx) / coursewareSlideView.scaleX, (downY - cy) / coursewareSlideView.scaleX)
                            endVector.set((event.rawX - cx) / coursewareSlideView.scaleX, (event.rawY - cy) / coursewareSlideView.scaleX)

                            // On a NaN angle the step is skipped and downX and downY stay
                            // unchanged, so the next move is measured from the same start.
                            val angle = getAngleByVector(startVector, endVector) //旋转角度
                            if (!angle.isNaN()) {
                                pivotX = originPoint.x
                                pivotY = originPoint.y

                                /*修正*/
                                if (!corrected) {
                                    // 首次旋转时补正 translationY
                                    val b = (gHeight * (1 - scaleY) * (0.5 - extParams.rotateScalePoint.y))
                                    // This runs once per listener, because corrected is never
                                    // cleared. For example, gHeight 300, scaleY 0.8 and
                                    // rotateScalePoint.y 0.9 give 300 × 0.2 × (−0.4) = −24; at
                                    // scaleY 1 the shift is zero.
                                    translationY += b.toFloat()
                                    corrected = true
                                }
                                rotation += angle.toFloat()
                                // Float remainder keeps the sign, so 370 becomes 10 and −370
                                // becomes −10.
                                rotation %= 360

                                downX = event.rawX
                                downY = event.rawY
                            }
                        }
                    }

                    MotionEvent.ACTION_UP -> if (!moved) {
                        return v.performClick()
                    }
                }
                return true
            } else {
                coursewareSlideView.checkToScale(v, event)
                return true
            }
        }
    }

    /**
     * Only children tagged with a WaitBlockEntity whose shape func is "protractor" get the
     * listener, and only 1500 ms after being added; until then this code does not handle their
     * touches.
     */
    private fun initTouchView(view: View) {
        val tag = view.tag
        if (tag is WaitBlockEntity) {
            tag.shape?.apply {
                if (func == "protractor") {
                    view.postDelayed(Runnable {
                        view.setOnTouchListener(onTouchListener)
                    }, 1500)
                }
            }
        }
    }

    override fun addView(child: View?) {
        super.addView(child)
        child?.apply {
            initTouchView(this)
        }
    }
}
