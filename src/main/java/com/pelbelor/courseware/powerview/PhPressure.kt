/*
 * Assembles a liquid-pressure demonstration from slide shapes: a gauge with an animated two-column
 * indicator, a lifter, a detector joined to the gauge by a drawn pipe, a grass scale, an enlarged
 * detector view and a text label. handleOtherFunction builds every view in one pass over allShapes
 * and reads the scale parameters, then handleGaugePoint turns fractional control points into group
 * pixel coordinates. handleLiterTouch moves the detector and lifter together, clamped between 0
 * and liftMaxDepth, then updates the gauge columns, the pipe curve and the enlarged detector from
 * that depth. A click on the lifter's hotspot rotates the detector through eight 45-degree states,
 * swapping its picture and moving the pipe above or below it in drawing order. The gauge, grass
 * and detector shapes must all be present before handleGaugePoint runs, since their lateinit views
 * are read there.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.PPTImageView
import com.pelbelor.courseware.PPTRichView
import com.pelbelor.courseware.entity.Presentation

/**
 * @filename PhPressure
 *
 * 压强测定仪控件组
 */
class PhPressure(context: Context) : PhViewGroup(context) {

    /**
     * 压强仪
     */
    private lateinit var pressureGauge: PPTImageView

    /**
     * 升降器
     */
    private lateinit var lifter: PhPressureLifter

    /**
     * 升降器点击响应view
     */
    private lateinit var lifterClickView: View

    /**
     * 检测器
     */
    private lateinit var detector: PhPressureDetector

    /**
     * 压强计指示器
     */
    private lateinit var indicatorView: PhPressureGaugeIndicatorView

    /**
     * 水名
     */
    private lateinit var waterNameView: PPTRichView

    /**
     * 草
     */
    private lateinit var grass: PPTImageView

    /**
     * 压强管
     */
    private lateinit var phPressurePipe: PhPressurePipe

    /**
     * 放大检测器
     */
    private lateinit var enlargeDetector: PhPressureEnlargeDetector

    /**
     * 移动高度
     */
    private var moveHeight = 0f

    /**
     * 草的单位1cm像素值
     */
    private var grassScalePxPerCm = 0f

    /**
     * 压强仪的单位1cm像素值
     */
    private var gaugeScalePxPerCm = 0f

    /**
     * 压强管内径
     */
    private var waterWidthForGauge = 0f

    /**
     * 升降器最大可下降深度
     */
    private var liftMaxDepth = 0f

    /**
     * 水的密度 (g/ml)
     */
    private var waterDensity = 1f

    /**
     * 水的最大密度 (g/ml)
     */
    private var waterMaxDensity = 1.3f

    /**
     * 压强液的密度 (g/ml)
     */
    private var gaugeDensity = 1f

    /**
     * 压强液左侧零点
     */
    private var leftZeroY = 0f

    /**
     * 压强液右侧零点
     */
    private var rightZeroY = 0f

    /**
     * 压强计左侧液柱RectF
     */
    private val leftPressureGaugeRectF = RectF()

    /**
     * 压强计右侧液柱RectF
     */
    private val rightPressureGaugeRectF = RectF()

    /**
     * 检测器切换的当前状态
     */
    private var detectorAngleMultiple = 0

    /**
     * 是否需要改变斜状态时的z轴属性
     */
    private var needDetectorChangePosition0 = false
    /**
     * Both flags start false and are set by opposite halves of handleDetectorState, so the pipe is
     * moved in child order only when the state crosses between 0–3 and 4–7, not on every click.
     */
    private var needDetectorChangePosition4 = false

    /**
     * 检测器按钮点击变化时的旋转角度
     */
    private var detectorAngle = 0

    /**
     * 检测器缺省状态下的形状
     */
    private lateinit var detectorDefaultShape: Presentation.Slide.Shape

    /**
     * 检测器切换的shapeState集合
     */
    private lateinit var detectorShapeStateList: List<Presentation.Slide.Shape.ShapeState>

    /**
     * 检测器状态1时压强管的控制点
     */
    private val controlPointsForDetectorState1 = PointF()

    /**
     * 检测器状态2时压强管的控制点
     */
    private val controlPointsForDetectorState2 = PointF()

    /**
     * 检测器状态3时压强管的控制点
     */
    private val controlPointsForDetectorState3 = PointF()

    /**
     * 检测器状态4时压强管的第一个控制点
     */
    private val controlPointsForDetectorState41 = PointF()

    /**
     * 检测器状态4时压强管的第二个控制点
     */
    private val controlPointsForDetectorState42 = PointF()

