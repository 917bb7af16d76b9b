/*
 * Builds the optical group that matches a shape's func string, creating a new instance on each
 * call. Matching is exact and case-sensitive. An unrecognised func returns null, so callers must
 * handle a missing view.
 */
package com.pelbelor.courseware.optical.view

import android.os.Build
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation

object OpticalViewFactory {

    fun getView(shape: Presentation.Slide.Shape, params: FrameLayout.LayoutParams, slideViews: List<View>, courseView: CoursewareSlideView): BaseOpticalGroup? {
        var baseOpticalGroup: BaseOpticalGroup? = null
        when (shape.func) {
            "expOpConcaveLens" -> baseOpticalGroup = OpConcaveLens(shape, params, slideViews, courseView) // 凹透镜
            "expOpFoldPaperboard" -> baseOpticalGroup = OpFoldPaperboard(shape, params, slideViews, courseView) // 折叠纸板
            "expOpFlatMirrorImaging" -> baseOpticalGroup = OpFlatMirrorImaging(shape, params, slideViews, courseView) // 平面镜成像
            "expOpLaserPen" -> baseOpticalGroup = OpLaserPen(shape, params, slideViews, courseView) // 激光笔
            "expOpTriplePrism" -> baseOpticalGroup = OpTriplePrism(shape, params, slideViews, courseView) // 三棱镜
            "expOpConvexLensImaging" -> baseOpticalGroup = OpConvexLensImaging(shape, params, slideViews, courseView) // 凸透镜成像
            "expOpConvexLens" -> baseOpticalGroup = OpConvexLens(shape, params, slideViews, courseView) // 凸透镜
            "expOpProtractor" -> baseOpticalGroup = OpProtractor(shape, params, slideViews, courseView) // 量角器
            "expOpPinHoleImaging" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                // The pinhole group is created only on API 21 and later, so older devices get null
                // for it.
                baseOpticalGroup =
                    OpPinHoleImaging(shape, params, slideViews, courseView) // 小孔成像
            "expOpGlassFlume" -> baseOpticalGroup = OpGlassFlume(shape, params, slideViews, courseView) // 玻璃水槽
            "expOpFlatLens" -> baseOpticalGroup = OpFlatLens(shape, params, slideViews, courseView) // 平面透镜
        }
        // Still null when no branch assigned a group.
        return baseOpticalGroup
    }
}
