/*
 * Builds the on-slide view for one dynamics-experiment apparatus shape. createPhElementView reads
 * shape.func and picks the matching PhViewGroup subclass. It gives that view layout params, then
 * hands the shape, the slide view and the slide's view list to setShapeStyleAndShowChildShapes so
 * the view can style itself and show its child shapes. A func that is empty or has no branch
 * yields null, so callers must handle a missing view.
 */
package com.pelbelor.courseware.powerview.controller

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.PPTGroupView
import com.pelbelor.courseware.entity.Presentation
import com.pelbelor.courseware.powerview.PhBalance
import com.pelbelor.courseware.powerview.PhBalanceBoard
import com.pelbelor.courseware.powerview.PhBall
import com.pelbelor.courseware.powerview.PhBeakerView
import com.pelbelor.courseware.powerview.PhBevelledBoard
import com.pelbelor.courseware.powerview.PhBucket
import com.pelbelor.courseware.powerview.PhCar
import com.pelbelor.courseware.powerview.PhConstants
import com.pelbelor.courseware.powerview.PhFixedPulley
import com.pelbelor.courseware.powerview.PhHookSolid
import com.pelbelor.courseware.powerview.PhHookWeight
import com.pelbelor.courseware.powerview.PhLevel
import com.pelbelor.courseware.powerview.PhLevelWoodenTable
import com.pelbelor.courseware.powerview.PhMeasuringCylinderView
import com.pelbelor.courseware.powerview.PhMixedPulley
import com.pelbelor.courseware.powerview.PhMovePulley
import com.pelbelor.courseware.powerview.PhOverflowCup
import com.pelbelor.courseware.powerview.PhPressure
import com.pelbelor.courseware.powerview.PhScaledWoodenBoard
import com.pelbelor.courseware.powerview.PhSolid
import com.pelbelor.courseware.powerview.PhTestFriction
import com.pelbelor.courseware.powerview.PhTowel
import com.pelbelor.courseware.powerview.PhTrolley
import com.pelbelor.courseware.powerview.PhVerticalSpringDynamometer
import com.pelbelor.courseware.powerview.PhViewGroup
import com.pelbelor.courseware.powerview.PhWatch
import com.pelbelor.courseware.powerview.PhWeight
import com.pelbelor.courseware.powerview.PhWeightBox
import com.pelbelor.courseware.powerview.PhWood

object PhPowerViewFactory {