    /**
     * 检测器状态5时压强管的第一个控制点
     */
    private val controlPointsForDetectorState51 = PointF()

    /**
     * 检测器状态5时压强管的第二个控制点
     */
    private val controlPointsForDetectorState52 = PointF()

    /**
     * 检测器状态6时压强管的控制点
     */
    private val controlPointsForDetectorState6 = PointF()

    /**
     * 检测器状态7时压强管的控制点
     */
    private val controlPointsForDetectorState7 = PointF()

    /**
     * 检测器状态8时压强管的控制点
     */
    private val controlPointsForDetectorState8 = PointF()


    /**
     * The pipe is created before the loop because the detector case adds it straight after the
     * detector; MATCH_PARENT gives it the group's own coordinate space, where the control points
     * are computed.
     */
    override fun handleOtherFunction() {
        phPressurePipe = PhPressurePipe(mContext)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        phPressurePipe.layoutParams = params

        // Cases only create views and read parameters; anything that needs two shapes at once,
        // such as handleGaugePoint, waits until after the loop.
        for (shape in allShapes) {
            when (shape.func) {
                PhConstants.FUNC_PRESSURE_PRESSURE_GAUGE -> {
                    pressureGauge = createPPTImageView(shape)
                    // Also sets gaugeScalePxPerCm and waterWidthForGauge and adds the gauge and
                    // its indicator to this group.
                    handlePressureIndicatorView(pressureGauge)
                }

                PhConstants.FUNC_PRESSURE_LIFTER -> {
                    lifter = PhPressureLifter(mContext)
                    initShapeBaseInfo(lifter, shape)
                    // The lifter needs the slide view; handleLifter attaches the click hotspot and
                    // adds the lifter to the group.
                    lifter.coursewareSlideView = slideView
                    handleLifter(lifter)
                }

                PhConstants.FUNC_PRESSURE_DETECTOR -> {
                    detector = PhPressureDetector(mContext)
                    initShapeBaseInfo(detector, shape)
                    addView(detector)
                    // Index i of this list is drawn for detector state i+1; the default shape
                    // itself is state 0.
                    detectorShapeStateList = shape.shapeStateList
                    detectorDefaultShape = shape
                    addView(phPressurePipe)
                }

                PhConstants.FUNC_PRESSURE_GRASS -> {
                    this.grass = createPPTImageView(shape)
                    addView(grass)
                    // Scales are fractions of the grass height: e.g. height 400 px and grassScale
                    // 0.05 give 20 px per cm, so liftMaxDepth 10 gives a 200 px limit.
                    grassScalePxPerCm = grass.layoutParams.height * getFloatParam("grassScale")
                    liftMaxDepth = grassScalePxPerCm * getFloatParam("liftMaxDepth")
                }

                PhConstants.FUNC_PRESSURE_ENLARGE_DETECTOR -> {
                    enlargeDetector = PhPressureEnlargeDetector(mContext)
                    initShapeBaseInfo(enlargeDetector, shape)
                    addView(enlargeDetector)
                    // Largest change passed to the enlarged detector, as a fraction of its height;
                    // reached when moveHeight is liftMaxDepth and waterDensity equals
                    // waterMaxDensity.
                    enlargeDetectorMaxChange = enlargeDetector.layoutParams.height * getFloatParam("enlargeDetectorMaxChange")
                }

                PhConstants.FUNC_PRESSURE_TEXT -> {
                    waterNameView = PPTRichView(mContext, shape.shapeType)
                    initShapeBaseInfo(waterNameView, shape)
                    addView(waterNameView)
                    // The label shows the name taken from the parameters, not from the shape's own
                    // text.
                    waterNameView.showVariableValue(getStringParam("waterName"))
                }

                else -> {
                    addNoFuncShape(shape)
                }
            }
        }

        waterDensity = getFloatParam("waterDensity")
        gaugeDensity = getFloatParam("gaugeDensity")
        waterMaxDensity = getFloatParam("waterMaxDensity")
        // A zero or negative maximum would make changeEnlargeDetector divide by zero or flip sign,
        // so 1.3 is used instead.
        if (waterMaxDensity <= 0) waterMaxDensity = 1.3f

        // Runs after the loop because it reads the gauge, grass and detector layout and
        // waterWidthForGauge set by the gauge case.
        handleGaugePoint()
        // First draw of the pipe uses the state-0 point with no depth offset.
        phPressurePipe.updatePipe(arrayOf(controlPointsForDetectorState1))
    }

