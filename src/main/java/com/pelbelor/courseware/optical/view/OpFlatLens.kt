package com.pelbelor.courseware.optical.view

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation

/**
 * @desc 平面透镜（玻璃砖）：光线在四条边上按玻璃的折射率折射，无解时反射，与玻璃水槽相同；
 * 没有 waterLayer 子形状，整个形状就是玻璃
 */
@SuppressLint("ViewConstructor")
internal class OpFlatLens(
    shape: Presentation.Slide.Shape,
    params: FrameLayout.LayoutParams,
    slideViews: List<View>,
    coursewareSlideView: CoursewareSlideView
) : OpGlassFlume(shape, params, slideViews, coursewareSlideView)
