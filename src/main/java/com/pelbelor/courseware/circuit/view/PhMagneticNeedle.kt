/*
 * Turns a compass-needle view so it points along the net field of the magnets found on the slide.
 * checkToRotate collects magnets from the slide view and sums their pole forces at the needle's
 * absolute centre. It converts that sum to a rotation in degrees, then animates to it or sets it
 * directly. It first runs one second after construction and again on every vertical translation.
 * needAnimator lets only the first rotation after pageStart animate; later ones snap.
 */
package com.pelbelor.courseware.circuit.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.PointF
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation
import kotlin.math.pow

//磁针
class PhMagneticNeedle(shape: Presentation.Slide.Shape,
                       val params: FrameLayout.LayoutParams,
                       slideViews: MutableList<View>?,
                       coursewareSlideView: CoursewareSlideView) :
        BaseElectricalGroup(shape, params, slideViews, coursewareSlideView) {

    /**
     * Filled once by initMagnets. While it holds any entry it is not rescanned, so magnets added
     * to the slide later are not seen.
     */
    private val magnetList = ArrayList<BaseMagnetGroup>()//磁体组
    private val tempVector = PointF()

    var needAnimator = true

    private val centerPoint = PointF()
    private val absolutePoint = PointF()

    var offsetX = 0.0
    var offsetY = 0.0

    init {
        val styleStr = shape.shapeStyle
        val width = styleStr.Width * coursewareSlideView.scaleRatio
        val height = styleStr.Height * coursewareSlideView.scaleRatio
        val scaleRatio = styleStr.ScaleRatio.toDouble()
        centerPoint.set((width / 2).toFloat(), (height / 2).toFloat())
        // Per-side inset left when the box is shrunk by ScaleRatio: width 200 and ScaleRatio 0.5
        // give 50.
        offsetX = (width - width * scaleRatio) / 2
        offsetY = (height - height * scaleRatio) / 2
        postDelayed({ checkToRotate() }, 1000)
    }

    /**
     * Returns the shared absolutePoint, overwritten on each call, so callers must use it before
     * calling again.
     */
    private fun getCenterPoint() = absolutePoint.apply { set(params.leftMargin + translationX + centerPoint.x, params.topMargin + translationY + centerPoint.y) }

    /**
     * Angle from straight up in degrees, with screen y growing downward. (0,-1) gives 0, (1,0)
     * gives 90 and (-1,0) gives 270, so results fall in (-90, 270].
     */
    private fun getRotateAngle(vector: PointF) = Math.atan2(vector.y.toDouble(), vector.x.toDouble()).toFloat().minus(Math.atan2(-1.0, 0.0).toFloat()).times(180).div(Math.PI)

    private fun getVector(): PointF? {
        if (magnetList.isEmpty()) return null
        tempVector.set(0F, 0f)
        val point = getCenterPoint()
        magnetList.forEach {
            if (it.maxAttractCount == 0.0) return@forEach
            val poleN = it.poleN
            val poleS = it.poleS
            var pNx = (poleN.x - point.x)
            var pNy = (poleN.y - point.y)

            // A pole exactly on the centre would divide by zero, so the offset is nudged.
            if (pNx == 0F && pNy == 0F) {
                pNx = 0.00001F
                pNy = 0.00001F
            }
            // Dividing by the squared distance squared gives the contribution a length of
            // 1000·maxAttractCount/d³. The minus sign points it away from the N pole, while the
            // S-pole term below points toward the S pole.
            var f = 1000.0 * it.maxAttractCount / pNx.pow(2).plus(pNy.pow(2)).pow(2) * -1
            tempVector.x += pNx * f.toFloat()
            tempVector.y += pNy * f.toFloat()

            var pSx = (poleS.x - point.x)
            var pSy = (poleS.y - point.y)

            if (pSx == 0F && pSy == 0F) {
                pSx = 0.00001F
                pSy = 0.00001F
            }
            f = 1000.0 * it.maxAttractCount / pSx.pow(2).plus(pSy.pow(2)).pow(2)
            tempVector.x += pSx * f.toFloat()
            tempVector.y += pSy * f.toFloat()
        }
        // Returns the shared tempVector, or null when the forces cancel, which checkToRotate
        // treats like having no magnets.
        return if (tempVector.equals(0f, 0f)) null else tempVector
    }

    private fun initMagnets() {
        if (magnetList.size == 0)
            coursewareSlideView.let {
                val count = it.childCount
                for (i in 0 until count) {
                    val child = it.getChildAt(i)
                    if (child is BaseMagnetGroup) {
                        magnetList.remove(child)
                        magnetList.add(child)
                    }
                }
            }
    }

    fun checkToRotate() {
        initMagnets()
        // With no field the needle falls back to (0,-1), which is 0 degrees.
        val vector = getVector() ?: PointF(0f, -1f)
        var angle = getRotateAngle(vector).toFloat()
        //修正角度，取到离当值最近的一个值
        animator?.cancel()
        // Rotation is reduced into (-360, 360), and the target is then shifted by 360 until the
        // turn is at most 180 degrees. For example, rotation 350 and angle 10 give -340, which
        // becomes a turn of 20 toward a target of 370.
        rotation %= 360
        if (angle == rotation) return
        var resultAngle = angle - rotation
        if (Math.abs(resultAngle) >= 270) {
            if (resultAngle > 0) {
                resultAngle -= 360
                angle -= 360
            } else {
                resultAngle += 360
                angle += 360
            }
        }
        if (Math.abs(resultAngle) > 180) {
            if (resultAngle > 0) {
                resultAngle -= 360
                angle -= 360
            } else {
                resultAngle += 360
                angle += 360
            }
        }

        // 400 ms per 90 degrees, so a 20-degree turn lasts about 88 ms.
        val time = Math.abs(400 * resultAngle / 90.0)

        if (!needAnimator) {
            rotation = angle
            return
        }
        if (valuesHolder != null)
            valuesHolder!!.setFloatValues(rotation, angle)
        else
            valuesHolder = PropertyValuesHolder.ofFloat("rotation", rotation, angle)

        animator = ObjectAnimator.ofPropertyValuesHolder(this, valuesHolder).apply {
            duration = time.toLong()
            interpolator = this@PhMagneticNeedle.interpolator
        }.also { it.start() }
        // Later calls snap without animation until pageStart sets the flag again.
        needAnimator = false
    }

    private var valuesHolder: PropertyValuesHolder? = null
    private val interpolator = OvershootInterpolator()
    var animator: Animator? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    override fun pageStart() {
        super.pageStart()
        needAnimator = true
    }

    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
        // A vertical move changes the needle's centre, so the heading is recomputed.
        checkToRotate()
    }
}
