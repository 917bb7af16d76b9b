/*
 * A draggable dielectric rod on a slide. After the base friction check, it hands its lists of
 * triboelectric elements, conductive elements and rods to any conductive element its region
 * overlaps, then asks that element to transfer charge. When the finger lifts, it looks for a
 * pivoting bracket near its centre and hangs from it, or unhangs. While it is hung, checkToRotate
 * turns it toward the bracket's force vector. The bracket list is filled from the slide's children
 * only inside checkFriction, so until that has run, a release finds no bracket and simply unhangs.
 */
package com.pelbelor.courseware.circuit.view

import android.graphics.PointF
import android.graphics.Region
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

open class BaseDielectricRod(shape: Presentation.Slide.Shape, params: FrameLayout.LayoutParams, slideViews: List<View>, coursewareSlideView: CoursewareSlideView) : BaseTriboelectrification(shape, params, slideViews, coursewareSlideView) {
    /**
     * The bracket currently holding the rod. Null means the rod is not hanging; hangUP sets it and
     * unHangUp clears it.
     */
    private var pivotingBracket : PhPivotingBrackets? = null
    private val pivotingBrackets: MutableList<PhPivotingBrackets> = mutableListOf()

    private fun checkToHangUpByDistance(): Boolean {
        // The centre in parent coordinates: the local centre plus the layout margin, the
        // translation and the offset.
        val centerX = centerPoint.x + params.leftMargin + translationX + offsetX
        val centerY = centerPoint.y + params.topMargin + translationY + offsetY

        // The threshold is half of the local centre's x, so a centre x of 120 gives 60. The first
        // bracket in list order that lies within that distance wins.
        val maxDis = centerPoint.x / 2f

        pivotingBrackets.forEach { pivoting ->
            val (pivotX, pivotY) = pivoting.getAbsolutePivotPoint()
            if (getDis(pivotX, pivotY, centerX.toFloat(), centerY.toFloat()) < maxDis) {
                pivoting.hangRodUp(this)
                return true
            }
        }

        // No bracket is close enough, so the rod releases any current bracket and its rotation
        // resets to 0.
        unHangUp()

        return false
    }

    private fun checkToHangUpByRegion(): Boolean {
        val region: Region = this.getRegion()
        val (dx, dy) = getTranslate()
        region.translate(dx, dy)

        return try {
            // Picks the last bracket whose pivot point lies inside the rod's translated region.
            // Any exception returns false without unhanging.
            pivotingBrackets.lastOrNull {
                it.pivotPointIncluded(region)
            }?.let {
                it.hangRodUp(this)
                true
            } ?: let {
                val centerPoint = this.centerPoint
                unHangUp()
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun getDis(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        return sqrt((x1 - x2).pow(2) + (y1 - y2).pow(2))
    }

    private fun getRotateAngle(c1: PointF, c2: PointF): Double {
        // The angle in degrees from c2 to c1. For example, c1=(0,1) and c2=(1,0) give 90 − 0 = 90.
        return (atan2(c1.y, c1.x) - atan2(c2.y, c2.x)) * 180 / Math.PI
    }

    private fun initPivotingBrackets() {
        // The list is filled only while it is empty, so brackets added to the slide later are not
        // picked up.
        if (pivotingBrackets.size == 0) {
            for (i in 0 until coursewareSlideView.childCount) {
                val childAt = coursewareSlideView.getChildAt(i)
                if (childAt is PhPivotingBrackets) {
                    pivotingBrackets.remove(childAt)
                    pivotingBrackets.add(childAt)
                }
            }
        }
    }

    override fun checkFriction() {
        super.checkFriction()

        initPivotingBrackets()

        val absoluteRegion = getAbsoluteRegion()

        conductiveElements.forEach { conductive ->
            if (!conductive.getIntersectRegion(absoluteRegion).isEmpty) {
                // Each list is copied only when the conductor's own list is empty, so the first
                // overlapping rod sets it. The conductor is left out of its own lists, and this
                // rod is added to them.
                if (conductive.triboelectrificationElements.isEmpty()) {
                    conductive.triboelectrificationElements.addAll(triboelectrificationElements)
                    conductive.triboelectrificationElements.remove(conductive)
                    conductive.triboelectrificationElements.add(this)
                }
                if (conductive.conductiveElements.isEmpty()) {
                    conductive.conductiveElements.addAll(conductiveElements)
                    conductive.conductiveElements.remove(conductive)
                }
                if (conductive.dielectricRods.isEmpty()) {
                    conductive.dielectricRods.addAll(dielectricRods)
                    conductive.dielectricRods.add(this)
                }
                conductive.checkToTransferCharge()
            }
        }

        // Clears the temporary region after every conductor has been checked.
        absoluteRegion.setEmpty()
    }

    fun checkToRotate() {
        // Returns without rotating when the rod is not hung or the bracket has no force vector.
        val forceVector = (pivotingBracket?: return).getForceVector() ?: return
        val centerPoint = centerPoint
        val focusPoint = focusPoint.point
        // The focus point, taken relative to the centre, is the rod's own direction, which is
        // compared against the force vector.
        val rotateAngle = getRotateAngle(forceVector, PointF(focusPoint.x - centerPoint.x, focusPoint.y - centerPoint.y)).toFloat()
        rotationView(rotateAngle % 360)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.actionMasked == MotionEvent.ACTION_UP) {
            checkToHangUpByDistance()
        }

        return super.dispatchTouchEvent(ev)
    }

    fun hangUP(pivotingBracket: PhPivotingBrackets) {
        this.pivotingBracket = pivotingBracket
    }

    fun isHangingUp(): Boolean = pivotingBracket != null

    fun rotationView(angle: Float) {
        // For example, 90° gives a tilt of 50, while 0° and 180° give 0.
        rotation = angle
        // Tilt around the X axis in proportion to the rotation's sine
        rotationX = kotlin.math.abs(sin(Math.PI * angle / 180F).toFloat()) * 50
    }

    fun unHangUp() {
        // The bracket is told to drop the rod before the reference is cleared.
        pivotingBracket?.unHandRod()
        pivotingBracket = null
        rotationView(0F)
    }
}
