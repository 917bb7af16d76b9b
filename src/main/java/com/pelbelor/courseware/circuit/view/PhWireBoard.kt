/*
 * Rotates a needle view to one of three angles according to the sign of a current, and animates
 * the swing. The init block picks the needle's shape once. Each setCurrent call finds that shape's
 * view, cancels any running animation and animates from the needle's present angle.
 */
package com.pelbelor.courseware.circuit.view

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation
import kotlin.math.abs

/**
 *  描述 : 磁针线路板
 */
class PhWireBoard(
    shape: Presentation.Slide.Shape?,
    params: FrameLayout.LayoutParams?,
    slideViews: MutableList<View>?,
    coursewareSlideView: CoursewareSlideView?
) : BaseElectricalGroup(shape, params, slideViews, coursewareSlideView) {

    lateinit var magneticNeedleShape: Presentation.Slide.Shape

    var animator: ValueAnimator? = null

    private val interpolator = OvershootInterpolator()

    init {
        // Takes the first child shape whose func is magneticNeedle. If none matches, the property
        // stays unset and setCurrent fails when it first reads it.
        for (innerShape in this.shape.shapeList) {
            if (innerShape.func == "magneticNeedle") {
                magneticNeedleShape = innerShape
                break
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    /**
     * 设置电流
     */
    fun setCurrent(current: Double) {
        // Currents within ±5e-10 count as zero, so tiny noise leaves the needle at 0. A positive
        // current turns it to -90 and a negative one to 90.
        val targetAngle = if (current > 5e-10) {
            -90f
        } else if (current < -5e-10) {
            90f
        } else {
            0f
        }

        val needle = electrical4Slide.getViewByShape(magneticNeedleShape)
        animator?.cancel()
        val deltaDegrees = targetAngle - (needle?.rotation ?: 0f)
        if (targetAngle != (needle?.rotation ?: 0)) {
            animator = ValueAnimator.ofFloat(needle?.rotation ?: 0f, targetAngle)
            animator?.addUpdateListener {
                val value = it.animatedValue as Float
                needle?.rotation = value
            }

            // Allows 400 ms per 90 degrees of travel. A swing from 90 to -90 gives a delta of -180
            // and abs(-800) = 800 ms.
            val duration = 400 * deltaDegrees / 90.0
            animator?.duration = abs(duration).toLong()
            animator?.interpolator = interpolator
            animator?.start()
        }
    }


}