    /**
     * 解析压强管相关的点参数
     */
    private fun handleGaugePoint() {
        // Each fraction is scaled by the gauge size and shifted by its margins: fraction (0.5,
        // 0.2) on a 200×300 gauge at margins (100, 50) gives (200, 110).
        run {
            val params = pressureGauge.layoutParams as FrameLayout.LayoutParams
            val floatArray = getFloatArrayParam("controlPoint1ForGauge")
            phPressurePipe.controlPoint1ForGauge = PointF(floatArray[0] * params.width + params.leftMargin, floatArray[1] * params.height + params.topMargin)
            val floatArray2 = getFloatArrayParam("controlPoint2ForGauge")
            phPressurePipe.controlPoint2ForGauge = PointF(floatArray2[0] * params.width + params.leftMargin, floatArray2[1] * params.height + params.topMargin)
            val floatArray3 = getFloatArrayParam("controlPoint3ForGauge")
            phPressurePipe.controlPoint3ForGauge = PointF(floatArray3[0] * params.width + params.leftMargin, floatArray3[1] * params.height + params.topMargin)
        }
        run {
            val params = grass.layoutParams as FrameLayout.LayoutParams
            val floatArray = getFloatArrayParam("controlPoint4ForGrass")
            phPressurePipe.controlPoint4ForGrass = PointF(floatArray[0] * params.width + params.leftMargin, floatArray[1] * params.height + params.topMargin)
        }

        // Pipe thickness matches the width of the gauge's liquid columns.
        phPressurePipe.pipeWidth = waterWidthForGauge

        // Detector points use the detector's untranslated layout box; the current depth is added
        // later in handlePressurePipe.
        var floatArray = getFloatArrayParam("controlPointsForDetectorState1")
        val params = detector.layoutParams as FrameLayout.LayoutParams
        controlPointsForDetectorState1.x = floatArray[0] * params.width + params.leftMargin
        controlPointsForDetectorState1.y = floatArray[1] * params.height + params.topMargin

        floatArray = getFloatArrayParam("controlPointsForDetectorState2")
        controlPointsForDetectorState2.x = floatArray[0] * params.width + params.leftMargin
        controlPointsForDetectorState2.y = floatArray[1] * params.height + params.topMargin

        floatArray = getFloatArrayParam("controlPointsForDetectorState3")
        controlPointsForDetectorState3.x = floatArray[0] * params.width + params.leftMargin
        controlPointsForDetectorState3.y = floatArray[1] * params.height + params.topMargin

        // This parameter holds two point entries separated by ';', the first filling the ...41
        // point and the second the ...42 point; state 5 below has the same layout.
        var multiArrayString = getStringParam("controlPointsForDetectorState4")
        var multiArray = multiArrayString.split(";")
        if (multiArray.isNotEmpty()) {
            var floatArray = ExperimentUtil.strToFloatArray(multiArray[0])
            controlPointsForDetectorState41.x = floatArray[0] * params.width + params.leftMargin
            controlPointsForDetectorState41.y = floatArray[1] * params.height + params.topMargin
            floatArray = ExperimentUtil.strToFloatArray(multiArray[1])
            controlPointsForDetectorState42.x = floatArray[0] * params.width + params.leftMargin
            controlPointsForDetectorState42.y = floatArray[1] * params.height + params.topMargin
        }

        multiArrayString = getStringParam("controlPointsForDetectorState5")
        multiArray = multiArrayString.split(";")
        if (multiArray.isNotEmpty()) {
            var floatArray = ExperimentUtil.strToFloatArray(multiArray[0])
            controlPointsForDetectorState51.x = floatArray[0] * params.width + params.leftMargin
            controlPointsForDetectorState51.y = floatArray[1] * params.height + params.topMargin
            floatArray = ExperimentUtil.strToFloatArray(multiArray[1])
            controlPointsForDetectorState52.x = floatArray[0] * params.width + params.leftMargin
            controlPointsForDetectorState52.y = floatArray[1] * params.height + params.topMargin
        }

        floatArray = getFloatArrayParam("controlPointsForDetectorState6")
        controlPointsForDetectorState6.x = floatArray[0] * params.width + params.leftMargin
        controlPointsForDetectorState6.y = floatArray[1] * params.height + params.topMargin

        floatArray = getFloatArrayParam("controlPointsForDetectorState7")
        controlPointsForDetectorState7.x = floatArray[0] * params.width + params.leftMargin
        controlPointsForDetectorState7.y = floatArray[1] * params.height + params.topMargin

        floatArray = getFloatArrayParam("controlPointsForDetectorState8")
        controlPointsForDetectorState8.x = floatArray[0] * params.width + params.leftMargin
        controlPointsForDetectorState8.y = floatArray[1] * params.height + params.topMargin
    }

