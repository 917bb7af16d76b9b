package com.pelbelor.courseware.circuit.view

import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation

//金属棒
class PhMetalrod(shape: Presentation.Slide.Shape,
                 params: FrameLayout.LayoutParams,
                 slideViews: MutableList<View>?,
                 coursewareSlideView: CoursewareSlideView) :
        BaseConductiveElement(shape, params, slideViews, coursewareSlideView)
