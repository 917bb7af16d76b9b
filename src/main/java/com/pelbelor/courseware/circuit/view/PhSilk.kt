/*
 * Charges the silk and any glass rod it rubs. On roughly 3% of friction checks, each overlapping
 * glass rod that is not hung up creates particles in the overlap, and the silk creates particles
 * in its own region.
 */
package com.pelbelor.courseware.circuit.view

import android.graphics.Region
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation

//丝绸
class PhSilk(shape: Presentation.Slide.Shape,
             params: FrameLayout.LayoutParams,
             slideViews: MutableList<View>,
             coursewareSlideView: CoursewareSlideView) : BaseTriboelectrification(shape, params, slideViews, coursewareSlideView) {

    private val glassrodList = mutableListOf<BaseDielectricRod>()

    private fun initGlassrodList() {
        // Scanned only while empty; remove-then-add keeps each rod in the list once.
        if (glassrodList.size == 0)
            coursewareSlideView.let {
                val count = it.childCount
                for (i in 0 until count) {
                    val child = it.getChildAt(i)
                    if (child is PhGlassrod) {
                        glassrodList.remove(child)
                        glassrodList.add(child)
                    }
                }
            }
    }

    override fun checkFriction() {
        super.checkFriction()
        // Continues only when nextFloat() is at most 0.03.
        if (random.nextFloat() > 0.03F) return
        initGlassrodList()
        val myArea: Region = getAbsoluteRegion()
        glassrodList.forEach {
            //被支住 不会摩擦起静电
            if (it.isHangingUp()) return@forEach
            // Overlap is taken against the silk's absolute region.
            val region = it.getIntersectRegion(myArea)
            if (!region.isEmpty) {
                it.createParticle(region)
                createParticle(getRegion())
            }
        }
    }
}