    /**
     * 处理升降器
     */
    private fun handleLifter(view: PPTImageView) {
        // The hotspot is a square half the lifter's width, placed in its right half at the top:
        // width 120 gives a 60×60 view at left margin 60.
        val params = view.layoutParams as FrameLayout.LayoutParams
        val width = params.width

        lifterClickView = View(mContext)
        val clickViewParams = FrameLayout.LayoutParams(width / 2, width / 2)
        clickViewParams.leftMargin = width / 2
        lifterClickView.layoutParams = clickViewParams
        view.addView(lifterClickView)

        // Each click advances the detector by one 45-degree state.
        lifterClickView.setOnClickListener {
            handleDetectorState()
        }

        addView(view)
    }

    private var enlargeDetectorMaxChange = 0f

    /**
     * moveDistanceY is a change added to the detector's current offset, not an absolute depth:
     * offset 150 plus 80 with a 200 px limit is clamped to 200, and 150 minus 200 is clamped to 0.
     */
    fun handleLiterTouch(moveDistanceY: Float) {
        var resultY = moveDistanceY + detector.translationY

        //不能超过最大深度和最小高度
        if (resultY > liftMaxDepth) {
            resultY = liftMaxDepth
        } else if (resultY < 0) {
            resultY = 0f
        }

        detector.translationY = resultY
        // Lifter and detector share the same offset so they move as one.
        lifter.translationY = resultY

        // Kept so a later state change and the enlarged detector use the same depth.
        moveHeight = resultY

        //计算左右压强计液面偏移量
        handlePressure(resultY)
        changeEnlargeDetector()
    }

    /**
     * 改变放大检视仪的内容
     */
    private fun changeEnlargeDetector() {
        // Linear in depth and density: maxChange 100, density 1, moveHeight 100, maxDensity 1.3
        // and depth 200 give 100·1·100/(1.3·200) ≈ 38.5.
        val value = enlargeDetectorMaxChange * waterDensity * moveHeight / (waterMaxDensity * liftMaxDepth)
        enlargeDetector.updateControlY(value)
    }

    /**
     * 更改检测器位置状态
     */
    private fun handleDetectorState() {
        // Angle cycles 0, 45, …, 315 and back to 0, so detectorAngleMultiple stays within 0..7.
        detectorAngle += 45

        if (detectorAngle == 360) detectorAngle = 0

        detectorAngleMultiple = detectorAngle / 45

        if (detectorAngleMultiple == 0) {
            setMsoPictureInfo(detector, detectorDefaultShape)
        } else {
            // States 1–7 read list entries 0–6, so the shape needs at least seven states.
            setMsoPictureInfo(detector, detectorShapeStateList[detectorAngleMultiple - 1])
        }

        // For 0–3 the pipe is reinserted just after the detector, so it draws on top; for 4–7 it
        // takes the detector's index, so it draws underneath. From the start, 0→1 arms the flag,
        // 3→4 moves the pipe under and 7→0 moves it back over.
        when (detectorAngleMultiple) {
            0, 1, 2, 3 -> {
                if (needDetectorChangePosition0) {
                    needDetectorChangePosition0 = false
                    removeView(phPressurePipe)
                    for (index in 0 until childCount) {
                        if (getChildAt(index) is PhPressureDetector) {
                            addView(phPressurePipe, index + 1)
                            break
                        }
                    }
                }
                needDetectorChangePosition4 = true
            }
            4, 5, 6, 7 -> {
                if (needDetectorChangePosition4) {
                    needDetectorChangePosition4 = false
                    removeView(phPressurePipe)
                    for (index in 0 until childCount) {
                        if (getChildAt(index) is PhPressureDetector) {
                            addView(phPressurePipe, index)
                            break
                        }
                    }
                }
                needDetectorChangePosition0 = true
            }
        }
        // Only the pipe is redrawn, at the current depth; the gauge reading does not depend on the
        // detector state.
        handlePressurePipe(moveHeight)
    }

