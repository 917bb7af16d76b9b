package com.pelbelor.courseware.circuit.view

import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation

//橡胶棒
class PhRubberrod(shape: Presentation.Slide.Shape,
                  params: FrameLayout.LayoutParams,
                  slideViews: MutableList<View>,
                  coursewareSlideView: CoursewareSlideView) :
        BaseDielectricRod(shape, params, slideViews, coursewareSlideView)
