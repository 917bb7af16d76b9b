/*
 * Sets up a horizontal bar magnet on BaseMagnetGroup by giving it an attract limit of 20 and
 * setting the magnet type on its shape.
 */
package com.pelbelor.courseware.circuit.view

import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.circuit.entity.MagnetType
import com.pelbelor.courseware.entity.Presentation

internal class PhMagnetBar(
    shape: Presentation.Slide.Shape?,
    params: FrameLayout.LayoutParams?,
    slideViews: MutableList<View>?,
    coursewareSlideView: CoursewareSlideView?
) : BaseMagnetGroup(shape, params, slideViews, coursewareSlideView) {

    init {
        maxAttractCount = 20.0
        this.shape.extensionStyle.electricalExp.magnetType = MagnetType.HorizontalBar
        // A single attract check is scheduled one second after construction.
        postDelayed({
            checkToAttract()
        }, 1000)
    }
}