    /**
     * layoutParams carries the width, height and left/top margins used to place the view, and its
     * width and height are also the size passed on at the end.
     */
    fun createPhElementView(
        shape: Presentation.Slide.Shape,
        mContext: Context,
        layoutParams: FrameLayout.LayoutParams,
        slideViews: List<View>,
        slideView: CoursewareSlideView
    ): PPTGroupView? {
        //动力学实验器材初始化
        if (TextUtils.isEmpty(shape.func)) return null
        // Stays null when no branch matches, which skips the styling call and returns null.
        var resultView: PhViewGroup? = null
        // The when matches func by equality, and several keys share a class: the pencil-case key
        // builds a PhHookWeight, and the aluminum-block key builds a PhHookSolid.
        when (shape.func) {
            PhConstants.FUNC_PHTESTFRICTION -> {
                resultView = PhTestFriction(mContext)
            }
            PhConstants.FUNC_EXPPHLEVER -> {
                resultView = PhLevel(mContext)
            }
            PhConstants.FUNC_EXPPHHOOKWEIGHT, PhConstants.FUNC_EXPPHPENCILCASE -> {
                resultView = PhHookWeight(mContext)
            }
            PhConstants.FUNC_EXPPHHOOKSOLID, PhConstants.FUNC_EXPPHALUMINUMBLOCK -> {
                resultView = PhHookSolid(mContext)
            }
            PhConstants.FUNC_PHBEAKER -> {
                resultView = PhBeakerView(mContext)
            }
            PhConstants.FUNC_EXPPHOVERFLOWCUP -> {
                resultView = PhOverflowCup(mContext)
            }
            PhConstants.FUNC_PHMEASURINGCYLINDER -> {
                resultView = PhMeasuringCylinderView(mContext)
            }
            PhConstants.FUNC_MSOPHBALANCE -> {
                resultView = PhBalance(mContext)
            }
            PhConstants.FUNC_EXPPHSOLID -> {
                resultView = PhSolid(mContext)
            }
            PhConstants.FUNC_EXPPHWEIGHTBOX -> {
                resultView = PhWeightBox(mContext)
            }
            PhConstants.FUNC_EXPPHWEIGHT -> {
                resultView = PhWeight(mContext)
            }

            PhConstants.FUNC_EXPPHTOWEL -> {
                resultView = PhTowel(mContext);
            }
            PhConstants.FUNC_EXPPHWOODENTABLE -> {
                resultView = PhLevelWoodenTable(mContext)
            }
            PhConstants.FUNC_EXPPHSTOPWATCHGROUP -> {
                resultView = PhWatch(mContext)
            }
            PhConstants.FUNC_EXPPHTROLLEY -> {
                resultView = PhTrolley(mContext)
            }
            PhConstants.FUNC_EXPPHSCALEDWOODENBOARD -> {
                resultView = PhScaledWoodenBoard(mContext)
            }
            PhConstants.FUNC_EXPPHCAR -> {
                resultView = PhCar(mContext)
            }
            PhConstants.FUNC_EXPPHBEVELLEDBOARD -> {
                resultView = PhBevelledBoard(mContext)
            }
            // The big-ball and small-ball keys both build a PhBall, so only the shape later passed
            // to setShapeStyleAndShowChildShapes differs between them.
            PhConstants.FUNC_EXPPHBIGBALL -> {
                resultView = PhBall(mContext)
            }
            PhConstants.FUNC_EXPPHSMALLBALL -> {
                resultView = PhBall(mContext)
            }
            PhConstants.FUNC_EXPPHWOOD -> {
                resultView = PhWood(mContext)
            }
            PhConstants.FUNC_EXPPHBUCKET -> {
                resultView = PhBucket(mContext)
            }
            PhConstants.FUNC_EXPPHPRESSUREGROUP -> {
                resultView = PhPressure(mContext)
            }
            PhConstants.FUNC_EXPPHMIXEDPULLEY -> {
                // Pulley views get fresh params with the given width, a WRAP_CONTENT height and
                // only the left and top margins copied, so right/bottom margins and gravity are
                // dropped. Because the params are set here, the null check below leaves them in
                // place.
                resultView = PhMixedPulley(mContext).apply {
                    this.layoutParams = FrameLayout.LayoutParams(
                        layoutParams.width,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = layoutParams.leftMargin
                        topMargin = layoutParams.topMargin
                    }
                }
            }
            PhConstants.FUNC_EXPPHMOVEPULLEY -> {
                resultView = PhMovePulley(mContext).apply {
                    this.layoutParams = FrameLayout.LayoutParams(
                        layoutParams.width,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = layoutParams.leftMargin
                        topMargin = layoutParams.topMargin
                    }
                }
            }
            PhConstants.FUNC_EXPPHFIXEDPULLEY -> {
                resultView = PhFixedPulley(mContext).apply {
                    this.layoutParams = FrameLayout.LayoutParams(
                        layoutParams.width,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = layoutParams.leftMargin
                        topMargin = layoutParams.topMargin
                    }
                }
            }
            PhConstants.FUNC_EXPPHVERTICALSPRINGDYNAMOMETER -> {
                // The dynamometer wraps both width and height, so only its position comes from
                // layoutParams.
                resultView = PhVerticalSpringDynamometer(mContext).apply {
                    this.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = layoutParams.leftMargin
                        topMargin = layoutParams.topMargin
                    }
                }
            }
            PhConstants.FUNC_EXPPHBANLANCEBOARD -> {
                // Uses the same scheme as the pulleys: given width, wrapped height, left and top
                // margins copied.
                resultView = PhBalanceBoard(mContext).apply {
                    this.layoutParams = FrameLayout.LayoutParams(
                        layoutParams.width,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = layoutParams.leftMargin
                        topMargin = layoutParams.topMargin
                    }
                }
            }
        }

        resultView?.let {
            // Only views that no branch gave params to receive the caller's layoutParams object
            // itself, shared rather than copied.
            if (it.layoutParams == null) {
                it.layoutParams = layoutParams
            }

            // This runs after layoutParams are set, and the original width and height are passed
            // even for wrap-height views. For example, a 300x200 shape built as a pulley has
            // params of 300 by WRAP_CONTENT but still receives 300 and 200 here.
            it.setShapeStyleAndShowChildShapes(
                shape,
                slideView,
                slideViews as MutableList<View>,
                layoutParams.width,
                layoutParams.height
            )
        }

        // Null when func is empty or unmatched; otherwise the styled view, still unattached to any
        // parent here.
        return resultView
    }
}
