/*
 * Fur that charges rubber rods it rubs against. On roughly three percent of friction checks, each
 * PhRubberrod on the slide that is not hanging up and overlaps the fur gets a particle in the
 * overlap. The fur also gets one in its own region.
 */
package com.pelbelor.courseware.circuit.view

import android.graphics.Region
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation

internal class PhFur(shape: Presentation.Slide.Shape, params: FrameLayout.LayoutParams, slideViews: List<View>, coursewareSlideView: CoursewareSlideView) : BaseTriboelectrification(shape, params, slideViews, coursewareSlideView) {

    private val rubberrodList = mutableListOf<BaseDielectricRod>()

    private fun initRubberrodList() {
        // The list is filled from the slide's children and rescanned only while still empty.
        // Removing before adding keeps each rod listed once.
        if (rubberrodList.size == 0) {
            val count = coursewareSlideView.childCount
            for (i in 0 until count) {
                val child = coursewareSlideView.getChildAt(i)
                if (child is PhRubberrod) {
                    rubberrodList.remove(child)
                    rubberrodList.add(child)
                }
            }
        }
    }

    override fun checkFriction() {
        super.checkFriction()
        if (random.nextFloat() > 0.03f) return
        initRubberrodList()
        val absRegion = getAbsoluteRegion()
        rubberrodList.forEach {
            if (!it.isHangingUp()) {
                val intersectRegion = it.getIntersectRegion(absRegion)
                if (!intersectRegion.isEmpty) {
                    it.createParticle(intersectRegion)
                    createParticle(getRegion())
                }
            }
        }
    }
}