    /**
     * 压强指示视图转变
     */
    private fun handlePressureIndicatorView(view: View) {
        val params = view.layoutParams as FrameLayout.LayoutParams
        val width = params.width
        val height = params.height
        // Gauge values are fractions of the gauge size and stay in gauge-local coordinates, since
        // the indicator shares its box.
        gaugeScalePxPerCm = getFloatParam("gaugeScale") * height

        waterWidthForGauge = getFloatParam("waterWidthForGauge") * width

        var pointF = getFloatArrayParam("btmPointLeftForGauge")
        // Column is centred on the bottom point: width 200, x fraction 0.3 and column width 10
        // give left 55 and right 65.
        leftPressureGaugeRectF.left = pointF[0] * width - waterWidthForGauge / 2
        leftPressureGaugeRectF.right = leftPressureGaugeRectF.left + waterWidthForGauge
        leftPressureGaugeRectF.bottom = pointF[1] * height

        pointF = getFloatArrayParam("btmPointRightForGauge")
        rightPressureGaugeRectF.left = pointF[0] * width - waterWidthForGauge / 2
        rightPressureGaugeRectF.right = rightPressureGaugeRectF.left + waterWidthForGauge
        rightPressureGaugeRectF.bottom = pointF[1] * height

        // Added before the indicator, so the indicator draws above the gauge image.
        addView(view)

        //左边零点
        pointF = getFloatArrayParam("zeroPointLeftForGauge")
        leftZeroY = pointF[1] * height
        // Each column initially spans from its zero line down to its bottom point.
        leftPressureGaugeRectF.top = leftZeroY
        //右边零点
        pointF = getFloatArrayParam("zeroPointRightForGauge")
        rightZeroY = pointF[1] * height
        rightPressureGaugeRectF.top = rightZeroY

        //压强计指示器View
        indicatorView = PhPressureGaugeIndicatorView(mContext)
        // Same size and margins as the gauge, so the gauge-local rectangles line up with the
        // image.
        val indicatorViewParams = FrameLayout.LayoutParams(width, height)
        indicatorView.layoutParams = indicatorViewParams
        indicatorViewParams.leftMargin = params.leftMargin
        indicatorViewParams.topMargin = params.topMargin
        indicatorView.updateLeftDefaultValue(leftPressureGaugeRectF)
        indicatorView.updateRightDefaultValue(rightPressureGaugeRectF)
        addView(indicatorView)

    }

    /**
     * 处理压强变化
     */
    private fun handlePressure(moveHeight: Float) {
        // Depth times the density ratio, split evenly between the sides: waterDensity 1,
        // gaugeDensity 1 and moveHeight 200 give 100 each.
        val leftIncrement = (waterDensity * moveHeight) / gaugeDensity / 2
        val rightIncrement = (waterDensity * moveHeight) / gaugeDensity / 2

        // Smaller y is higher on screen, so the left surface rises by the increment and the right
        // one falls by the same amount, e.g. 100 px each in the case above.
        val resultLeftY = leftZeroY - leftIncrement
        val resultRightY = rightZeroY + rightIncrement

        indicatorView.updatePressure(resultLeftY, resultRightY)
        // The pipe end follows the detector, so it is redrawn with the same depth.
        handlePressurePipe(moveHeight)
    }

    /**
     * 压强管处理
     */
    private fun handlePressurePipe(moveHeight: Float) {
        // The state numbers in the field names run one above detectorAngleMultiple; cases 3 and 4
        // pass two points, all others one, and each point is moved down by moveHeight to follow
        // the detector.
        when (detectorAngleMultiple) {
            0 -> phPressurePipe.updatePipe(arrayOf(PointF(controlPointsForDetectorState1.x, controlPointsForDetectorState1.y + moveHeight)), true)
            1 -> phPressurePipe.updatePipe(arrayOf(PointF(controlPointsForDetectorState2.x, controlPointsForDetectorState2.y + moveHeight)), true)
            2 -> phPressurePipe.updatePipe(arrayOf(PointF(controlPointsForDetectorState3.x, controlPointsForDetectorState3.y + moveHeight)), true)
            3 -> phPressurePipe.updatePipe(arrayOf(PointF(controlPointsForDetectorState41.x, controlPointsForDetectorState41.y + moveHeight), PointF(controlPointsForDetectorState42.x, controlPointsForDetectorState42.y + moveHeight)), true)
            4 -> phPressurePipe.updatePipe(arrayOf(PointF(controlPointsForDetectorState51.x, controlPointsForDetectorState51.y + moveHeight), PointF(controlPointsForDetectorState52.x, controlPointsForDetectorState52.y + moveHeight)), true)
            5 -> phPressurePipe.updatePipe(arrayOf(PointF(controlPointsForDetectorState6.x, controlPointsForDetectorState6.y + moveHeight)), true)
            6 -> phPressurePipe.updatePipe(arrayOf(PointF(controlPointsForDetectorState7.x, controlPointsForDetectorState7.y + moveHeight)), true)
            7 -> phPressurePipe.updatePipe(arrayOf(PointF(controlPointsForDetectorState8.x, controlPointsForDetectorState8.y + moveHeight)), true)
        }
    }

    /**
     * Never intercepts, so touches reach the children such as the lifter hotspot.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

}
