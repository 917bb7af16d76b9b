/*
 * Declares the glass rod as a BaseDielectricRod with no additions, so all its behaviour comes from
 * that base class.
 */
package com.pelbelor.courseware.circuit.view

import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation

class PhGlassrod(shape: Presentation.Slide.Shape, params: FrameLayout.LayoutParams, slideViews: List<View>, coursewareSlideView: CoursewareSlideView) : BaseDielectricRod(shape, params, slideViews, coursewareSlideView)
